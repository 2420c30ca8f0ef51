/*
 * Sends a calibration attempt from client to server: a block position plus a list of two-number
 * lines for an astral calibrated machine. Unlike the record-based packets, it serialises itself by
 * hand. encode writes and the buffer constructor reads, and the codec simply wires those two
 * together, so both must keep the same layout. The server-side handler checks range and machine
 * type and then passes the whole list to the machine's attempt method.
 */
package net.miterix.core.network.packet;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.astral.puzzle.AstralCalibratedMachine;

public class C2SCalibratePacket implements CustomPacketPayload {

    public static final Type<C2SCalibratePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_calibrate_packet"));

    /**
     * The codec holds no layout of its own. Any change to encode must be mirrored in the buffer
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SCalibratePacket> STREAM_CODEC =
        StreamCodec.ofMember(
            (pkt, buf) -> pkt.encode(buf),
            buf -> new C2SCalibratePacket(buf)
        );

    private final BlockPos pos;
    /**
     * Each entry is expected to hold at least two ints, since encode reads indexes 0 and 1.
     */
    private final List<int[]> lines;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public C2SCalibratePacket(BlockPos pos, List<int[]> lines) {
        this.pos = pos;
        this.lines = lines;
    }

    /**
     * Reads at most 32 line pairs whatever count the sender claims. For example, a count of 50
     * still yields a list of 32.
     */
    public C2SCalibratePacket(FriendlyByteBuf buf) {
        this.pos = buf.readBlockPos();
        int count = Math.min(buf.readVarInt(), 32);
        this.lines = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // readByte returns a signed byte, so each value arrives in the range -128 to 127.
            lines.add(new int[]{ buf.readByte(), buf.readByte() });
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        // Layout is position, varint count, then two single bytes per line.
        buf.writeVarInt(lines.size());
        for (int[] l : lines) {
            // writeByte keeps only the low 8 bits, so a value of 200 is read back as -56.
            buf.writeByte(l[0]);
            buf.writeByte(l[1]);
        }
    }

    public static void handle(C2SCalibratePacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;
            // Distance is measured to the block centre (+0.5 on each axis) and compared to 64, an
            // 8-block radius.
            if (player.distanceToSqr(msg.pos.getX()+0.5, msg.pos.getY()+0.5, msg.pos.getZ()+0.5) > 64)
                return;
            // Only a GregTech machine at that position that is an AstralCalibratedMachine receives
            // the attempt. Anything else is ignored.
            if (MetaMachine.getMachine(player.level(), msg.pos) instanceof AstralCalibratedMachine m) {
                m.attempt(player, msg.lines);
            }
        });
    }
}
