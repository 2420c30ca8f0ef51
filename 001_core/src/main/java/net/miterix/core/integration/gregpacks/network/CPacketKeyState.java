/*
 * Gives a key-state payload its id and a byte-free codec; type() returns that id so the codec and
 * the static handle method can be found for it.
 */
package net.miterix.core.integration.gregpacks.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client to server: the state of the pack's keys. It carries nothing and changes nothing.
 */
public class CPacketKeyState implements CustomPacketPayload {
    /**
     * The id phoenixcore:c_packet_key_state is what both sides register and match the payload by.
     */
    public static final Type<CPacketKeyState> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c_packet_key_state"));
    /**
     * Encodes nothing; decoding builds a fresh instance without reading from the buffer.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CPacketKeyState> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> {}, buf -> new CPacketKeyState());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(CPacketKeyState msg, IPayloadContext ctx) {}
}
