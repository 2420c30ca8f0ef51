package net.talmetro.wiki.ui.hud;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** The HUD's drawing helpers over {@link GuiGraphics}: colours, frames, gradients, lines and clipping. */
public final class GuiDraw {

    private GuiDraw() {}

    /** The colour with its alpha replaced by {@code alpha} (0..255). */
    public static int withAlpha(int argb, int alpha) {
        return (alpha & 0xFF) << 24 | (argb & 0xFFFFFF);
    }

    /** The colour {@code t} of the way from {@code a} to {@code b}, channel by channel, alpha included. */
    public static int mix(int a, int b, float t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = a >>> shift & 0xFF;
            int cb = b >>> shift & 0xFF;
            out |= Math.round(ca + (cb - ca) * t) << shift;
        }
        return out;
    }

    /**
     * Clips drawing to the rectangle between two corners given in the current pose's coordinates; undone with
     * {@code g.disableScissor()}.
     */
    public static void enableScissor(GuiGraphics g, int x1, int y1, int x2, int y2) {
        Matrix4f pose = g.pose().last().pose();
        Vector3f a = pose.transformPosition(x1, y1, 0, new Vector3f());
        Vector3f b = pose.transformPosition(x2, y2, 0, new Vector3f());
        g.enableScissor(Math.round(Math.min(a.x, b.x)), Math.round(Math.min(a.y, b.y)),
                Math.round(Math.max(a.x, b.x)), Math.round(Math.max(a.y, b.y)));
    }

    /** A frame {@code thickness} wide just inside the rectangle. */
    public static void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color, int thickness) {
        g.fill(x, y, x + w, y + thickness, color);
        g.fill(x, y + h - thickness, x + w, y + h, color);
        g.fill(x, y + thickness, x + thickness, y + h - thickness, color);
        g.fill(x + w - thickness, y + thickness, x + w, y + h - thickness, color);
    }

    /** A vertical gradient from {@code top} to {@code bottom} over the rectangle. */
    public static void drawGradientRect(GuiGraphics g, int x, int y, int w, int h, int top, int bottom) {
        g.fillGradient(x, y, x + w, y + h, top, bottom);
    }

    /** A one-pixel line between two points, inclusive. */
    public static void drawLine(GuiGraphics g, int x0, int y0, int x1, int y1, int color) {
        if (x0 == x1 || y0 == y1) {
            g.fill(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1) + 1, Math.max(y0, y1) + 1, color);
            return;
        }
        int dx = Math.abs(x1 - x0), dy = -Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1;
        int err = dx + dy;
        while (true) {
            g.fill(x0, y0, x0 + 1, y0 + 1, color);
            if (x0 == x1 && y0 == y1) return;
            int e2 = 2 * err;
            if (e2 >= dy) { err += dy; x0 += sx; }
            if (e2 <= dx) { err += dx; y0 += sy; }
        }
    }

    /** Draws the text wrapped to {@code width}, a line every 10 px, and returns the y below the last line. */
    public static int drawWrapped(GuiGraphics g, Font font, String text, int x, int y, int width, int color) {
        for (FormattedCharSequence line : font.split(Component.literal(text), width)) {
            g.drawString(font, line, x, y, color, false);
            y += 10;
        }
        return y;
    }
}
