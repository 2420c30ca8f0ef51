package net.talmetro.solaris.client.render;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the backdrops mods draw under a dimension's unexplored map. */
public final class UnexploredBackdrops {
    private static final Map<ResourceLocation, Backdrop> BACKDROPS = new HashMap<>();

    private UnexploredBackdrops() {}

    @FunctionalInterface
    public interface Backdrop {
        void draw(GuiGraphics g, int left, int top, int right, int bottom, double centerX, double centerZ, float partialTick);
    }

    public static void set(ResourceLocation dimension, Backdrop backdrop) {
        BACKDROPS.put(dimension, backdrop);
    }

    @Nullable
    public static Backdrop get(ResourceLocation dimension) {
        return BACKDROPS.get(dimension);
    }
}
