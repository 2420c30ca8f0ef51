package net.miterix.conflux.common.research;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.miterix.conflux.api.event.ConfluxTeamChangedEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Conflux's research teams: the team each player researches with. A player on no team
 * researches alone, under their own id.
 */
public final class ResearchTeamHelper {
    private static final Map<UUID, UUID> TEAMS = new ConcurrentHashMap<>();

    private ResearchTeamHelper() {}

    public static UUID getTeamId(ServerPlayer player) {
        return getTeamId(player.getUUID());
    }

    /** The team of the player with this id, online or not. */
    public static UUID getTeamId(UUID player) {
        return TEAMS.getOrDefault(player, player);
    }

    /** Host: puts the player on a team, or on none when {@code team} is null, as Conflux's team screen does. */
    public static void setTeam(UUID player, @Nullable UUID team) {
        if (team == null) TEAMS.remove(player);
        else TEAMS.put(player, team);
    }

    /** Host: the player changes team on Conflux's team screen, which tells the game bus. */
    public static void changeTeam(ServerPlayer player, @Nullable UUID team) {
        setTeam(player.getUUID(), team);
        NeoForge.EVENT_BUS.post(new ConfluxTeamChangedEvent(player.server, getTeamId(player)));
    }
}
