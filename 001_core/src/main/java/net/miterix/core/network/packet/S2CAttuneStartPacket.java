/*
 * Sends an attune chart from server to client so the client can open the game for a block. The
 * server side builds it from a position, a difficulty and an AcousticChart, keeping the chart's
 * bpm, lane notes and beats. encode writes the fields, and the buffer constructor reads them back
 * in the same order, with each list preceded by its size. handle passes them to AttuneClient.open
 * on the client.
 */
package net.miterix.core.network.packet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.vocal_resonance.puzzle.AcousticChart;
import net.miterix.core.integration.vocal_resonance.puzzle.client.AttuneClient;

/** Server -> client: open the attune game for a block. */
public class S2CAttuneStartPacket implements CustomPacketPayload {

    public static final Type<S2CAttuneStartPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2_c_attune_start_packet"));

    /**
     * A hand-written codec over encode and the buffer constructor, so a field added to one must be
     * added to the other at the same position.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CAttuneStartPacket> STREAM_CODEC =
            StreamCodec.ofMember((p, buf) -> p.encode(buf), buf -> new S2CAttuneStartPacket(buf));

    private final BlockPos pos;
    private final int difficulty;
    private final int bpm;
    private final List<Integer> laneNotes;
    private final List<AcousticChart.Beat> beats;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public S2CAttuneStartPacket(BlockPos pos, int difficulty, AcousticChart chart) {
        this.pos = pos;
        this.difficulty = difficulty;
        this.bpm = chart.bpm();
        this.laneNotes = chart.laneNotes();
        this.beats = chart.beats();
    }

    public S2CAttuneStartPacket(FriendlyByteBuf buf) {
        this.pos = buf.readBlockPos();
        // Difficulty travels as a single signed byte, so it round-trips only for values from -128
        // to 127.
        this.difficulty = buf.readByte();
        this.bpm = buf.readVarInt();
        // The size prefixes written by encode set the loop counts here; zero gives an empty list.
        int lanes = buf.readVarInt();
        this.laneNotes = new ArrayList<>(lanes);
        for (int i = 0; i < lanes; i++) laneNotes.add(buf.readVarInt());
        int count = buf.readVarInt();
        this.beats = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Each beat is read as tick, lane, length, matching the order encode writes them; the
            // lane also travels as one signed byte.
            beats.add(new AcousticChart.Beat(buf.readVarInt(), buf.readByte(), buf.readVarInt()));
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        buf.writeByte(difficulty);
        buf.writeVarInt(bpm);
        buf.writeVarInt(laneNotes.size());
        for (int n : laneNotes) buf.writeVarInt(n);
        buf.writeVarInt(beats.size());
        for (AcousticChart.Beat b : beats) {
            buf.writeVarInt(b.tick());
            buf.writeByte(b.lane());
            buf.writeVarInt(b.len());
        }
    }

    public static void handle(S2CAttuneStartPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Skips the client-only AttuneClient call when the code is not running on a client
            // distribution.
            if (!FMLEnvironment.dist.isClient()) return;
            AttuneClient.open(msg.pos, msg.difficulty, msg.bpm, msg.laneNotes, msg.beats);
        });
    }
}
