/*
 * Carries the attunement level a client picked for a Harmonic Lock to the server, which starts
 * attunement on that lock once the sender is shown to be close enough. The codec writes the
 * position, then the level as a var-int, and the handler does its checks and the call on the main
 * thread through the context's work queue.
 */
package net.miterix.core.network.packet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.vocal_resonance.puzzle.HarmonicLockMachine;

/** Client -> server: the difficulty level picked to attune the Harmonic Lock at {@code pos}. */
public record C2SAttuneStartPacket(BlockPos pos, int level) implements CustomPacketPayload {

    public static final Type<C2SAttuneStartPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_attune_start_packet"));

    /**
     * The composite order fixes the wire order, position first and level second, so both sides
     * must keep it the same.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SAttuneStartPacket> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, C2SAttuneStartPacket::pos,
            ByteBufCodecs.VAR_INT, C2SAttuneStartPacket::level,
            C2SAttuneStartPacket::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(C2SAttuneStartPacket msg, IPayloadContext ctx) {
        // Queued so the player, world and block entity are read on the main server thread rather
        // than the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            // Squared distance to the block's centre against 64 means an 8-block reach, so a
            // sender 9 blocks away (81 > 64) is dropped with no reply.
            if (player == null || player.distanceToSqr(Vec3.atCenterOf(msg.pos())) > 8.0 * 8.0) return;
            // Only a Harmonic Lock at the position is started; any other block entity, or none, is
            // ignored.
            if (player.level().getBlockEntity(msg.pos()) instanceof HarmonicLockMachine lock) {
                lock.startAttunement(player, msg.level());
            }
        });
    }
}
