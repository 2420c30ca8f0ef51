/*
 * Asks the server to clear one slot of one loadout in a Cinder Atlas held by the player. The hand
 * and the two indices travel through a composite codec. The handler runs on the server thread,
 * reads the item from the named hand, and passes the indices to CinderAtlasData.clearSlot only if
 * that item is a Cinder Atlas. No block position or distance is involved, because the data lives
 * on the held stack.
 */
package net.miterix.core.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.common.item.cinder.CinderAtlasData;
import net.miterix.core.common.item.cinder.CinderAtlasItem;
import net.miterix.core.network.PacketCodecs;

public record C2SCinderAtlasClearSlotPacket(InteractionHand hand, int loadoutIndex, int slotIndex) implements CustomPacketPayload {

    public static final Type<C2SCinderAtlasClearSlotPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_cinder_atlas_clear_slot_packet"));

    /**
     * The hand is sent by enum ordinal, and both indices as varints, in field order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SCinderAtlasClearSlotPacket> STREAM_CODEC =
            StreamCodec.composite(
                    PacketCodecs.enumOrdinal(InteractionHand.class),
                    C2SCinderAtlasClearSlotPacket::hand,
                    ByteBufCodecs.VAR_INT,
                    C2SCinderAtlasClearSlotPacket::loadoutIndex,
                    ByteBufCodecs.VAR_INT,
                    C2SCinderAtlasClearSlotPacket::slotIndex,
                    C2SCinderAtlasClearSlotPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SCinderAtlasClearSlotPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;
            // The stack is looked up again on the server from the hand, so the packet never
            // carries item data itself.
            ItemStack stack = player.getItemInHand(msg.hand);
            // If the player has switched items, the request is dropped.
            if (!(stack.getItem() instanceof CinderAtlasItem)) return;
            // Both indices are passed exactly as received. This handler does not compare them with
            // the atlas capacity.
            CinderAtlasData.clearSlot(stack, msg.loadoutIndex, msg.slotIndex);
        });
    }
}
