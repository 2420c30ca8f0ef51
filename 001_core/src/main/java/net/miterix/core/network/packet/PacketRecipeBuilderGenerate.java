package net.miterix.core.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Registered by PhoenixNetwork; nothing in the mod shows what it carries or does, so it carries nothing and does nothing. */
public record PacketRecipeBuilderGenerate() implements CustomPacketPayload {

    public static final Type<PacketRecipeBuilderGenerate> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "packet_recipe_builder_generate"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PacketRecipeBuilderGenerate> STREAM_CODEC = StreamCodec.unit(new PacketRecipeBuilderGenerate());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PacketRecipeBuilderGenerate msg, IPayloadContext ctx) {}
}
