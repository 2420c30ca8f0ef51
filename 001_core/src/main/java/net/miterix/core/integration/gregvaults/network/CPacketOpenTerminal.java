/*
 * Handles the client's request to open a vault terminal. The payload carries only a block
 * position. The server handler runs on the main thread and, when that position holds a formed
 * VaultMachine, opens a VaultSession over a VaultMachineAccess built with true.
 */
package net.miterix.core.integration.gregvaults.network;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.gregvaults.common.multiblock.VaultMachine;
import net.miterix.core.integration.gregvaults.mui.VaultMachineAccess;
import net.miterix.core.integration.gregvaults.mui.VaultSession;

/** Client to server: open the terminal of the formed vault at a position from afar (a remote session, not bound to its distance). */
public class CPacketOpenTerminal implements CustomPacketPayload {
    /**
     * The channel id under which this payload is registered and matched on both sides.
     */
    public static final Type<CPacketOpenTerminal> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c_packet_open_terminal"));
    /**
     * Only the position crosses the wire, and decoding builds a new packet from it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CPacketOpenTerminal> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> buf.writeBlockPos(msg.pos), buf -> new CPacketOpenTerminal(buf.readBlockPos()));

    private final BlockPos pos;

    public CPacketOpenTerminal(BlockPos pos) {
        this.pos = pos;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * No distance or reach check is made, so a formed vault at the sent position opens however far
     * away the player stands; unformed vaults and other machines are ignored.
     */
    public static void handle(CPacketOpenTerminal msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            if (MetaMachine.getMachine(player.level(), msg.pos) instanceof VaultMachine vault && vault.isFormed()) {
                VaultSession.open(player, new VaultMachineAccess(vault, true));
            }
        });
    }
}
