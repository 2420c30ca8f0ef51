/*
 * Copies decoded Ogg audio on the client to the vocal-vibrancy analyzer. While tracking is active,
 * readChunk's sample consumer is wrapped. Each sample goes to the original consumer first, then
 * into a per-stream buffer as a little-endian 16-bit value; when the buffer is full it is passed
 * on as 44100 Hz audio and cleared.
 */
package net.miterix.core.mixin.minecraft;

import it.unimi.dsi.fastutil.floats.FloatConsumer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.minecraft.client.sounds.JOrbisAudioStream;
import net.miterix.core.integration.vocal_vibrancy.VocalVibrancyClient;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(JOrbisAudioStream.class)
public abstract class MixinOggAudioStream {

    @Unique
    private final ByteBuffer phoenix$pcm = ByteBuffer.allocate(16384).order(ByteOrder.LITTLE_ENDIAN);

    @ModifyVariable(
        method = "readChunk",
        at = @At("HEAD"),
        argsOnly = true
    )
    private FloatConsumer phoenix$captureLivePCM(FloatConsumer original) {
        // This is checked once per chunk, so tracking that begins partway through a chunk starts
        // capturing at the next chunk.
        if (!VocalVibrancyClient.isAnyTracking()) return original;

        // 16 KB = 8192 16-bit samples, handed to the analyzer each time the buffer fills
        ByteBuffer pcm = this.phoenix$pcm;

        return sample -> {
            original.accept(sample);

            if (pcm.remaining() < 2) {
                pcm.flip();
                try {
                    VocalVibrancyClient.onPCMBuffer(pcm, 44100);
                } catch (Exception e) {
                    System.err.println("VocalVibrancy: PCM analysis error: " + e.getMessage());
                }
                pcm.clear();
            }

            // The sample is clamped to [-1, 1] before scaling; for example, 1.5 gives 32767 and
            // -0.5 gives -16383.
            short s = (short) (Math.max(-1f, Math.min(1f, sample)) * Short.MAX_VALUE);
            pcm.putShort(s);
        };
    }
}
