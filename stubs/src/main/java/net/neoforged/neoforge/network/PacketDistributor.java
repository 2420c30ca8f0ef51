/*
 * Runs the receiving handler inside the send call, on the caller's thread, instead of writing the
 * packet to a connection as NeoForge does.
 */
package net.neoforged.neoforge.network;

import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Stand-in: sends payloads within the one process. Each payload is written with its registered
 * STREAM_CODEC, read back, and handed to the handler registered for the receiving side. The client of
 * the integrated server is the player the host connected it as ({@link Minecraft#connect}), else its first player;
 * a connected client gets only its own player's packets.
 */
public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        Minecraft client = Minecraft.getInstance();
        MinecraftServer server = client.player != null ? client.getSingleplayerServer() : ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.getPlayerList().getPlayers().isEmpty()) {
            throw new IllegalStateException("no server connection to send " + payload.type().id() + " on");
        }
        ServerPlayer sender = client.player != null ? server.getPlayerList().getPlayer(client.player.getUUID())
                : server.getPlayerList().getPlayers().get(0);
        deliver(payload, PacketFlow.SERVERBOUND, sender);
        for (CustomPacketPayload p : more) deliver(p, PacketFlow.SERVERBOUND, sender);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && !client.player.getUUID().equals(player.getUUID())) return;
        deliver(payload, PacketFlow.CLIENTBOUND, player);
        for (CustomPacketPayload p : more) deliver(p, PacketFlow.CLIENTBOUND, player);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... more) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) sendToPlayer(player, payload, more);
    }

    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload, CustomPacketPayload... more) {
        for (ServerPlayer player : List.copyOf(level.getServer().getPlayerList().getPlayers())) {
            if (player.level() == level) sendToPlayer(player, payload, more);
        }
    }

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
            CustomPacketPayload payload, CustomPacketPayload... more) {
        for (ServerPlayer player : List.copyOf(level.getServer().getPlayerList().getPlayers())) {
            if (player != excluded && player.level() == level && player.distanceToSqr(x, y, z) < radius * radius) {
                sendToPlayer(player, payload, more);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, PacketFlow flow, Player player) {
        PayloadRegistrar.Entry entry = PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unknown payload " + payload.type().id());
        IPayloadHandler handler = flow == PacketFlow.SERVERBOUND ? entry.toServer() : entry.toClient();
        if (handler == null) throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent " + flow);
        // Only the built-in registries can be reached from the codec. A real connection's buffer
        // carries the server's full registry access, which includes data-pack registries.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
        StreamCodec codec = entry.codec();
        codec.encode(buf, payload);
        CustomPacketPayload received = (CustomPacketPayload) codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        // The context gives only the player and the flow. Its enqueueWork runs the work at once,
        // while NeoForge schedules it on the main thread.
        handler.handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return player;
            }

            @Override
            public PacketFlow flow() {
                return flow;
            }
        });
    }
}
