package net.talmetro.solaris.client.render;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in: discs and rings drawn as rows of fills. */
public final class SmoothShapes {
    private SmoothShapes() {}

    public static void drawCircle(GuiGraphics g, int cx, int cy, int r, int argb) {
        for (int dy = -r; dy <= r; dy++) {
            int half = (int) Math.round(Math.sqrt((double) r * r - (double) dy * dy));
            g.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, argb);
        }
    }

    public static void drawRing(GuiGraphics g, int cx, int cy, int r, int argb) {
        for (int dy = -r; dy <= r; dy++) {
            int half = (int) Math.round(Math.sqrt((double) r * r - (double) dy * dy));
            g.fill(cx - half, cy + dy, cx - half + 1, cy + dy + 1, argb);
            g.fill(cx + half, cy + dy, cx + half + 1, cy + dy + 1, argb);
        }
    }
}
