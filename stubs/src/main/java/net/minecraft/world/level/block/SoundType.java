package net.minecraft.world.level.block;

/** Stand-in: a block's sound set, by name (the host plays no sound). */
public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType AMETHYST_CLUSTER = new SoundType("amethyst_cluster");
}
