/*
 * Carries a controller's search query and its hits, each a block position and a short label, from
 * server to client. The encoder writes the controller, the query, the hit count, then each
 * position and label; the decoder reads them back in that order. On the client,
 * DroneSearchRenderer keys the result by controller, replacing any earlier entry, and an empty hit
 * list removes that controller's entry instead.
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
import net.miterix.core.integration.drone.client.DroneSearchRenderer;

/**
 * Server → client: an ephemeral search-hit set for a controller, rendered as floating labels
 * + bright box outlines over the world. An empty hit list clears the controller's entry.
 */
public record S2CDroneSearchPacket(BlockPos controller, String query, List<Hit> hits)
        implements CustomPacketPayload {

    public static final Type<S2CDroneSearchPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_drone_search"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CDroneSearchPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                buf.writeBlockPos(msg.controller);
                // The query is capped at 64 characters and each label at 96; writeUtf rejects
                // longer strings, so the reader uses the same caps.
                buf.writeUtf(msg.query, 64);
                // The count precedes the hits so the reader knows how many to read.
                buf.writeVarInt(msg.hits.size());
                for (var h : msg.hits) {
                    buf.writeBlockPos(h.pos);
                    buf.writeUtf(h.label, 96);
                }
            },
            buf -> {
                var controller = buf.readBlockPos();
                var query = buf.readUtf(64);
                int n = buf.readVarInt();
                // Presized from the received count.
                var hits = new ArrayList<Hit>(n);
                // Position is read before label, matching the write order.
                for (int i = 0; i < n; i++) hits.add(new Hit(buf.readBlockPos(), buf.readUtf(96)));
                return new S2CDroneSearchPacket(controller, query, hits);
            });

    /** One search hit: where, and a short label for the floating render. */
    public record Hit(BlockPos pos, String label) {}

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2CDroneSearchPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (FMLEnvironment.dist.isClient()) {
                // The renderer stamps the entry with the current game time, and drops the packet
                // if no level is loaded.
                DroneSearchRenderer.accept(msg);
            }
        });
    }
}
