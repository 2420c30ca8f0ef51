package com.gregtechceu.gtceu.api.data.worldgen;

/** Stand-in: GT's world-generation helpers. */
public final class WorldGeneratorUtils {
    private WorldGeneratorUtils() {}

    /** Drops the veins GT cached per level; the host generates no world, so it caches none. */
    public static void invalidateOreVeinCache() {}
}
