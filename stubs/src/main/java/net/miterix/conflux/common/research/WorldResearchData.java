package net.miterix.conflux.common.research;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Conflux's world research record (saved with the world): each team's discipline and unlocked flags. */
public final class WorldResearchData {
    private static final Map<MinecraftServer, WorldResearchData> BY_SERVER = new WeakHashMap<>();

    private final Map<UUID, String> disciplines = new HashMap<>();
    private final Map<UUID, Set<String>> flags = new HashMap<>();

    private WorldResearchData() {}

    /** The record of the level's world (one for all its dimensions). */
    public static synchronized WorldResearchData get(ServerLevel level) {
        return BY_SERVER.computeIfAbsent(level.getServer(), s -> new WorldResearchData());
    }

    /** The discipline the team chose, or null before it chooses. */
    @Nullable
    public String disciplineOf(UUID team) {
        return disciplines.get(team);
    }

    public boolean hasFlag(UUID team, String flag) {
        return flags.getOrDefault(team, Set.of()).contains(flag);
    }

    /** Whether the team researched the node that lets the multiblock form. */
    public boolean canFormMultiblock(UUID team, ResourceLocation multiblock) {
        return hasFlag(team, ResearchTreeRegistry.multiblockFlag(multiblock.toString()));
    }

    /** Host: the team commits to a discipline, as the research terminal does. */
    public void chooseDiscipline(UUID team, String discipline) {
        disciplines.put(team, discipline);
    }

    /** Grants the team a flag, as another mod's milestone does. */
    public void grantFlag(UUID team, String flag) {
        unlockFlag(team, flag);
    }

    /** Host: the team unlocks a flag, as completing a research node does. */
    public void unlockFlag(UUID team, String flag) {
        flags.computeIfAbsent(team, t -> new HashSet<>()).add(flag);
    }
}
