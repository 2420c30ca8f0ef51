/*
 * Carries a player's Honey-Lattice command (press a cell, clear the board, or start a new pattern)
 * from client to server. On the server, handle checks the sender and the controller, applies the
 * command to the HoneyCrystallizationChamberMachine at pos, and answers with an
 * S2CHoneyLatticePacket snapshot. On the wire the packet is the block position followed by two
 * var-ints, action then cell, and the writer and reader lambdas must keep that order.
 */
package net.miterix.core.common.machine.multiblock.electric.honey;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.common.machine.multiblock.electric.HoneyCrystallizationChamberMachine;

/**
 * Client → server commands for the Honey-Lattice Apiary. Every command carries the
 * controller position and is re-validated server-side (range + formed structure).
 */
public record C2SHoneyLatticePacket(BlockPos pos, int action, int cell)
                implements CustomPacketPayload {

        /**
         * Action codes sent in the action field; cell is read only for PRESS, so CLEAR and
         * NEW_PATTERN may carry any cell value.
         */
        public static final int PRESS = 0;
        public static final int CLEAR = 1;
        public static final int NEW_PATTERN = 2;

        /**
         * Channel id for this payload; it must be the same on client and server and must differ
         * from the snapshot packet's id.
         */
        public static final Type<C2SHoneyLatticePacket> TYPE = new Type<>(
                        ResourceLocation.fromNamespaceAndPath("phoenixcore", "c2s_honey_lattice"));

        public static final StreamCodec<RegistryFriendlyByteBuf, C2SHoneyLatticePacket> STREAM_CODEC = StreamCodec
                        .of((buf, msg) -> {
                                buf.writeBlockPos(msg.pos);
                                buf.writeVarInt(msg.action);
                                buf.writeVarInt(msg.cell);
                        }, buf -> new C2SHoneyLatticePacket(buf.readBlockPos(), buf.readVarInt(),
                                        buf.readVarInt()));

        @Override
        public Type<? extends CustomPacketPayload> type() {
                return TYPE;
        }

        public static void handle(C2SHoneyLatticePacket msg, IPayloadContext ctx) {
                // The work runs on the server's main thread rather than the network thread, so the
                // machine's state is only touched there.
                ctx.enqueueWork(() -> {
                        if (!(ctx.player() instanceof ServerPlayer player))
                                return;
                        // Compares the squared distance to the block centre with 64 * 64, so a
                        // player more than 64 blocks away is dropped; at 70 blocks, 4900 > 4096.
                        if (player.distanceToSqr(msg.pos.getX() + 0.5, msg.pos.getY() + 0.5,
                                        msg.pos.getZ() + 0.5) > 64 * 64)
                                return;
                        HoneyCrystallizationChamberMachine machine = HoneyCrystallizationChamberMachine.at(
                                        player.level(), msg.pos);
                        // A missing or unformed controller ends the command silently, and no reply
                        // is sent.
                        if (machine == null || !machine.isFormed())
                                return;

                        // These defaults are what CLEAR and unknown action codes report: an empty
                        // message and not solved.
                        String message = "";
                        boolean solved = false;
                        switch (msg.action) {
                                case PRESS -> {
                                        HoneyCrystallizationChamberMachine.LatticeResult result =
                                                        machine.latticePress(msg.cell);
                                        message = result.message();
                                        solved = result.solved();
                                }
                                case CLEAR -> machine.latticeClear();
                                case NEW_PATTERN -> {
                                        machine.latticeNewPattern();
                                        message = "A new pattern forms.";
                                }
                                default -> {
                                }
                        }
                        // Each command that passes the checks gets a fresh snapshot, including
                        // unknown actions; open is false so the client refreshes rather than
                        // reopening the screen.
                        S2CHoneyLatticePacket.send(player,
                                        S2CHoneyLatticePacket.of(machine, false, message, solved));
                });
        }
}
