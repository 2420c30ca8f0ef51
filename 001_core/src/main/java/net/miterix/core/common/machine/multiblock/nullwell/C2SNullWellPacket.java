/*
 * Carries a client's request to set a Null Well dial or trigger an action to the server. The codec
 * writes position, target and value. The handler runs on the main thread, drops requests from
 * beyond 64 blocks or for unformed wells, then passes target and value to the well's control
 * method.
 */
package net.miterix.core.common.machine.multiblock.nullwell;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server control for a Null Well: set a dial or press an action.
 * Ignored when the player is more than 64 blocks away or the well is not formed.
 */
public record C2SNullWellPacket(BlockPos pos, int which, int value) implements CustomPacketPayload {

    public static final Type<C2SNullWellPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2s_null_well"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2SNullWellPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, m) -> {
                        // The write order must match the reader below, which rebuilds pos, which
                        // and value in the same sequence.
                        buf.writeBlockPos(m.pos);
                        buf.writeVarInt(m.which);
                        buf.writeVarInt(m.value);
                    },
                    buf -> new C2SNullWellPacket(buf.readBlockPos(), buf.readVarInt(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SNullWellPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player sender = ctx.player();
            if (!(sender instanceof ServerPlayer player)) return;
            // Squared distance to the block centre is compared with 64 squared (4096); a player 65
            // blocks off on one axis gives 4225 and is ignored.
            if (player.distanceToSqr(msg.pos.getX() + 0.5, msg.pos.getY() + 0.5, msg.pos.getZ() + 0.5) > 64.0 * 64.0)
                return;
            MetaMachine machine = MetaMachine.getMachine(player.serverLevel(), msg.pos);
            if (machine instanceof NullWellMachine well && well.isFormed()) {
                // control clamps FEED and DRAW to 0–100 and ignores unknown targets.
                well.control(msg.which, msg.value);
            }
        });
    }
}
