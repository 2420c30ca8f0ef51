/*
 * Carries a containment-ring command, either tuning one cell or resetting the ring, from client to
 * server for a HighPressurePlasmaArcFurnaceMachine. The server checks the sender and the
 * controller, applies the command, and replies with an S2CPlasmaRingPacket. Its codec, checks and
 * reply follow the Honey-Lattice command packet, with position, action and cell written in that
 * order.
 */
package net.miterix.core.common.machine.multiblock.electric.plasma;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.common.machine.multiblock.electric.HighPressurePlasmaArcFurnaceMachine;

/**
 * Client → server containment-ring commands for the High-Pressure Plasma Arc Furnace. Carries
 * the controller position and is re-validated server-side (range + formed structure).
 */
public record C2SPlasmaRingPacket(BlockPos pos, int action, int cell) implements CustomPacketPayload {

    /**
     * Action codes; only TUNE reads cell, so RESET may carry any cell value.
     */
    public static final int TUNE = 0;
    public static final int RESET = 1;

    public static final Type<C2SPlasmaRingPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2s_plasma_ring"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2SPlasmaRingPacket> STREAM_CODEC = StreamCodec
            .of((buf, msg) -> {
                buf.writeBlockPos(msg.pos);
                buf.writeVarInt(msg.action);
                buf.writeVarInt(msg.cell);
            }, buf -> new C2SPlasmaRingPacket(buf.readBlockPos(), buf.readVarInt(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SPlasmaRingPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player))
                return;
            // Squared distance to the block centre against 4096, so a player more than 64 blocks
            // from the controller is ignored.
            if (player.distanceToSqr(msg.pos.getX() + 0.5, msg.pos.getY() + 0.5,
                    msg.pos.getZ() + 0.5) > 64 * 64)
                return;
            HighPressurePlasmaArcFurnaceMachine machine = HighPressurePlasmaArcFurnaceMachine.at(
                    player.level(), msg.pos);
            // A missing or unformed furnace drops the command with no reply.
            if (machine == null || !machine.isFormed())
                return;

            // RESET always reports a fixed message; an unknown action keeps the empty message and
            // solved false but still gets a reply.
            String message = "";
            boolean solved = false;
            switch (msg.action) {
                case TUNE -> {
                    HighPressurePlasmaArcFurnaceMachine.RingResult result = machine.ringTune(msg.cell);
                    message = result.message();
                    solved = result.solved();
                }
                case RESET -> {
                    machine.ringReset();
                    message = "The ring re-scrambles.";
                }
                default -> {
                }
            }
            // Replies with open false, so the client updates an open screen instead of opening a
            // new one.
            S2CPlasmaRingPacket.send(player, S2CPlasmaRingPacket.of(machine, false, message, solved));
        });
    }
}
