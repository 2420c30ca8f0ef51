/*
 * Packs a team's rebirth sheet (bound capstones, ring, last alignment, attempts, closed and reborn
 * flags) together with a forge position, open and ignited flags and a message into one
 * server-to-client record. The of factory reads RebirthData for the sender's team; encode and
 * decode must write and read the fields in the same order, and handle passes the result to
 * PhoenixForgeClientHandler on the client's main thread.
 */
package net.miterix.core.rebirth;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.miterix.core.client.gui.forge.PhoenixForgeClientHandler;

/**
 * Everything the Binder screen shows for the player's team, sent whole in one record.
 */
public record S2CRebirthStatePacket(
        BlockPos forge, boolean open,
        int boundMask, int[] ring, int aligned, int attempts, boolean closed, boolean reborn,
        boolean ignited, String message) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<S2CRebirthStatePacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_rebirth_state"));

    public static final StreamCodec<RegistryFriendlyByteBuf, S2CRebirthStatePacket> STREAM_CODEC = StreamCodec.of(
            (buf, m) -> encode(m, buf), buf -> decode(buf));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Snapshots the team's sheet, with the bound capstones packed into a bit mask. */
    public static S2CRebirthStatePacket of(ServerPlayer player, BlockPos forge, boolean open, boolean ignited, String message) {
        RebirthData.Team t = RebirthData.get(player.serverLevel()).team(ResearchTeamHelper.getTeamId(player));
        int mask = 0;
        // Bit i stands for capstone ordinal i; with capstones 0 and 3 bound, the mask is 0b1001 =
        // 9.
        for (int i = 0; i < Capstone.COUNT; i++) if (t.bound[i]) mask |= (1 << i);
        return new S2CRebirthStatePacket(forge, open, mask, t.ring, t.lastAligned, t.attempts, t.closed, t.reborn, ignited, message);
    }

    public static void send(ServerPlayer player, S2CRebirthStatePacket packet) {
        PacketDistributor.sendToPlayer(player, packet);
    }

    public boolean isBound(int capstone) {
        // Shifts the mask right by the ordinal and tests the low bit: with mask 9, isBound(3)
        // gives (9 >> 3) & 1 = 1, so true, and isBound(1) gives 4 & 1 = 0, so false.
        return (boundMask >> capstone & 1) != 0;
    }

    /**
     * The write order here must match the argument order in decode exactly; changing one side
     * alone makes every later field be read wrongly.
     */
    private static void encode(S2CRebirthStatePacket m, FriendlyByteBuf buf) {
        buf.writeBlockPos(m.forge);
        buf.writeBoolean(m.open);
        buf.writeVarInt(m.boundMask);
        buf.writeVarIntArray(m.ring);
        buf.writeVarInt(m.aligned);
        buf.writeVarInt(m.attempts);
        buf.writeBoolean(m.closed);
        buf.writeBoolean(m.reborn);
        buf.writeBoolean(m.ignited);
        // writeUtf with a limit of 256 fails on a longer message, so callers must keep it within
        // that.
        buf.writeUtf(m.message, 256);
    }

    private static S2CRebirthStatePacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so these reads follow the encode order; a ring
        // longer than 64 entries is rejected on read.
        return new S2CRebirthStatePacket(
                buf.readBlockPos(), buf.readBoolean(), buf.readVarInt(), buf.readVarIntArray(64),
                buf.readVarInt(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean(),
                buf.readBoolean(), buf.readUtf(256));
    }

    public static void handle(S2CRebirthStatePacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> PhoenixForgeClientHandler.accept(msg));
    }
}
