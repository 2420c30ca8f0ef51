/*
 * Carries the landform zone graph from server to client, with each zone tagged by the id of its
 * dimension. The encoder writes a count and then a fixed run of fields per zone; the buffer
 * constructor reads them back in the same order. Enum fields travel as ordinal bytes, so both
 * sides need the same ZoneType and ZoneShape declaration order. The handler queues work on the
 * main thread and passes the decoded list to ClientLandformZones.
 */
package net.miterix.core.network.packet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.conflux.common.dimension.worldgen.Landforms;
import net.miterix.core.integration.solaris.ClientLandformZones;

/**
 * Server → client push of the landform zone graph.
 * <p>
 * Decoded on the client by {@link #handle} into {@code ClientLandformZones}.
 *
 * @param zones the zone graph, each zone tagged with the id of the dimension it lives in
 */
public class S2CLandformZonesPacket implements CustomPacketPayload {

    public static final Type<S2CLandformZonesPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_landform_zones"));

    /**
     * ofMember pairs the instance encode method with the buffer constructor, so those two define
     * the wire format together.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CLandformZonesPacket> STREAM_CODEC =
        StreamCodec.ofMember(S2CLandformZonesPacket::encode, S2CLandformZonesPacket::new);

    /** One zone in the graph, paired with the dimension it lives in. */
    public record ZoneDef(String dimension, Landforms.Zone zone) {}

    private final List<ZoneDef> zones;

    public S2CLandformZonesPacket(List<ZoneDef> zones) {
        this.zones = zones;
    }

    public S2CLandformZonesPacket(FriendlyByteBuf buf) {
        // The leading varint count sizes the list and bounds the loop, so a count of zero yields
        // an empty zone list.
        int n = buf.readVarInt();
        this.zones = new ArrayList<>(n);
        // Both values() arrays are fetched once, outside the loop, and then indexed by the ordinal
        // bytes that encode wrote.
        Landforms.ZoneType[] types = Landforms.ZoneType.values();
        Landforms.ZoneShape[] shapes = Landforms.ZoneShape.values();
        for (int i = 0; i < n; i++) {
            String dim = buf.readUtf(128);
            Landforms.ZoneType type = types[buf.readByte()];
            Landforms.ZoneShape shape = shapes[buf.readByte()];
            double x = buf.readDouble();
            double z = buf.readDouble();
            double a = buf.readDouble();
            double b = buf.readDouble();
            double theta = buf.readDouble();
            long phase = buf.readLong();
            this.zones.add(new ZoneDef(dim, new Landforms.Zone(type, shape, x, z, a, b, theta, phase)));
        }
    }

    /**
     * Field order here must match the reads in the buffer constructor exactly: dimension (at most
     * 128 chars), type, shape, five doubles, then the phase long.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(this.zones.size());
        for (ZoneDef def : this.zones) {
            Landforms.Zone z = def.zone();
            buf.writeUtf(def.dimension(), 128);
            buf.writeByte(z.type().ordinal());
            buf.writeByte(z.shape().ordinal());
            buf.writeDouble(z.x());
            buf.writeDouble(z.z());
            buf.writeDouble(z.a());
            buf.writeDouble(z.b());
            buf.writeDouble(z.theta());
            buf.writeLong(z.phase());
        }
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2CLandformZonesPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The work does nothing outside a client distribution, and the list reaches
            // ClientLandformZones.set as decoded.
            if (!FMLEnvironment.dist.isClient()) return;
            ClientLandformZones.set(msg.zones);
        });
    }
}
