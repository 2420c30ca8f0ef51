/*
 * Changes which slot is active on a Cinder Atlas held in the given hand. The client sends only the
 * hand and a slot index, with no loadout index. The handler checks on the server thread that the
 * held item is a Cinder Atlas and then forwards the index to CinderAtlasData.setActiveSlot.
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

public record C2SCinderAtlasSetActiveSlotPacket(InteractionHand hand, int slotIndex) implements CustomPacketPayload {

    public static final Type<C2SCinderAtlasSetActiveSlotPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_cinder_atlas_set_active_slot_packet"));

    /**
     * The hand is encoded by enum ordinal and the slot index as a varint.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SCinderAtlasSetActiveSlotPacket> STREAM_CODEC =
            StreamCodec.composite(
                    PacketCodecs.enumOrdinal(InteractionHand.class),
                    C2SCinderAtlasSetActiveSlotPacket::hand,
                    ByteBufCodecs.VAR_INT,
                    C2SCinderAtlasSetActiveSlotPacket::slotIndex,
                    C2SCinderAtlasSetActiveSlotPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SCinderAtlasSetActiveSlotPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;
            // The stack is read from the named hand at the time the queued task runs.
            ItemStack stack = player.getItemInHand(msg.hand);
            if (!(stack.getItem() instanceof CinderAtlasItem)) return;
            // The slot index is forwarded as received. Any range handling belongs to
            // setActiveSlot.
            CinderAtlasData.setActiveSlot(stack, msg.slotIndex);
        });
    }
}
