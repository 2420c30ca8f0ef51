package net.talmetro.solaris.client.color;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the colours Solaris has charted for each chunk (256 a chunk, row by row; 0 for uncharted), as it explores. */
public final class ChunkColorCache {
    private static final Map<ChunkKey, int[]> PIXELS = new HashMap<>();

    private ChunkColorCache() {}

    @Nullable
    public static int[] get(ChunkKey key) {
        return PIXELS.get(key);
    }

    /** Host: Solaris charts a chunk. */
    public static void put(ChunkKey key, int[] pixels) {
        PIXELS.put(key, pixels);
    }
}
