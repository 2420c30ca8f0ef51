package net.talmetro.solaris.client.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Stand-in: the layers the full map and the minimap draw, in order. */
public final class MapLayers {
    private static final List<MapLayer> MAP = new ArrayList<>();
    private static final List<MapLayer> MINIMAP = new ArrayList<>();

    private MapLayers() {}

    public static void register(MapLayer layer) {
        MAP.add(layer);
    }

    public static void registerMinimap(MapLayer layer) {
        MINIMAP.add(layer);
    }

    public static List<MapLayer> layers() {
        return List.copyOf(MAP);
    }

    public static List<MapLayer> minimapLayers() {
        return List.copyOf(MINIMAP);
    }

    /** The full map draws its layers over the dimension. */
    public static void renderAll(GuiGraphics g, ResourceLocation dimension, MapProjection projection, float partialTick) {
        for (MapLayer layer : MAP) layer.render(g, dimension, projection, partialTick);
    }
}
