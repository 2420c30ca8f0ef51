/*
 * Renames one loadout of a Cinder Atlas in the player's hand. The client sends the hand, the
 * loadout index and the new name. The server takes the stack from that hand, checks that it is a
 * Cinder Atlas, and writes the name through CinderAtlasData.setLoadoutName. The length cap is
 * enforced at decode time by the string codec, not by the handler.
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

public record C2SCinderAtlasRenameLoadoutPacket(InteractionHand hand, int loadoutIndex, String name) implements CustomPacketPayload {

    /**
     * Shared by the codec, so both ends use the same limit.
     */
    private static final int MAX_NAME_LENGTH = 32;

    public static final Type<C2SCinderAtlasRenameLoadoutPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_cinder_atlas_rename_loadout_packet"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2SCinderAtlasRenameLoadoutPacket> STREAM_CODEC =
            StreamCodec.composite(
                    PacketCodecs.enumOrdinal(InteractionHand.class),
                    C2SCinderAtlasRenameLoadoutPacket::hand,
                    ByteBufCodecs.VAR_INT,
                    C2SCinderAtlasRenameLoadoutPacket::loadoutIndex,
                    ByteBufCodecs.stringUtf8(MAX_NAME_LENGTH),
                    C2SCinderAtlasRenameLoadoutPacket::name,
                    C2SCinderAtlasRenameLoadoutPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SCinderAtlasRenameLoadoutPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            ServerPlayer player = (ServerPlayer) ctx.player();
            if (player == null) return;
            ItemStack stack = player.getItemInHand(msg.hand);
            // Only a Cinder Atlas in the named hand is renamed.
            if (!(stack.getItem() instanceof CinderAtlasItem)) return;
            // The loadout index and name go through unchanged, with no bounds or emptiness check
            // here.
            CinderAtlasData.setLoadoutName(stack, msg.loadoutIndex, msg.name);
        });
    }
}
