/*
 * Stores the version but never compares it with the other side's. NeoForge compares versions when
 * a connection is made.
 */
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Stand-in: records each payload type with its codec and the handler of the side it travels to. */
public class PayloadRegistrar {
    /** A registered payload: its codec, and its handler on the receiving side of each direction. */
    public record Entry(StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec,
                        IPayloadHandler<?> toServer, IPayloadHandler<?> toClient) {}

    /** Every payload registered by any mod, by id. */
    public static final Map<ResourceLocation, Entry> REGISTERED = new LinkedHashMap<>();

    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version);
    }

    /**
     * Returns this registrar unchanged. NeoForge's returns a copy whose payloads a connection may
     * lack.
     */
    public PayloadRegistrar optional() {
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, null);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, null, handler);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, handler);
    }

    private PayloadRegistrar add(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec,
            IPayloadHandler<?> toServer, IPayloadHandler<?> toClient) {
        if (REGISTERED.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " registered twice");
        REGISTERED.put(type.id(), new Entry(codec, toServer, toClient));
        return this;
    }

    public String version() {
        return version;
    }
}
