package net.miterix.conflux.common.research;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.miterix.conflux.ConfluxDataType;

/** Stand-in: a node of a research tree: its id, title, icon, cost, what it needs first and what it unlocks. */
public class ResearchNode {
    public final ResourceLocation id;
    public final String title;
    public final List<ResearchUnlock> unlocks;
    /** Not listed until researched. */
    public boolean hidden;
    /** An item id, the node's icon. */
    public String icon = "";
    public Map<ConfluxDataType, Long> cost = Map.of();
    public List<ResourceLocation> prerequisites = List.of();
    /** At least one of these, besides all the prerequisites. */
    public List<ResourceLocation> prerequisitesAny = List.of();
    public List<String> requiresFlags = List.of();

    public ResearchNode(ResourceLocation id, String title, List<ResearchUnlock> unlocks) {
        this.id = id;
        this.title = title;
        this.unlocks = unlocks;
    }

    /** Whether a team with these nodes, lockouts and flags may research it. */
    public boolean canUnlock(Set<ResourceLocation> unlocked, Set<ResourceLocation> lockedOut, Predicate<String> flag) {
        return !lockedOut.contains(id) && unlocked.containsAll(prerequisites)
                && (prerequisitesAny.isEmpty() || prerequisitesAny.stream().anyMatch(unlocked::contains))
                && requiresFlags.stream().allMatch(flag);
    }
}
