/*
 * Defines the two custom payloads behind the infuser screen and registers a handler for each. Open
 * goes from server to client with the controller's position, and the client opens the screen for
 * it. Control goes from client to server with a control index and value, and these are applied to
 * the formed infuser at that position. Both handlers use enqueueWork to move their work onto the
 * main thread. register() must run during payload registration, before either packet is sent.
 */
package net.miterix.core.common.machine.multiblock.infuser;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.miterix.core.client.infuser.InfuserClientHandler;

/** The Phoenix Infuser's screen: the open packet, and its mode buttons. */
public final class InfuserPackets {

    /**
     * A private constructor keeps the holder from being instantiated, since it has only static
     * members.
     */
    private InfuserPackets() {}

    /** Sent to a player when they open the controller's screen. */
    public record Open(BlockPos pos) implements CustomPacketPayload {
        /**
         * This identifier names the payload on the wire, and both sides take it from this one
         * constant.
         */
        public static final CustomPacketPayload.Type<Open> TYPE =
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_infuser_open"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Open> CODEC =
                StreamCodec.of((buf, m) -> buf.writeBlockPos(m.pos), buf -> new Open(buf.readBlockPos()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client to server: set a control. which 0 = mode (0 burn, 1 renew). */
    public record Control(BlockPos pos, int which, int value) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Control> TYPE =
                new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2s_infuser"));
        /**
         * The codec writes pos, which and value, in that order, and the reader must read them back
         * in the same order or the fields get mixed up. As var-ints, small values such as 0 or 1
         * take one byte each.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Control> CODEC =
                StreamCodec.of((buf, m) -> {
                    buf.writeBlockPos(m.pos);
                    buf.writeVarInt(m.which);
                    buf.writeVarInt(m.value);
                }, buf -> new Control(buf.readBlockPos(), buf.readVarInt(), buf.readVarInt()));

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The handler runs on the client. enqueueWork defers opening the screen to the main thread
     * rather than the network thread.
     */
    private static void onOpen(Open msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> InfuserClientHandler.open(msg.pos()));
    }

    private static void onControl(Control msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // A payload that did not come from a server player is dropped.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            // The squared distance to the block's centre is compared with 64×64 = 4096. A player
            // 70 blocks away gives 4900, which is over the limit, so the change is ignored.
            if (player.distanceToSqr(msg.pos.getX() + 0.5, msg.pos.getY() + 0.5, msg.pos.getZ() + 0.5) > 64 * 64) return;
            // Only a formed infuser receives the control; any other machine, or an empty position,
            // is skipped. control() then ignores any index other than 0 and maps any value other
            // than RENEW to BURN.
            if (MetaMachine.getMachine(player.serverLevel(), msg.pos) instanceof PhoenixInfuserMachine m && m.isFormed()) {
                m.control(msg.which, msg.value);
            }
        });
    }

    public static void register(PayloadRegistrar registrar) {
        // Open is bound to the client direction and Control to the server direction, each with its
        // own codec and handler.
        registrar.playToClient(Open.TYPE, Open.CODEC, InfuserPackets::onOpen);
        registrar.playToServer(Control.TYPE, Control.CODEC, InfuserPackets::onControl);
    }
}
