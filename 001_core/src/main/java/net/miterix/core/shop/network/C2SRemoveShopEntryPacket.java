/*
 * Client-to-server payload that asks the server to delete one shop entry, identified only by its
 * UUID, which is all the codec writes. The handler defers its work to the main server thread,
 * drops the request unless the sender is a player with permission level 2 or higher, removes the
 * entry from the level's shop data, and sends a sync only when something was actually removed.
 */
package net.miterix.core.shop.network;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.shop.WorldShopData;

public record C2SRemoveShopEntryPacket(UUID entryId) implements CustomPacketPayload {
    public static final Type<C2SRemoveShopEntryPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_remove_shop_entry_packet"));
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SRemoveShopEntryPacket> STREAM_CODEC =
            StreamCodec.composite(
                    UUIDUtil.STREAM_CODEC,
                    C2SRemoveShopEntryPacket::entryId,
                    C2SRemoveShopEntryPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SRemoveShopEntryPacket packet, IPayloadContext context) {
        // The shop data is changed inside enqueueWork rather than directly in the network handler.
        context.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) context.player();
            // A null player or one below level 2 is ignored without any reply.
            if (player != null && player.hasPermissions(2)) {
                WorldShopData data = WorldShopData.get(player.serverLevel());
                // A false result, such as a repeated request for an id already removed, sends no
                // sync.
                if (data.removeEntry(packet.entryId)) {
                    // Removal reuses the add packet's sync broadcast.
                    C2SAddShopEntryPacket.broadcastSync(data);
                }
            }
        });
    }
}
