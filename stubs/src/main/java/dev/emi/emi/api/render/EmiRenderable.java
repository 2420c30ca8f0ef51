package dev.emi.emi.api.render;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in: something EMI can draw at a point (a stack, a category's icon). */
public interface EmiRenderable {
    void render(GuiGraphics draw, int x, int y, float delta);
}
