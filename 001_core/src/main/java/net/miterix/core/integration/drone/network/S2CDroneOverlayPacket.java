/*
 * Carries the world-overlay target list for one controller from server to client, along with a
 * range value. The encoder writes controller, range as a VarInt, then the targets through
 * DroneTargetView's list encoder, and the decoder reads them in the same order. The handler queues
 * the record onto the main thread and gives it to DroneOverlayCache, which the overlay renderer
 * reads each frame.
 */
package net.miterix.core.integration.drone.network;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.drone.client.DroneOverlayCache;

/**
 * Server → client: the world-overlay target list for one controller, handed to the client-side
 * overlay cache.
 */
public record S2CDroneOverlayPacket(BlockPos controller, int range, List<DroneTargetView> targets)
        implements CustomPacketPayload {

    public static final Type<S2CDroneOverlayPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_drone_overlay"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CDroneOverlayPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, msg) -> {
                        buf.writeBlockPos(msg.controller);
                        // Field order here must match the constructor arguments in the reader
                        // below.
                        buf.writeVarInt(msg.range);
                        // List encoding lives in DroneTargetView so writer and reader share one
                        // format.
                        DroneTargetView.encodeList(msg.targets, buf);
                    },
                    buf -> new S2CDroneOverlayPacket(buf.readBlockPos(), buf.readVarInt(), DroneTargetView.decodeList(buf)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2CDroneOverlayPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Queued onto the main thread; the dist check keeps client classes off a dedicated
            // server.
            if (FMLEnvironment.dist.isClient()) DroneOverlayCache.accept(msg);
        });
    }
}
