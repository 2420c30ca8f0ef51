/*
 * Removes the multiblock target stored on a Cinder Core held in the given hand. The payload is
 * just the hand. The handler checks that the held item is a Cinder Core and then calls
 * CinderSchemaData.clearTarget on that stack.
 */
package net.miterix.core.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.common.item.cinder.CinderCoreItem;
import net.miterix.core.common.item.cinder.CinderSchemaData;
import net.miterix.core.network.PacketCodecs;

public record C2SCinderClearTargetPacket(InteractionHand hand) implements CustomPacketPayload {

    public static final Type<C2SCinderClearTargetPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_cinder_clear_target_packet"));

    /**
     * A single-field composite: only the hand, sent by enum ordinal.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SCinderClearTargetPacket> STREAM_CODEC =
        StreamCodec.composite(
            PacketCodecs.enumOrdinal(InteractionHand.class), C2SCinderClearTargetPacket::hand,
            C2SCinderClearTargetPacket::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SCinderClearTargetPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;
            ItemStack stack = player.getItemInHand(msg.hand);
            // This packet applies to a Cinder Core, not a Cinder Atlas, so an atlas in that hand
            // is ignored.
            if (!(stack.getItem() instanceof CinderCoreItem)) return;
            // Clearing acts on the whole stack, since a core has no loadouts or slots.
            CinderSchemaData.clearTarget(stack);
        });
    }
}
