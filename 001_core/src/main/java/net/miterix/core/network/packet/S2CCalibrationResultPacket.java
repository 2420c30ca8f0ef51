/*
 * Reports the outcome of a calibration attempt from server to client: the block, solved and
 * aligned flags, right out of total, drawn, and a lost string. encode and the buffer constructor
 * mirror each other field by field, so the order of the writes must match the order of the reads.
 * handle forwards all seven values to AstralPuzzleClient.calibrationResult on the main thread.
 */
package net.miterix.core.network.packet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.miterix.core.integration.astral.puzzle.client.AstralPuzzleClient;

/** Server -> client: result of a calibration attempt. */
public class S2CCalibrationResultPacket implements CustomPacketPayload {

    public static final Type<S2CCalibrationResultPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2_c_calibration_result_packet"));

    /**
     * Delegates to encode and the buffer constructor, so a field change must be made in both.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CCalibrationResultPacket> STREAM_CODEC =
            StreamCodec.ofMember((p, buf) -> p.encode(buf), buf -> new S2CCalibrationResultPacket(buf));

    private final BlockPos pos;
    private final boolean solved;
    private final boolean aligned;
    private final int right;
    private final int total;
    private final int drawn;
    private final String lost;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public S2CCalibrationResultPacket(BlockPos pos, boolean solved, boolean aligned, int right, int total, int drawn, String lost) {
        this.pos = pos;
        this.solved = solved;
        this.aligned = aligned;
        this.right = right;
        this.total = total;
        this.drawn = drawn;
        this.lost = lost;
    }

    public S2CCalibrationResultPacket(FriendlyByteBuf buf) {
        this.pos = buf.readBlockPos();
        this.solved = buf.readBoolean();
        this.aligned = buf.readBoolean();
        this.right = buf.readVarInt();
        this.total = buf.readVarInt();
        this.drawn = buf.readVarInt();
        // The 256-character limit matches the one used when writing; a longer string makes
        // decoding fail.
        this.lost = buf.readUtf(256);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBlockPos(pos);
        buf.writeBoolean(solved);
        buf.writeBoolean(aligned);
        buf.writeVarInt(right);
        buf.writeVarInt(total);
        buf.writeVarInt(drawn);
        // Writing a string longer than 256 characters fails here, before anything reaches the
        // client.
        buf.writeUtf(lost, 256);
    }

    public static void handle(S2CCalibrationResultPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Skips the client-only puzzle call when the code is not running on a client
            // distribution.
            if (!FMLEnvironment.dist.isClient()) return;
            AstralPuzzleClient.calibrationResult(msg.pos, msg.solved, msg.aligned, msg.right, msg.total, msg.drawn, msg.lost);
        });
    }
}
