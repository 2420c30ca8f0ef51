package net.miterix.continuum.api;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in: Continuum's host, which the pack fills with teams, research and travel; Continuum asks it, and is told of
 * research (a snapshot before, then the change) and team changes. It keeps what it is told, in order.
 */
public final class ContinuumHost {
    public interface Teams {
        UUID teamOf(UUID player);

        boolean onTeam(Player player, UUID team);
    }

    public interface Research {
        boolean isUnlocked(UUID team, ResourceLocation node);

        boolean hasFlag(UUID team, String flag);

        @Nullable
        String getDiscipline(UUID team);
    }

    public interface Travel {
        ResourceKey<Level> dimensionOf(String discipline);

        boolean visit(ServerPlayer player, String discipline);
    }

    /** A research snapshot: the team's discipline then. */
    public record Snapshot(UUID team, @Nullable String discipline) {}

    /** What Continuum was told: {@code after} (with the snapshot it was handed) or {@code team}. */
    public record Call(String kind, UUID team, @Nullable Object snapshot) {}

    private static Teams teams;
    private static Research research;
    private static Travel travel;
    private static final List<Call> CALLS = new ArrayList<>();

    private ContinuumHost() {}

    public static void setTeams(Teams provider) {
        teams = provider;
    }

    public static void setResearch(Research provider) {
        research = provider;
    }

    public static void setTravel(Travel provider) {
        travel = provider;
    }

    public static Teams teams() {
        return teams;
    }

    public static Research research() {
        return research;
    }

    public static Travel travel() {
        return travel;
    }

    /** What Continuum keeps before a research unlock, to compare after it. */
    public static Object beforeResearch(MinecraftServer server, UUID team) {
        return new Snapshot(team, research == null ? null : research.getDiscipline(team));
    }

    public static void afterResearch(MinecraftServer server, UUID team, Object before) {
        CALLS.add(new Call("after", team, before));
    }

    public static void teamChanged(MinecraftServer server, UUID team) {
        CALLS.add(new Call("team", team, null));
    }

    /** Host: what Continuum was told so far. */
    public static List<Call> calls() {
        return List.copyOf(CALLS);
    }
}
