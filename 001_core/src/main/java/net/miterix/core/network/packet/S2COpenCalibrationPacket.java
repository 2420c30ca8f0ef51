/*
 * Tells the client to open the calibration view for a block, carrying that block's position, a
 * star chart kind, an int array of stars and a calibrated flag. encode and the buffer constructor
 * read and write these fields in the same order. The handler runs on the main thread and, on a
 * client only, forwards all four values to AstralPuzzleClient.openCalibration.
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
import net.miterix.core.integration.astral.puzzle.StarChart;
import net.miterix.core.integration.astral.puzzle.client.AstralPuzzleClient;

public class S2COpenCalibrationPacket implements CustomPacketPayload {

    public static final Type<S2COpenCalibrationPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("phoenixcore", "s2_c_open_calibration_packet"));
    public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenCalibrationPacket> STREAM_CODEC = StreamCodec.ofMember(S2COpenCalibrationPacket::encode,S2COpenCalibrationPacket::new);

    private final BlockPos pos;
    private final StarChart.Kind kind;
    private final int[] stars;
    private final boolean calibrated;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public S2COpenCalibrationPacket(BlockPos pos, StarChart.Kind kind, int[] stars, boolean calibrated) {
        this.pos = pos;
        this.kind = kind;
        this.stars = stars;
        this.calibrated = calibrated;
    }

    public S2COpenCalibrationPacket(FriendlyByteBuf buf) {
        this.pos = buf.readBlockPos();
        // The kind byte is clamped into the valid ordinal range before indexing. For example, with
        // three kinds a byte of 7 maps to index 2 and -1 maps to index 0.
        this.kind = StarChart.Kind.values()[Math.max(0, Math.min(buf.readByte(), StarChart.Kind.values().length - 1))];
        // Decoding rejects a stars array longer than 32 entries.
        this.stars = buf.readVarIntArray(32);
        this.calibrated = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBlockPos(this.pos);
        buf.writeByte(this.kind.ordinal());
        buf.writeVarIntArray(this.stars);
        buf.writeBoolean(this.calibrated);
    }

    public static void handle(S2COpenCalibrationPacket msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!FMLEnvironment.dist.isClient()) return;
            AstralPuzzleClient.openCalibration(msg.pos, msg.kind, msg.stars, msg.calibrated);
        });
    }
}
