/*
 * Carries a rite input from client to server: the block position of the rite, a rite-specific verb
 * number and its integer arguments. The handler runs on the server thread and forwards the input
 * to RebirthRites.act only when the sender is a ServerPlayer.
 */
package net.miterix.core.rebirth.rite;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * A key press inside a rite: {@code action} is the rite's own verb, {@code args} its arguments.
 */
public record C2SRitePacket(BlockPos pos, int action, int[] args) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<C2SRitePacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2s_rite"));

    /**
     * On read, the argument array is capped at 32 entries.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SRitePacket> STREAM_CODEC = StreamCodec.of(
            (buf, m) -> { buf.writeBlockPos(m.pos); buf.writeVarInt(m.action); buf.writeVarIntArray(m.args); },
            buf -> new C2SRitePacket(buf.readBlockPos(), buf.readVarInt(), buf.readVarIntArray(32)));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(C2SRitePacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player sender = ctx.player();
            // The instanceof check drops any input whose sender is not a ServerPlayer before it
            // reaches RebirthRites.
            if (sender instanceof ServerPlayer player) RebirthRites.act(player, msg.pos, msg.action, msg.args);
        });
    }
}
