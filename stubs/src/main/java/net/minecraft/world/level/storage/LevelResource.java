package net.minecraft.world.level.storage;

/** Stand-in: a place inside a world's folder. */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
}
