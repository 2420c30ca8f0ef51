/*
 * Snapshot of one Honey-Lattice controller, sent from the server to a single player. of reads the
 * board and counters from the machine, send delivers the packet, and on the client handle passes
 * it to HoneyLatticeClientHandler on the main thread. encode and decode walk the same field order:
 * position, the open flag, six var-ints, the message and the solved flag. A new field has to be
 * added at the same place in both methods.
 */
package net.miterix.core.common.machine.multiblock.electric.honey;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.client.gui.honey.HoneyLatticeClientHandler;
import net.miterix.core.common.machine.multiblock.electric.HoneyCrystallizationChamberMachine;

/**
 * Server → client game snapshot for the Honey-Lattice Apiary. It carries everything the
 * client screen needs to render: the board, the target, the move/charge/solve counters
 * and a feedback label.
 *
 * <p>{@code open} distinguishes "open the GUI" from a mere state refresh.
 */
public record S2CHoneyLatticePacket(BlockPos pos, boolean open, int state, int target, int moves,
                int par, int charges, int solves, String message, boolean solved)
                implements CustomPacketPayload {

        /**
         * Channel id for the snapshot; it is distinct from the command packet's c2s id, so each
         * direction has its own payload type.
         */
        public static final Type<S2CHoneyLatticePacket> TYPE = new Type<>(
                        ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2c_honey_lattice"));

        public static final StreamCodec<RegistryFriendlyByteBuf, S2CHoneyLatticePacket> STREAM_CODEC = StreamCodec
                        .of((buf, msg) -> encode(msg, buf),
                                        buf -> decode(buf));

        @Override
        public Type<? extends CustomPacketPayload> type() {
                return TYPE;
        }

        /**
         * Reads the machine's current getters, so a snapshot built right after a command shows the
         * state that command left; open, message and solved come from the caller rather than from
         * the machine.
         */
        public static S2CHoneyLatticePacket of(HoneyCrystallizationChamberMachine machine,
                        boolean open, String message, boolean solved) {
                return new S2CHoneyLatticePacket(machine.getBlockPos(), open,
                                machine.getLatticeState(), machine.getLatticeTarget(),
                                machine.getLatticeMoves(), machine.getLatticePar(),
                                machine.getSeedCharges(), machine.getLatticeSolves(), message,
                                solved);
        }

        public static void send(ServerPlayer player, S2CHoneyLatticePacket packet) {
                PacketDistributor.sendToPlayer(player, packet);
        }

        /**
         * The write order here is the wire format; decode must read the same fields in the same
         * order, or every later field is misread.
         */
        private static void encode(S2CHoneyLatticePacket m, FriendlyByteBuf buf) {
                buf.writeBlockPos(m.pos);
                buf.writeBoolean(m.open);
                buf.writeVarInt(m.state);
                buf.writeVarInt(m.target);
                buf.writeVarInt(m.moves);
                buf.writeVarInt(m.par);
                buf.writeVarInt(m.charges);
                buf.writeVarInt(m.solves);
                // Messages are capped at 256 characters; a longer one is rejected by the buffer
                // when encoding, and decode reads with the same limit.
                buf.writeUtf(m.message, 256);
                buf.writeBoolean(m.solved);
        }

        /**
         * Java evaluates the constructor arguments left to right, which keeps these reads in the
         * same order as the record components and the writes in encode.
         */
        private static S2CHoneyLatticePacket decode(FriendlyByteBuf buf) {
                return new S2CHoneyLatticePacket(buf.readBlockPos(), buf.readBoolean(),
                                buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                                buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                                buf.readUtf(256), buf.readBoolean());
        }

        public static void handle(S2CHoneyLatticePacket msg, IPayloadContext ctx) {
                // The client handler is only referenced inside the lambda, and it runs on the
                // client's main thread, where screen state can be updated.
                ctx.enqueueWork(() -> HoneyLatticeClientHandler.accept(msg));
        }
}
