package net.miterix.core.network.packet;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Registered by PhoenixNetwork; nothing in the mod shows what it carries or does, so it carries nothing and does nothing. */
public record C2SCinderAtlasRequestMaterialsPacket() implements CustomPacketPayload {

    public static final Type<C2SCinderAtlasRequestMaterialsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2_s_cinder_atlas_request_materials_packet"));

    public static final StreamCodec<RegistryFriendlyByteBuf, C2SCinderAtlasRequestMaterialsPacket> STREAM_CODEC = StreamCodec.unit(new C2SCinderAtlasRequestMaterialsPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(C2SCinderAtlasRequestMaterialsPacket msg, IPayloadContext ctx) {}
}
