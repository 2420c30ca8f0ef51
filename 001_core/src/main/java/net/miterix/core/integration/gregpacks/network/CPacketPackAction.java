/*
 * Carries a one-shot pack action from client to server, where handle passes the action code and
 * argument to PackActions.run on the server thread. Both values travel as single bytes.
 */
package net.miterix.core.integration.gregpacks.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.gregpacks.common.PackActions;

/**
 * Client requests a one-shot action, run on the server by {@link PackActions}.
 * Encoded as a byte action + a byte arg.
 */
public class CPacketPackAction implements CustomPacketPayload {
    public static final Type<CPacketPackAction> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c_packet_pack_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, CPacketPackAction> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> encode(msg, buf),
                    (RegistryFriendlyByteBuf buf) -> decode(buf));

    private final int action, arg;

    /**
     * The argument defaults to 0 for actions that need none.
     */
    public CPacketPackAction(int action) {
        this(action, 0);
    }

    public CPacketPackAction(int action, int arg) {
        this.action = action;
        this.arg = arg;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * writeByte keeps the low eight bits and readByte sign-extends, so an arg survives the round
     * trip only within -128..127; 200 arrives as -56.
     */
    public static void encode(CPacketPackAction msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.action);
        buf.writeByte(msg.arg);
    }

    public static CPacketPackAction decode(FriendlyByteBuf buf) {
        return new CPacketPackAction(buf.readByte(), buf.readByte());
    }

    public static void handle(CPacketPackAction msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // A sender that is not a server player gets its request dropped.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            PackActions.run(player, msg.action, msg.arg);
        });
    }
}
