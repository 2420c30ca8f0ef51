/*
 * Carries a snapshot of one plasma arc furnace's ring puzzle and shield state from the server to a
 * single player's client. `of` builds it from the machine's current getters, and `send` delivers
 * it to one player. The stream codec writes and reads the fields in one fixed order. On arrival,
 * `handle` queues the client handler on the main thread.
 */
package net.miterix.core.common.machine.multiblock.electric.plasma;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.client.gui.plasma.PlasmaRingClientHandler;
import net.miterix.core.common.machine.multiblock.electric.HighPressurePlasmaArcFurnaceMachine;
import net.miterix.core.rebirth.RebirthNetwork;

/**
 * Server → client: the Plasma Arc Furnace's ring snapshot (state, par, moves,
 * solves), its shield status, whether the GUI should be open, and a status line
 * for the player.
 */
public record S2CPlasmaRingPacket(
        BlockPos pos,
        boolean open,
        int state,
        int par,
        int moves,
        int solves,
        // current shield
        int shieldKey,
        int shieldHealth,
        int cooldownTicks,
        // whether RebirthNetwork allows this machine
        boolean linked,
        // status line to show
        String message,
        boolean solved
) implements CustomPacketPayload {

    /**
     * Payload id; the codec and the client handler are looked up by this id, so it must be the
     * same on both sides.
     */
    public static final Type<S2CPlasmaRingPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_plasma_ring"));

    /**
     * StreamCodec.of passes the encoder (buffer, value), so the lambda swaps them to fit encode's
     * (message, buffer) order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CPlasmaRingPacket> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> encode(msg, buf), buf -> decode(buf));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static S2CPlasmaRingPacket of(HighPressurePlasmaArcFurnaceMachine m, boolean open, String message, boolean solved) {
        // The link flag is computed here, at snapshot time, from RebirthNetwork.allows; the shield
        // is sent as its type's key, not the type object.
        return new S2CPlasmaRingPacket(m.getBlockPos(), open, m.getRingState(), m.getRingPar(),
                m.getRingMoves(), m.getRingSolves(), m.getShieldType().key, m.getShieldHealth(),
                m.getShieldCooldownTimer(), RebirthNetwork.allows(m), message, solved);
    }

    public static void send(ServerPlayer player, S2CPlasmaRingPacket packet) {
        PacketDistributor.sendToPlayer(player, packet);
    }

    private static void encode(S2CPlasmaRingPacket m, FriendlyByteBuf buf) {
        // Write order must match the positional reads in decode exactly; a field added here must
        // be added there at the same place.
        buf.writeBlockPos(m.pos);
        buf.writeBoolean(m.open);
        buf.writeVarInt(m.state);
        buf.writeVarInt(m.par);
        buf.writeVarInt(m.moves);
        buf.writeVarInt(m.solves);
        buf.writeVarInt(m.shieldKey);
        buf.writeVarInt(m.shieldHealth);
        buf.writeVarInt(m.cooldownTicks);
        buf.writeBoolean(m.linked);
        // The status line is capped at 256 characters; a longer message makes writeUtf throw, so
        // encoding fails.
        buf.writeUtf(m.message, 256);
        buf.writeBoolean(m.solved);
    }

    private static S2CPlasmaRingPacket decode(FriendlyByteBuf buf) {
        // Arguments are read in the same order encode wrote them, so they land on the record
        // components in declaration order.
        return new S2CPlasmaRingPacket(buf.readBlockPos(), buf.readBoolean(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readBoolean(),
                buf.readUtf(256), buf.readBoolean());
    }

    public static void handle(S2CPlasmaRingPacket msg, IPayloadContext ctx) {
        // enqueueWork runs the client handler on the main game thread rather than the network
        // thread.
        ctx.enqueueWork(() -> PlasmaRingClientHandler.accept(msg));
    }
}
