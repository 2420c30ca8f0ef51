/*
 * Gives a tank-sync payload its id and a codec that writes and reads no bytes; type() returns that
 * id, and handle is the static receiver.
 */
package net.miterix.core.integration.gregpacks.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server to client: the pack's tank, for the client to show. It carries nothing and changes nothing.
 */
public class SPacketFluidSync implements CustomPacketPayload {
    /**
     * The id phoenixcore:s_packet_fluid_sync is what both sides register and match the payload by.
     */
    public static final Type<SPacketFluidSync> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "s_packet_fluid_sync"));
    /**
     * Encodes nothing; decoding builds a fresh instance without reading from the buffer.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SPacketFluidSync> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> {}, buf -> new SPacketFluidSync());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SPacketFluidSync msg, IPayloadContext ctx) {}
}
