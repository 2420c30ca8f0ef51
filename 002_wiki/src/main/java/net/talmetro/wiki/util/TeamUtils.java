package net.talmetro.wiki.util;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.neoforged.fml.ModList;

/**
 * Player teams for the Phoenix mods: a player's team is their Conflux research team, so that records kept
 * per team agree with Conflux's; a player on no team, or without Conflux, is a team of one under their own id.
 */
public final class TeamUtils
{
    private TeamUtils() {}

    /** The team of the player with this id, or the player's own id when they are on none. */
    public static UUID getTeamIdOrPlayerFallback(UUID player)
    {
        return ModList.get().isLoaded("phoenixconflux") ? ResearchTeamHelper.getTeamId(player) : player;
    }

    /** Whether the player belongs to {@code team}; a player on no team belongs only to their own id. */
    public static boolean isPlayerOnTeam(Player player, UUID team)
    {
        return getTeamIdOrPlayerFallback(player.getUUID()).equals(team);
    }
}
