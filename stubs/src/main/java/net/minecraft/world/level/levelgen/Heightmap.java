package net.minecraft.world.level.levelgen;

/** Stand-in: a chunk's column heights. */
public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        WORLD_SURFACE, MOTION_BLOCKING
    }
}
