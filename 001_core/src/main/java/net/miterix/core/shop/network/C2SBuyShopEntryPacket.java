/*
 * Declares the client-to-server buy message: it carries only a listing's id, together with its
 * payload type and stream codec.
 */
package net.miterix.core.shop.network;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Registered by PhoenixNetwork; nothing in the mod shows how a listing is paid for, so a buy changes nothing. */
public record C2SBuyShopEntryPacket(UUID entryId) implements CustomPacketPayload {
    public static final Type<C2SBuyShopEntryPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_buy_shop_entry_packet"));
    /**
     * The id is written with UUIDUtil's stream codec, as ShopEntry writes its own id, so the id a
     * client got in a sync comes back the same.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SBuyShopEntryPacket> STREAM_CODEC =
            StreamCodec.composite(UUIDUtil.STREAM_CODEC, C2SBuyShopEntryPacket::entryId, C2SBuyShopEntryPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SBuyShopEntryPacket packet, IPayloadContext context) {}
}
