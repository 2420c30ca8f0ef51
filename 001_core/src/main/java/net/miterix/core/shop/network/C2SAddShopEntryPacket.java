/*
 * Carries an item and a price from client to server. The handler runs on the main thread through
 * enqueueWork. There it adds the listing to the overworld shop data and then sends every player
 * the full new list through S2CShopSyncPacket.
 */
package net.miterix.core.shop.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.shop.WorldShopData;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client -> server: an operator (permission level 2, as for removing) lists an item in the world shop at a price. */
public record C2SAddShopEntryPacket(ItemStack item, int price) implements CustomPacketPayload {
    public static final Type<C2SAddShopEntryPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_add_shop_entry_packet"));
    /**
     * Item first, then the price as a var-int; both sides must use the same order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SAddShopEntryPacket> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, C2SAddShopEntryPacket::item,
            ByteBufCodecs.VAR_INT, C2SAddShopEntryPacket::price,
            C2SAddShopEntryPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SAddShopEntryPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Nothing happens, and nothing is sent back, unless the sender is a server player with
            // permission level 2 and the price is not negative. A price of 0 is accepted.
            if (context.player() instanceof ServerPlayer player && player.hasPermissions(2) && packet.price >= 0) {
                WorldShopData data = WorldShopData.get(player.serverLevel());
                data.addEntry(packet.item, packet.price);
                // Sent after the add, so the list sent out already holds the new listing.
                broadcastSync(data);
            }
        });
    }

    /** Sends every player the shop's listings as they stand. */
    public static void broadcastSync(WorldShopData data) {
        PacketDistributor.sendToAllPlayers(new S2CShopSyncPacket(data.getEntries()));
    }
}
