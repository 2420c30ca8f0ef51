package net.miterix.core.network.packet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.client.cinder.CinderPreviewState;

/**
 * Sent when the server rejects a cinder commit. Clears the client's
 * {@linkplain CinderPreviewState preview} and shows the reject reason on the
 * action bar.
 * <p>
 * When the reject reason is missing materials, the client also arms the
 * forced build before the preview is cleared.
 */
public record S2CCinderCommitRejectedPacket(String reason, boolean insufficientMaterials)
    implements CustomPacketPayload {

    public static final Type<S2CCinderCommitRejectedPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2_c_cinder_commit_rejected_packet"));

    /**
     * Both sides cap the reason at 256 characters, so a longer reason fails to encode.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CCinderCommitRejectedPacket> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.stringUtf8(256), S2CCinderCommitRejectedPacket::reason,
            ByteBufCodecs.BOOL, S2CCinderCommitRejectedPacket::insufficientMaterials,
            S2CCinderCommitRejectedPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The dist check keeps a dedicated server from reaching the client-only preview and player
     * classes.
     */
    public static void handle(S2CCinderCommitRejectedPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (FMLEnvironment.dist != Dist.CLIENT) return;
            CinderPreviewState state = CinderPreviewState.INSTANCE;
            // Arm before clearing the preview.
            if (msg.insufficientMaterials()) state.armForceBuild();
            state.cancel();
            LocalPlayer player = Minecraft.getInstance().player;
            // With no local player, the message is dropped but the preview is still cleared.
            if (player != null) {
                // Passing true puts the text on the action bar instead of in chat.
                player.displayClientMessage(Component.literal(msg.reason()), true);
            }
        });
    }
}
