package net.minecraft.world.level.storage;

/** Stand-in: where worlds are saved. */
public class LevelStorageSource {
    /** One world's save folder, opened by the server that plays it. */
    public static class LevelStorageAccess {}
}
