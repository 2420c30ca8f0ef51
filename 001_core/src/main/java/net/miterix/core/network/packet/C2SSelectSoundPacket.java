package net.miterix.core.network.packet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.vocal_resonance.ResonantJukeboxMachine;

/**
 * Client -> server: choose a library sound or stream URL for a jukebox machine.
 * Writes onto {@link ResonantJukeboxMachine#selectedLibrarySound}, resets the acoustic
 * data when the sound or stream URL changes, and sends a block update.
 */
public record C2SSelectSoundPacket(BlockPos pos, String soundLoc, String streamUrl) implements CustomPacketPayload {
    public static final Type<C2SSelectSoundPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_select_sound_packet"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2SSelectSoundPacket> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    C2SSelectSoundPacket::pos,
                    ByteBufCodecs.STRING_UTF8,
                    C2SSelectSoundPacket::soundLoc,
                    ByteBufCodecs.STRING_UTF8,
                    C2SSelectSoundPacket::streamUrl,
                    C2SSelectSoundPacket::new);

    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Before the jukebox is touched, this checks that the block is loaded, within reach,
     * interactable and holds a ResonantJukeboxMachine.
     */
    public static void handle(C2SSelectSoundPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;
            Level level = player.level();
            if (!level.isLoaded(msg.pos())) return;
            // Reach: within 8 blocks of the jukebox's center.
            if (player.distanceToSqr(Vec3.atCenterOf(msg.pos())) > 8.0 * 8.0) return;
            if (!player.mayInteract(level, msg.pos())) return;
            BlockEntity be = level.getBlockEntity(msg.pos());
            if (!(be instanceof ResonantJukeboxMachine jukebox)) return;

            // Untrusted: reject oversized fields before they touch the BE.
            if (msg.soundLoc().length() > 256 || msg.streamUrl().length() > 512) return;

            // A change of source invalidates the cached acoustic data.
            if (!jukebox.selectedLibrarySound.equals(msg.soundLoc())
                    || !jukebox.currentStreamUrl.equals(msg.streamUrl())) {
                // This compares against the old fields, so it must run before they are overwritten
                // below. A change to either field alone triggers the reset.
                jukebox.resetAcousticData();
            }

            // A library pick (no stream URL) is passed on to the jukebox.
            if (!msg.soundLoc().isEmpty() && msg.streamUrl().isEmpty()) {
                // This runs before selectedLibrarySound is assigned, so the jukebox still holds
                // the previous value during the call. A stream URL suppresses it.
                jukebox.onLibrarySoundChosen(msg.soundLoc());
            }

            // Both fields are stored as sent. Two empty strings clear the selection.
            jukebox.selectedLibrarySound = msg.soundLoc();
            jukebox.currentStreamUrl = msg.streamUrl();
            jukebox.markAsChanged();
            BlockState state = level.getBlockState(msg.pos());
            // Flag 3 notifies neighbours and sends the change to clients. The state is passed as
            // both old and new because only block entity data changed.
            level.sendBlockUpdated(msg.pos(), state, state, 3);
        });
    }
}
