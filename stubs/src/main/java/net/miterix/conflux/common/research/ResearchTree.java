package net.miterix.conflux.common.research;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Stand-in: a discipline's research tree: its title, nodes and commitment node. */
public class ResearchTree {
    public final String discipline;
    public final String title;
    private final List<ResearchNode> nodes;
    @Nullable
    private final ResourceLocation commitment;

    public ResearchTree(String discipline, String title, List<ResearchNode> nodes, @Nullable ResourceLocation commitment) {
        this.discipline = discipline;
        this.title = title;
        this.nodes = nodes;
        this.commitment = commitment;
    }

    /** A discipline's tree shows to that discipline only; a tree of none to everyone. */
    public boolean isVisibleTo(@Nullable String discipline) {
        return this.discipline == null || this.discipline.equals(discipline) || discipline == null;
    }

    /** Whether the milestones that open the tree are reached; the stand-in's trees need none. */
    public boolean isOpenTo(Predicate<String> milestone) {
        return true;
    }

    /** The node a team commits to the discipline with, its core. */
    public Optional<ResearchNode> getCommitmentNode() {
        return nodes.stream().filter(n -> n.id.equals(commitment)).findFirst();
    }

    public List<ResearchNode> getNodes() {
        return nodes;
    }
}
