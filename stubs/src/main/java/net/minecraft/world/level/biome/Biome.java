package net.minecraft.world.level.biome;

/** Stand-in: a biome (the stand-in world has none; biomes are named by key). */
public final class Biome {
    private Biome() {}
}
