/*
 * Carries the shop's full list of listings from server to client, each entry encoded with
 * ShopEntry's codec. The handler, queued on the client's main thread, replaces a static list that
 * the shop screen reads through clientEntries. Each sync replaces the whole list; nothing is
 * merged.
 */
package net.miterix.core.shop.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.miterix.core.shop.WorldShopData;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server -> client: the world shop's listings; the client keeps the latest for its shop screen. */
public record S2CShopSyncPacket(List<WorldShopData.ShopEntry> entries) implements CustomPacketPayload {
    public static final Type<S2CShopSyncPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2_c_shop_sync_packet"));
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CShopSyncPacket> STREAM_CODEC = StreamCodec.composite(
            WorldShopData.ShopEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), S2CShopSyncPacket::entries,
            S2CShopSyncPacket::new);

    /**
     * Starts as an empty list, so a read before the first sync gets an empty list rather than
     * null.
     */
    private static List<WorldShopData.ShopEntry> clientEntries = List.of();

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(S2CShopSyncPacket packet, IPayloadContext context) {
        // List.copyOf keeps an unmodifiable snapshot, so the kept list can't change under readers
        // after the handler has run.
        context.enqueueWork(() -> clientEntries = List.copyOf(packet.entries));
    }

    /** The listings the client last received. */
    public static List<WorldShopData.ShopEntry> clientEntries() {
        return clientEntries;
    }
}
