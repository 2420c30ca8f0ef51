/*
 * Carries one block position to the server. There the handler, on the main thread, opens the star
 * chart of the AstralCalibratedMachine at that position, provided the sending player is within 8
 * blocks of the block's centre.
 */
package net.miterix.core.network.packet;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.astral.puzzle.AstralCalibratedMachine;

/** Client -> server: open the star chart of the Astral machine at {@code pos}. */
public record C2SOpenCalibrationPacket(BlockPos pos) implements CustomPacketPayload {

    public static final Type<C2SOpenCalibrationPacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_open_calibration_packet"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2SOpenCalibrationPacket> STREAM_CODEC =
        StreamCodec.composite(BlockPos.STREAM_CODEC, C2SOpenCalibrationPacket::pos, C2SOpenCalibrationPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(C2SOpenCalibrationPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;
            // Compares the squared distance to the block centre with 64, so 8 blocks: at exactly 8
            // blocks (64) the chart opens, and at 9 blocks (81) the request is ignored.
            if (player.distanceToSqr(msg.pos.getX() + 0.5, msg.pos.getY() + 0.5, msg.pos.getZ() + 0.5) > 64) return;
            // Any other machine at the position, or no machine, leaves the request without effect.
            if (MetaMachine.getMachine(player.level(), msg.pos) instanceof AstralCalibratedMachine m) {
                m.openCalibration(player);
            }
        });
    }
}
