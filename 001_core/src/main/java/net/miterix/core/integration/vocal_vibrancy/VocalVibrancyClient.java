package net.miterix.core.integration.vocal_vibrancy;

import java.nio.ByteBuffer;

/**
 * The client's vocal analyser: the decoded sound the client plays is handed to it while anything tracks it
 * ({@code MixinOggAudioStream}). Nothing in the core starts tracking, so no sound is handed over.
 */
public final class VocalVibrancyClient {
    private VocalVibrancyClient() {}

    public static boolean isAnyTracking() {
        return false;
    }

    /** A buffer of 16-bit little-endian PCM at the sample rate; with no tracker it has no listener. */
    public static void onPCMBuffer(ByteBuffer pcm, int sampleRate) {}
}
