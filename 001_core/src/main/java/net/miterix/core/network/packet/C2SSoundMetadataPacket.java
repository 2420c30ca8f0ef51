/*
 * Carries a position, tempo and note to the server, encoding both numbers as VarInts. The handler,
 * on the main thread, hands them to the ResonantJukeboxMachine at that position, which clamps the
 * tempo at zero and marks itself changed.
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
import net.miterix.core.integration.vocal_resonance.ResonantJukeboxMachine;

/**
 * Client -> server: what the client measured of the sound a jukebox plays, its tempo and MIDI note (-1 unpitched);
 * the jukebox keeps it until its source changes.
 */
public record C2SSoundMetadataPacket(BlockPos pos, int bpm, int note) implements CustomPacketPayload {

    public static final Type<C2SSoundMetadataPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_sound_metadata_packet"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2SSoundMetadataPacket> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, C2SSoundMetadataPacket::pos,
            ByteBufCodecs.VAR_INT, C2SSoundMetadataPacket::bpm,
            ByteBufCodecs.VAR_INT, C2SSoundMetadataPacket::note,
            C2SSoundMetadataPacket::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(C2SSoundMetadataPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            // Only a sender within 8 blocks of the jukebox centre counts, while the jukebox plays
            // to players within its 16-block RANGE, so reports from between 8 and 16 blocks are
            // dropped.
            if (player == null || player.distanceToSqr(Vec3.atCenterOf(msg.pos())) > 8.0 * 8.0) return;
            if (player.level().getBlockEntity(msg.pos()) instanceof ResonantJukeboxMachine jukebox) {
                // A tempo of -5 is stored as 0; the note is stored as sent.
                jukebox.onSoundMetadata(msg.bpm(), msg.note());
            }
        });
    }
}
