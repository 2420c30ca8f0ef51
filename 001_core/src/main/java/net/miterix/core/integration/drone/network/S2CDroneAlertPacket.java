/*
 * Carries a drone alert from server to client as a block position, a title, a message and a severe
 * flag. The codec writes these four fields in a fixed order and reads them back in exactly that
 * order, so both lambdas must change together. The handler defers to the main thread and passes
 * the decoded record to DroneAlertClient.
 */
package net.miterix.core.integration.drone.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.drone.client.DroneAlertClient;

/**
 * Server → client: show a drone alert. Fire-and-forget, no reply.
 */
public record S2CDroneAlertPacket(BlockPos pos, String title, String message, boolean severe)
        implements CustomPacketPayload {

    public static final Type<S2CDroneAlertPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_drone_alert"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CDroneAlertPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                buf.writeBlockPos(msg.pos);
                // The title is capped at 128 characters and the message at 256; writeUtf rejects
                // longer strings, and the reader must use the same limits.
                buf.writeUtf(msg.title, 128);
                buf.writeUtf(msg.message, 256);
                buf.writeBoolean(msg.severe);
            },
            buf -> new S2CDroneAlertPacket(
                    buf.readBlockPos(),
                    buf.readUtf(128),
                    buf.readUtf(256),
                    buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2CDroneAlertPacket msg, IPayloadContext ctx) {
        // Payload handlers may run off the main thread, so the client call is queued onto it.
        ctx.enqueueWork(() -> {
            // The dist check keeps the client-only class from being touched on a dedicated server.
            if (FMLEnvironment.dist.isClient()) DroneAlertClient.show(msg);
        });
    }
}
