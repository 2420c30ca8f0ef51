/*
 * Sends a hand and a raw int colour. The handler, on the main thread, writes the colour to the
 * Chameleon Spray Can in that hand and does nothing if another item is held there.
 */
package net.miterix.core.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.common.item.ChameleonSprayCanItem;
import net.miterix.core.network.PacketCodecs;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client -> server: the colour (0xRRGGBB) picked for the Chameleon Spray Can in hand. */
public record SelectColorPacket(InteractionHand hand, int color) implements CustomPacketPayload {

    public static final Type<SelectColorPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "select_color_packet"));

    /**
     * The colour travels as a fixed four-byte int, so any int value can arrive, not only
     * 0..0xFFFFFF.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectColorPacket> STREAM_CODEC = StreamCodec.composite(
            PacketCodecs.enumOrdinal(InteractionHand.class), SelectColorPacket::hand,
            ByteBufCodecs.INT, SelectColorPacket::color,
            SelectColorPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SelectColorPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ItemStack can = ctx.player().getItemInHand(msg.hand);
            // The int reaches setColor as received; the bound that SelectChromaticCodePacket gets
            // from its six hex digits does not apply here.
            if (can.getItem() instanceof ChameleonSprayCanItem) ChameleonSprayCanItem.setColor(can, msg.color);
        });
    }
}
