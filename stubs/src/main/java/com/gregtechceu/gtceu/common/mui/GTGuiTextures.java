package com.gregtechceu.gtceu.common.mui;

import brachy.modularui.api.drawable.IDrawable;
import brachy.modularui.screen.viewport.GuiContext;
import brachy.modularui.theme.WidgetTheme;

/** Stand-in: GT's GUI textures the project names; they draw nothing. */
public final class GTGuiTextures {
    public static final IDrawable BACKGROUND_INVERSE = new Texture("background_inverse");
    public static final IDrawable SLOT = new Texture("slot");
    public static final IDrawable PATTERN_OVERLAY = new Texture("pattern_overlay");

    private GTGuiTextures() {}

    /** A texture by name. */
    private record Texture(String name) implements IDrawable {
        @Override
        public void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme) {}
    }
}
