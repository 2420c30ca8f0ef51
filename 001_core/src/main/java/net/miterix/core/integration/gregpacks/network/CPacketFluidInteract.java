/*
 * Gives a fluid-interaction payload its id and a codec that writes and reads no bytes. type()
 * hands the network layer that id, and handle is the static receiver.
 */
package net.miterix.core.integration.gregpacks.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client to server: a fluid interaction with the open pack's tank. It carries nothing and changes nothing.
 */
public class CPacketFluidInteract implements CustomPacketPayload {
    /**
     * Sender and receiver match the payload by this id, phoenixcore:c_packet_fluid_interact.
     */
    public static final Type<CPacketFluidInteract> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c_packet_fluid_interact"));
    /**
     * Writes no bytes and decodes each packet as a new instance, so only its arrival is conveyed.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CPacketFluidInteract> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> {}, buf -> new CPacketFluidInteract());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(CPacketFluidInteract msg, IPayloadContext ctx) {}
}
