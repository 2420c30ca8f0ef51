package net.talmetro.solaris.client.render;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in: a thick line drawn as square fills along it. */
public final class LineRenderer {
    private LineRenderer() {}

    public static void drawLine(GuiGraphics g, int x1, int y1, int x2, int y2, int thickness, int argb) {
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        int half = thickness / 2;
        for (int i = 0; i <= steps; i++) {
            int x = steps == 0 ? x1 : x1 + (x2 - x1) * i / steps;
            int y = steps == 0 ? y1 : y1 + (y2 - y1) * i / steps;
            g.fill(x - half, y - half, x - half + thickness, y - half + thickness, argb);
        }
    }
}
