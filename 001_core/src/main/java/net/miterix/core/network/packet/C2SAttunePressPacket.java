/*
 * Carries a player's press or release of one lane on a harmonic lock from client to server, along
 * with the block position and the client's elapsed time. The record is written and read by the
 * stream codec below. On the server, handle moves the work onto the main thread. There it drops
 * the packet if the sender is out of range or the block entity is the wrong type, and otherwise
 * hands it to the lock's press or release method.
 */
package net.miterix.core.network.packet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.vocal_resonance.puzzle.HarmonicLockMachine;
import net.miterix.core.network.PacketCodecs;

/**
 * Client → Server: pressing a lane of the active round. {@code elapsedMs} is the
 * client's measurement of time since round start. {@code release=true} marks a
 * release instead of a press.
 */
public record C2SAttunePressPacket(BlockPos pos, int lane, int elapsedMs, boolean release) implements CustomPacketPayload {

    /**
     * The namespace and path form the channel id, and both sides must register the same one for
     * the payload to be matched.
     */
    public static final Type<C2SAttunePressPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_attune_press_packet"));

    /**
     * Writes the fields in this fixed order: position, lane through the project's BYTE_INT codec,
     * elapsed time as a varint, then the release flag, and reads them back in the same order into
     * the canonical constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SAttunePressPacket> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, C2SAttunePressPacket::pos,
            PacketCodecs.BYTE_INT, C2SAttunePressPacket::lane,
            ByteBufCodecs.VAR_INT, C2SAttunePressPacket::elapsedMs,
            ByteBufCodecs.BOOL, C2SAttunePressPacket::release,
            C2SAttunePressPacket::new
        );

    /**
     * Shorthand for a press, with release fixed to false.
     */
    public C2SAttunePressPacket(BlockPos pos, int lane, int elapsedMs) {
        this(pos, lane, elapsedMs, false);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(C2SAttunePressPacket msg, IPayloadContext ctx) {
        // World and block-entity access must happen on the server thread, so the checks run inside
        // the queued task rather than on the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;
            // Squared distance to the block centre is compared against 8 squared, so the limit is
            // 8 blocks. A player 9 blocks away gives 81 > 64 and is ignored.
            if (player.distanceToSqr(Vec3.atCenterOf(msg.pos())) > 8.0 * 8.0) return;
            BlockEntity be = player.level().getBlockEntity(msg.pos());
            // Any other block entity, or none, ends handling silently.
            if (!(be instanceof HarmonicLockMachine lock)) return;

            // The lane and elapsedMs go to the lock exactly as the client sent them. Any judging
            // of timing or lane bounds happens inside the lock.
            if (msg.release()) lock.attuneRelease(player, msg.lane(), msg.elapsedMs());
            else lock.attunePress(player, msg.lane(), msg.elapsedMs());
        });
    }
}
