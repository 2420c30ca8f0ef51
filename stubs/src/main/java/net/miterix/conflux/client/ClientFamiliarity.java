package net.miterix.conflux.client;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: how familiar this client's player is with each chunk of a dimension (0 for never visited), as the server syncs it. */
public final class ClientFamiliarity {
    private static final Map<String, Integer> LEVELS = new HashMap<>();

    private ClientFamiliarity() {}

    public static int level(String dimension, int chunkX, int chunkZ) {
        return LEVELS.getOrDefault(dimension + "/" + chunkX + "/" + chunkZ, 0);
    }

    /** Host: the server syncs a chunk's familiarity. */
    public static void sync(String dimension, int chunkX, int chunkZ, int level) {
        LEVELS.put(dimension + "/" + chunkX + "/" + chunkZ, level);
    }
}
