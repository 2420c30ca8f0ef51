/*
 * Carries a client's request about a Phoenix Forge to the server: the forge position, an action
 * code and a ring of capstone indices. The codec writes the three fields in that order and reads
 * them back the same way, accepting at most 64 ring entries. On the server thread, handle checks
 * that the sender is a server player within 96 blocks of a formed forge. It then runs a ring
 * submission or ignition through RebirthNetwork and replies to every request that passes those
 * checks with a state packet.
 */
package net.miterix.core.rebirth;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.common.machine.multiblock.forge.PhoenixForgeMachine;

/** Client asks the server to refresh state, submit the ring, or ignite the forge. */
public record C2SRebirthActionPacket(BlockPos forge, int action, int[] ring) implements CustomPacketPayload {

    /**
     * Action codes sent as a varint; any value other than SUBMIT_RING or IGNITE, REFRESH included,
     * falls to the default branch and only gets the state reply.
     */
    public static final int REFRESH = 0;
    public static final int SUBMIT_RING = 1;
    public static final int IGNITE = 2;

    public static final Type<C2SRebirthActionPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2s_rebirth_action"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2SRebirthActionPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                buf.writeBlockPos(msg.forge);
                buf.writeVarInt(msg.action);
                buf.writeVarIntArray(msg.ring);
            },
            buf -> new C2SRebirthActionPacket(
                    buf.readBlockPos(),
                    buf.readVarInt(),
                    buf.readVarIntArray(64)));

    public static void handle(C2SRebirthActionPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // Measures from the block centre and compares squared distances, so the limit is 96 *
            // 96 = 9216, a 96-block radius.
            if (player.distanceToSqr(msg.forge.getX() + 0.5, msg.forge.getY() + 0.5, msg.forge.getZ() + 0.5) > 96 * 96) {
                return;
            }
            var forge = PhoenixForgeMachine.at(player.level(), msg.forge);
            if (forge == null || !forge.isFormed()) return;

            // For a refresh the reply carries an empty message and ignited stays false.
            String message = "";
            boolean ignited = false;
            switch (msg.action) {
                case SUBMIT_RING -> message = RebirthNetwork.submitRing(player, player.serverLevel(), msg.ring).message();
                case IGNITE -> {
                    RebirthNetwork.Result result = RebirthNetwork.ignite(player, player.serverLevel());
                    message = result.message();
                    ignited = result.ok();
                }
                default -> {
                }
            }
            S2CRebirthStatePacket.send(player,
                    S2CRebirthStatePacket.of(player, msg.forge, false, ignited, message));
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
