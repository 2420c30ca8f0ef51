/*
 * Carries one controller's drone count and its targets, each a block position plus an ARGB colour,
 * from server to client. The encoder writes the controller, the count as a VarInt, the target
 * count, then each position followed by its colour; the decoder reads in that same order. The
 * handler queues the decoded record onto the main thread and hands it to DroneFleetCache.
 */
package net.miterix.core.integration.drone.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.drone.client.DroneFleetCache;

/**
 * Server → client: a controller's drone count and the positions and colours of its targets,
 * handed to the client-side fleet cache.
 */
public record S2CDroneFleetPacket(BlockPos controller, int drones, List<Target> targets)
        implements CustomPacketPayload {

    public static final Type<S2CDroneFleetPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_drone_fleet"));

    /** One target's world position and its ARGB colour. */
    public record Target(BlockPos pos, int colour) {}

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CDroneFleetPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                buf.writeBlockPos(msg.controller);
                buf.writeVarInt(msg.drones);
                // The size comes first so the reader knows how many pairs follow.
                buf.writeVarInt(msg.targets.size());
                for (var t : msg.targets) {
                    buf.writeBlockPos(t.pos);
                    // A fixed four-byte int suits ARGB, whose alpha byte makes opaque colours
                    // negative.
                    buf.writeInt(t.colour);
                }
            },
            buf -> {
                var controller = buf.readBlockPos();
                var drones = buf.readVarInt();
                int n = buf.readVarInt();
                // The list is presized from the received count.
                var targets = new ArrayList<Target>(n);
                // Position is read before colour, matching the write order.
                for (int i = 0; i < n; i++) targets.add(new Target(buf.readBlockPos(), buf.readInt()));
                return new S2CDroneFleetPacket(controller, drones, targets);
            });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2CDroneFleetPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Runs only on the client so the client cache class never loads on a dedicated server.
            if (FMLEnvironment.dist.isClient()) DroneFleetCache.accept(msg);
        });
    }
}
