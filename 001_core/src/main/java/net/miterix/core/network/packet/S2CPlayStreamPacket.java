/*
 * Tells a client which stream a jukebox plays. The payload holds the position and a URL of at most
 * 512 characters. The handler records the URL in ClientSoundHandler's per-position map, and an
 * empty URL removes the entry.
 */
package net.miterix.core.network.packet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.network.client.ClientSoundHandler;

/** Server -> client: the jukebox at {@code pos} plays the stream at {@code url} (empty: none). */
public record S2CPlayStreamPacket(BlockPos pos, String url) implements CustomPacketPayload {

    public static final Type<S2CPlayStreamPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2_c_play_stream_packet"));

    /**
     * A URL over 512 characters fails to encode or decode; it is not cut short.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CPlayStreamPacket> STREAM_CODEC =
        StreamCodec.composite(
            BlockPos.STREAM_CODEC, S2CPlayStreamPacket::pos,
            ByteBufCodecs.stringUtf8(512), S2CPlayStreamPacket::url,
            S2CPlayStreamPacket::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(S2CPlayStreamPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Keeps the client-only ClientSoundHandler from being reached on a server dist.
            if (!FMLEnvironment.dist.isClient()) return;
            ClientSoundHandler.playStream(msg.pos(), msg.url());
        });
    }
}
