package net.miterix.core.integration.drone.client;

import brachy.modularui.api.drawable.IDrawable;
import brachy.modularui.screen.viewport.GuiContext;
import brachy.modularui.theme.WidgetTheme;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Flat panel backdrop for the drone controller UI: a dark gradient body + a 1px accent border.
 * Kept deliberately simple — one {@link #draw} call, no state.
 */
@OnlyIn(Dist.CLIENT)
public class DroneUIBackground implements IDrawable {

    /** Body gradient: dark purple-black at the top, slightly darker at the bottom (ARGB). */
    private static final int BG_COLOR_A = 0xFF1A1428;
    private static final int BG_COLOR_B = 0xFF120E1E;
    /** 1px border — muted purple. */
    private static final int BORDER_COLOR = 0xFF4A3F7A;

    @Override
    public void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme) {
        GuiGraphics graphics = context.getGraphics();
        // The gradient runs from BG_COLOR_A at the top edge to BG_COLOR_B at the bottom.
        graphics.fillGradient(x, y, x + width, y + height, BG_COLOR_A, BG_COLOR_B);
        // 1px border on every edge.
        graphics.fill(x, y, x + width, y + 1, BORDER_COLOR);
        // Fill end coordinates are exclusive, so height - 1 to height is the last pixel row; the
        // right edge works the same way. The corners are painted twice with the same opaque
        // colour.
        graphics.fill(x, y + height - 1, x + width, y + height, BORDER_COLOR);
        graphics.fill(x, y, x + 1, y + height, BORDER_COLOR);
        graphics.fill(x + width - 1, y, x + width, y + height, BORDER_COLOR);
    }
}
