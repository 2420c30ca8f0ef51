package net.miterix_tesla_network.tesla.saveddata;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Stand-in: each team's Tesla network: its range nodes (towers and range extenders), by position. */
public final class TeslaTeamEnergyData {
    private static final Map<MinecraftServer, TeslaTeamEnergyData> BY_SERVER = new java.util.WeakHashMap<>();

    private final Map<UUID, TeamEnergy> teams = new HashMap<>();

    public static synchronized TeslaTeamEnergyData get(ServerLevel level) {
        return BY_SERVER.computeIfAbsent(level.getServer(), s -> new TeslaTeamEnergyData());
    }

    @Nullable
    public TeamEnergy getIfPresent(UUID team) {
        return teams.get(team);
    }

    /** Host: a team's network, made when it builds its first node. */
    public TeamEnergy getOrCreate(UUID team) {
        return teams.computeIfAbsent(team, t -> new TeamEnergy());
    }

    public static class TeamEnergy {
        public final Map<BlockPos, RangeNode> rangeNodes = new LinkedHashMap<>();
    }

    public enum RangeNodeType {
        TOWER, RELAY;

        public boolean isTower() {
            return this == TOWER;
        }
    }

    public static class RangeNode {
        public final RangeNodeType type;
        public boolean working;
        public final ResourceKey<Level> dimension;
        public final BlockPos pos;

        public RangeNode(RangeNodeType type, boolean working, ResourceKey<Level> dimension, BlockPos pos) {
            this.type = type;
            this.working = working;
            this.dimension = dimension;
            this.pos = pos;
        }
    }
}
