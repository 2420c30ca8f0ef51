package net.minecraft.client.sounds;

import it.unimi.dsi.fastutil.floats.FloatConsumer;

/**
 * Stand-in: the client's Ogg Vorbis decoder, which hands each decoded chunk's samples to a consumer. Nothing is
 * played, so the stand-in decodes no stream: each read finds its end.
 */
public class JOrbisAudioStream {
    /** Decodes the next chunk into the consumer; false at the stream's end. */
    private boolean readChunk(FloatConsumer output) {
        return false;
    }
}
