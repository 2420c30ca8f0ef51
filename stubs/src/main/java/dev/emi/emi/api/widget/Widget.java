package dev.emi.emi.api.widget;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in: one part of a recipe card, with where it sits and how it draws. */
public abstract class Widget {
    public abstract Bounds getBounds();

    public abstract void render(GuiGraphics draw, int mouseX, int mouseY, float delta);
}
