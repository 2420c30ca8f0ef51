/*
 * Carries one block position from server to client and, on arrival, passes it to
 * NullWellClientHandler.open.
 */
package net.miterix.core.common.machine.multiblock.nullwell;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.client.nullwell.NullWellClientHandler;

public record S2CNullWellOpenPacket(BlockPos pos) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<S2CNullWellOpenPacket> TYPE = new CustomPacketPayload.Type<>(
        ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_null_well_open"));

    /**
     * Writes only the block position, so decoding rebuilds the record from that one value.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CNullWellOpenPacket> STREAM_CODEC =
        StreamCodec.of((buf, msg) -> buf.writeBlockPos(msg.pos),
            buf -> new S2CNullWellOpenPacket(buf.readBlockPos()));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2CNullWellOpenPacket msg, IPayloadContext ctx) {
        // Deferred through enqueueWork so the client call runs on the main game thread, not the
        // network thread.
        ctx.enqueueWork(() -> NullWellClientHandler.open(msg.pos()));
    }
}
