package net.miterix.core.rebirth.rite;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.RebirthNetwork;

/**
 * Server side of the Rebirth rites.
 *
 * <p>Each player has at most one rite session with a capstone machine. The
 * outcome of every action is computed here; a won rite binds the capstone, a
 * lost rite is replaced by a fresh one. A session ends when the rite is won,
 * when the machine is gone or the player is too far away, or when it is
 * dropped.</p>
 */
public final class RebirthRites {

    private RebirthRites() {
    }

    private record Session(Rite rite, BlockPos pos) {
    }

    /**
     * Keyed by player, so each player holds one session at most.
     */
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    /**
     * Open a rite for a capstone. The multiblock must be formed and
     * {@link RebirthNetwork#checkBind} must pass.
     */
    public static RebirthNetwork.Result begin(ServerPlayer player, ServerLevel level, BlockPos pos,
                                              MetaMachine machine) {
        Capstone capstone = Capstone.of(machine.getDefinition().getId());
        if (capstone == null) {
            return new RebirthNetwork.Result(false, "That is not a capstone.");
        }
        if (!(machine instanceof MultiblockControllerMachine controller) || !controller.isFormed()) {
            return new RebirthNetwork.Result(false, "The multiblock has to be formed before it can be bound.");
        }
        RebirthNetwork.Result check = RebirthNetwork.checkBind(player, level, machine);
        if (!check.ok()) {
            return check;
        }
        // The seed mixes game tick, block position and player.
        Rite rite = Rite.create(capstone, level.getGameTime() * 31L + pos.asLong()
                + player.getUUID().hashCode());
        // This replaces any earlier session for the player, even one on another machine.
        SESSIONS.put(player.getUUID(), new Session(rite, pos));
        S2CRitePacket.send(player, S2CRitePacket.open(capstone, pos, rite,
                "The " + capstone.displayName + " answers the Binder. Prove the link."));
        return new RebirthNetwork.Result(true, "The binding rite begins.");
    }

    /** One action from the rite screen. */
    public static void act(ServerPlayer player, BlockPos pos, int action, int[] args) {
        Session s = SESSIONS.get(player.getUUID());
        // An action aimed at another position is ignored and the session is kept.
        if (s == null || !s.pos.equals(pos)) {
            // No session for this machine: ignore the action.
            return;
        }
        ServerLevel level = player.serverLevel();
        MetaMachine machine = MetaMachine.getMachine(level, pos);
        // The limit is 64 blocks from the block centre, compared squared to avoid a square root. A
        // missing machine or a distant player drops the session without a reply.
        if (machine == null
                || player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) > 64.0 * 64.0) {
            SESSIONS.remove(player.getUUID());
            return;
        }
        Capstone capstone = s.rite.capstone;
        Rite.Reply reply = s.rite.act(action, args);
        switch (reply.outcome()) {
            case SUCCESS -> {
                // The session ends on a win whether or not binding succeeds. The client sees BOUND
                // only when it did, otherwise ACTIVE.
                RebirthNetwork.Result bound = RebirthNetwork.bindCapstone(player, level, pos, machine);
                SESSIONS.remove(player.getUUID());
                S2CRitePacket.send(player, S2CRitePacket.of(capstone, pos, bound.ok() ? S2CRitePacket.BOUND : S2CRitePacket.ACTIVE, s.rite.data(),
                        reply.extra(), reply.message() + " " + bound.message()));
            }
            case FAIL -> {
                // A lost rite is replaced by a fresh one with a new seed.
                Rite fresh = Rite.create(capstone, s.rite.seed * 6364136223846793005L
                        + level.getGameTime());
                SESSIONS.put(player.getUUID(), new Session(fresh, pos));
                S2CRitePacket.send(player, S2CRitePacket.of(capstone, pos, S2CRitePacket.FAILED, fresh.data(),
                        reply.extra(), reply.message()));
            }
            // Any other outcome keeps the session and echoes its current state.
            default -> S2CRitePacket.send(player, S2CRitePacket.of(capstone, pos, S2CRitePacket.ACTIVE,
                    s.rite.data(), reply.extra(), reply.message()));
        }
    }

    /** Ends the player's session. */
    public static void drop(UUID player) {
        // Dropping a player with no session does nothing.
        SESSIONS.remove(player);
    }
}
