package net.talmetro.solaris.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.talmetro.solaris.client.render.UnexploredStyle;

/** Stand-in for Solaris, the maker's map mod (presented as loaded): how a dimension's unexplored map is drawn. */
public final class SolarisAPI {
    private static final Map<ResourceLocation, UnexploredStyle> STYLES = new HashMap<>();

    private SolarisAPI() {}

    public static void setUnexploredStyle(ResourceLocation dimension, UnexploredStyle style) {
        STYLES.put(dimension, style);
    }

    public static UnexploredStyle unexploredStyle(ResourceLocation dimension) {
        return STYLES.getOrDefault(dimension, UnexploredStyle.DARK);
    }
}
