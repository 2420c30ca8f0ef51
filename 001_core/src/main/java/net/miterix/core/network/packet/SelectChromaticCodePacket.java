/*
 * Sends a hand and a colour code of at most 7 characters. On the main thread the handler checks
 * that the hand holds a Chameleon Spray Can and that the whole code is '#' followed by six hex
 * digits. It then stores the parsed number as the can's colour.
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

/** Client -> server: a colour typed as its code ({@code #RRGGBB}) for the Chameleon Spray Can in hand; a code that is no colour changes nothing. */
public record SelectChromaticCodePacket(InteractionHand hand, String code) implements CustomPacketPayload {

    public static final Type<SelectChromaticCodePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "select_chromatic_code_packet"));

    /**
     * Seven characters is exactly '#' plus six hex digits; a longer string fails in the codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SelectChromaticCodePacket> STREAM_CODEC = StreamCodec.composite(
            PacketCodecs.enumOrdinal(InteractionHand.class), SelectChromaticCodePacket::hand,
            ByteBufCodecs.stringUtf8(7), SelectChromaticCodePacket::code,
            SelectChromaticCodePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SelectChromaticCodePacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ItemStack can = ctx.player().getItemInHand(msg.hand);
            if (can.getItem() instanceof ChameleonSprayCanItem && msg.code.matches("#[0-9a-fA-F]{6}")) {
                // Six digits cap the value at 0xFFFFFF (16777215), so parseInt cannot overflow;
                // for example, '#FF8000' becomes 16744448.
                ChameleonSprayCanItem.setColor(can, Integer.parseInt(msg.code.substring(1), 16));
            }
        });
    }
}
