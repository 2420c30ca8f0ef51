/*
 * A payload with no fields, registered under its own channel id. It encodes to no bytes and
 * decodes to one shared instance, and its handler ignores it.
 */
package net.miterix.core.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Registered by PhoenixNetwork; nothing in the mod shows what it carries or does, so it carries nothing and does nothing. */
public record C2SCinderAtlasOpenCraftingTerminalPacket() implements CustomPacketPayload {

    public static final Type<C2SCinderAtlasOpenCraftingTerminalPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_cinder_atlas_open_crafting_terminal_packet"));

    /**
     * The unit codec accepts only values equal to its instance; every instance of a record with no
     * components is equal, so any instance encodes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SCinderAtlasOpenCraftingTerminalPacket> STREAM_CODEC = StreamCodec.unit(new C2SCinderAtlasOpenCraftingTerminalPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SCinderAtlasOpenCraftingTerminalPacket msg, IPayloadContext ctx) {}
}
