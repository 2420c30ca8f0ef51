package net.minecraft.world.level.material;

/** Stand-in: a block's colour on maps. */
public record MapColor(int id, int col) {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor COLOR_PURPLE = new MapColor(24, 0x7F3FB2);
}
