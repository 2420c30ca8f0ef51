package net.miterix.core.rebirth;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.conflux.common.ending.Ending;
import net.miterix.conflux.common.research.ResearchTeamHelper;

/**
 * Replays a team's ending to one player.
 */
public final class RebirthReplay {

    private RebirthReplay() {}

    /** Sends the ending, then the team's rebirth state at its forge (or the player's position if none is set). */
    public static void play(ServerPlayer player, Ending ending) {
        PacketDistributor.sendToPlayer(player, S2CEndingPacket.of(player.server, ending));
        RebirthData.Team team = RebirthData.get(player.serverLevel())
                .team(ResearchTeamHelper.getTeamId(player));
        // forgePos holds a packed BlockPos long, and RebirthData.NONE marks that no forge is set.
        // BlockPos.of unpacks it.
        BlockPos forge = team.forgePos == RebirthData.NONE ? player.blockPosition() : BlockPos.of(team.forgePos);
        // A replay always opens the screen ignited, with an empty message.
        S2CRebirthStatePacket.send(player, S2CRebirthStatePacket.of(player, forge, true, true, ""));
    }
}
