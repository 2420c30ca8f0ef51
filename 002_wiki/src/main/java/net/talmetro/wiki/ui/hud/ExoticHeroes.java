package net.talmetro.wiki.ui.hud;

import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * Animated hero figures for the exotic hatch pages: a fluid orb for source hatches and a loom of
 * waving strands for thread hatches.
 */
public final class ExoticHeroes {

    private ExoticHeroes() {}

    /**
     * Fractional part in [0, 1), also for negative input: frac(-0.25) = 0.75, which keeps reversed
     * phases in range.
     */
    private static float frac(final float v) {
        return v - (float) Math.floor(v);
    }

    /** Plots a filled square of radius {@code r} centred on ({@code x}, {@code y}). */
    private static void dot(final GuiGraphics g, final float x, final float y, final int r, final int color) {
        // Right and bottom edges of fill are exclusive, hence the +1: r = 0 plots one pixel, r = 1
        // a 3x3 square.
        g.fill(Math.round(x) - r, Math.round(y) - r, Math.round(x) + r + 1, Math.round(y) + r + 1, color);
    }

    public static Heroes.Hero sourceOrb(final Supplier<Float> fill, final boolean inward, final int color) {
        return (g, x, y, w, h, t) -> {
            final float level = Mth.clamp(fill.get(), 0, 1);
            final float cx = x + w / 2f;
            final float cy = y + h / 2f;
            // Leaves 6px on each side for the rings, which are stretched 1.5x wide, and 2px above
            // and below. A 64x64 box gives r = min(26, 30) = 26.
            final float r = Math.min(w / 2f - 6, h / 2f - 2);
            if (r < 6) return;                                      // too small to draw; draw nothing
            // Three faint rings of dots orbiting around the orb.
            for (int i = 0; i < 3; i++) {
                final float hr = r + 2f + i * 2;
                final float sweep = t * (0.5f + i * 0.25f) * (inward ? -1 : 1);
                for (int k = 0; k < 12; k++) {
                    final double a = sweep + k * Math.PI * 2 / 12 + i;
                    dot(g, cx + (float) Math.cos(a) * hr * 1.5f, cy + (float) Math.sin(a) * hr * 0.6f, 0,
                            GuiDraw.withAlpha(color, 112 - i * 32));
                }
            }
            // Level 0 puts the waterline at cy + r, the disc's bottom, so nothing fills; level 1
            // puts it at cy - r, the top.
            final float top = cy + r - level * 2 * r;               // waterline
            for (int row = (int) -r; row <= r; row++) {
                final float py = cy + row;
                // max(0, ...) keeps sqrt away from negatives caused by float rounding; the rim
                // rows come out with half 0 and are skipped.
                final float half = (float) Math.sqrt(Math.max(0, r * r - row * row));
                if (half <= 0) continue;
                g.fill(Math.round(cx - half), Math.round(py), Math.round(cx + half), Math.round(py) + 1,
                        GuiDraw.withAlpha(color, 18));              // dim backing for the whole disc
                if (level <= 0) continue;
                final float ripple = (float) Math.sin(t * 2.2f + row * 0.7f) * 1.2f
                        * Math.min(1, level * 4);                   // calm when nearly empty
                if (py + ripple < top) continue;                    // above the (rippled) waterline: nothing
                // Depth runs from 0 at the waterline to 1 a full diameter below, so the mix fades
                // from 0.25 at the surface to nothing at the bottom.
                final float depth = Mth.clamp((py - top) / (2 * r), 0, 1);
                final int c = GuiDraw.mix(color, -1, 0.25f * (1 - depth));   // crest near the waterline
                g.fill(Math.round(cx - half), Math.round(py), Math.round(cx + half), Math.round(py) + 1,
                        GuiDraw.withAlpha(c, 144));
            }
            for (int k = 0; k < 40; k++) {
                final double a = k * Math.PI * 2 / 40;
                dot(g, cx + (float) Math.cos(a) * r, cy + (float) Math.sin(a) * r, 0, GuiDraw.withAlpha(color, 176));
            }
            final int motes = 9;                                    // drifting motes around the orb
            for (int i = 0; i < motes; i++) {
                final float phase = frac(t * 0.22f + (float) i / motes);
                // Motes travel between the centre and r + 14, then wrap, since phase comes from
                // frac.
                final float radius = (inward ? 1 - phase : phase) * (r + 14);      // inward: shrinking; outward: growing
                final double a = t * 1.1f + i * 2.4f + phase * 4;
                final float alpha = (float) Math.sin(phase * Math.PI); // fade in, then fade out
                dot(g, cx + (float) Math.cos(a) * radius * 1.4f, cy + (float) Math.sin(a) * radius * 0.7f, 1,
                        GuiDraw.withAlpha(-1, (int) (192 * alpha)));
            }
        };
    }

    public static Heroes.Hero threadLoom(final Supplier<Float> fill, final boolean inward, final int color,
            final int star) {
        return (g, x, y, w, h, t) -> {
            final float level = Mth.clamp(fill.get(), 0, 1);
            for (int i = 0; i < 14; i++) {                          // fixed starfield
                // Fixed multipliers scatter the 14 stars without randomness, so they stay in the
                // same places every frame.
                final float sx = x + (i * 53 % 97) / 97f * w;
                final float sy = y + (i * 31 % 89) / 89f * h;
                final float twinkle = 0.35f + 0.65f * (0.5f + 0.5f * (float) Math.sin(t * 1.7f + i * 1.9f));
                dot(g, sx, sy, 0, GuiDraw.withAlpha(star, (int) (144 * twinkle)));
            }
            final int strands = 6;                                  // the gauge: one lit strand per fill sixth
            // Level 0.4 lights round(2.4) = 2 strands. The max(1, ...) floor alone would light one
            // strand at empty, but the level > 0 test below keeps them all dark.
            final int lit = Math.max(1, Math.round(level * strands));
            final float dir = inward ? -1 : 1;                      // inward: waves run backward; otherwise forward
            for (int s = 0; s < strands; s++) {
                final boolean on = s < lit && level > 0;
                final float baseY = y + h * (s + 0.5f) / strands;
                final float amp = (on ? 2 + 4 * level : 1) * (0.7f + 0.3f * (s % 3)); // lit strands dance, dark ones hang nearly flat
                final int c = on ? GuiDraw.withAlpha(color, 224) : GuiDraw.withAlpha(color, 53);
                int px = x;
                int py = Math.round(baseY);
                // px and py start at the left end, so every segment joins the previous endpoint
                // and the strand has no gaps.
                for (int i = 1; i <= w; i += 2) {                   // trace the strand in 2px segments
                    final float wave = (float) Math.sin(i * 0.11f + s * 1.3f + dir * t * (on ? 1.8f : 0.5f)) * amp;
                    final int cxp = x + i;
                    final int cyp = Math.round(baseY + wave);
                    GuiDraw.drawLine(g, px, py, cxp, cyp, c);
                    px = cxp;
                    py = cyp;
                }
                if (on) {                                           // a spark riding the lit strands
                    final float bead = frac(t * (0.25f + s * 0.04f) * dir + s * 0.17f);
                    final float bx = x + bead * w;
                    // Same phase formula as the strand trace, with bx - x standing in for i, so
                    // the spark sits on the drawn line.
                    final float by = baseY + (float) Math.sin((bx - x) * 0.11f + s * 1.3f + dir * t * 1.8f) * amp;
                    dot(g, bx, by, 1, GuiDraw.withAlpha(-1, 224));
                }
            }
        };
    }
}
