package net.talmetro.solaris.client.render;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Stand-in: a mod's layer drawn over the map of a dimension. */
@FunctionalInterface
public interface MapLayer {
    void render(GuiGraphics g, ResourceLocation dimension, MapProjection projection, float partialTick);
}
