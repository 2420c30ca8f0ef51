/*
 * Pushes a velocity computed on the server onto the client's local player. The server builds the
 * packet from three doubles, encode writes them as X, Y, Z and decode reads them back in that
 * order, and handle queues applyThrust on the client's main thread. The velocity replaces the
 * player's current motion rather than adding to it, and fall distance is cleared at the same time.
 */
package net.miterix.core.integration.gregpacks.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -> client: sets the local player's velocity to the jetpack velocity
 * sent by the server and resets its fall distance.
 */
public class SPacketJetpackThrust implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SPacketJetpackThrust> TYPE =
            new CustomPacketPayload.Type<>(
                    ResourceLocation.fromNamespaceAndPath("phoenixcore", "s_packet_jetpack_thrust"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SPacketJetpackThrust> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> encode(msg, buf),
                    (RegistryFriendlyByteBuf buf) -> decode(buf));

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Absolute velocity components in blocks per tick, the unit setDeltaMovement takes.
     */
    private final double velX, velY, velZ;

    public SPacketJetpackThrust(double velX, double velY, double velZ) {
        this.velX = velX;
        this.velY = velY;
        this.velZ = velZ;
    }

    /**
     * Three doubles make a fixed 24-byte payload; decode must read them in this same order.
     */
    public static void encode(SPacketJetpackThrust msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.velX);
        buf.writeDouble(msg.velY);
        buf.writeDouble(msg.velZ);
    }

    public static SPacketJetpackThrust decode(FriendlyByteBuf buf) {
        return new SPacketJetpackThrust(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(SPacketJetpackThrust msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> applyThrust(msg));
    }

    /**
     * Client-only because it touches Minecraft and LocalPlayer; keeping it apart from handle
     * leaves the shared entry point free of client classes.
     */
    @OnlyIn(Dist.CLIENT)
    private static void applyThrust(SPacketJetpackThrust msg) {
        LocalPlayer player = Minecraft.getInstance().player;
        // No local player exists outside a world, so the packet is dropped then.
        if (player == null) return;
        player.setDeltaMovement(msg.velX, msg.velY, msg.velZ);
        // Clearing fallDistance means a later landing does not count the height fallen before the
        // thrust toward fall damage.
        player.fallDistance = 0;
    }
}
