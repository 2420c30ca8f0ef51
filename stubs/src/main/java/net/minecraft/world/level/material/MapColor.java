package net.minecraft.world.level.material;

/** Stand-in: a block's colour on maps. */
public class MapColor {
    /**
     * Only two of vanilla's map colours are here.
     */
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor COLOR_PURPLE = new MapColor(24, 0x7F3FB2);

    public final int id;
    public final int col;

    public MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
