package net.miterix.core.client.nullwell;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.talmetro.wiki.ui.hud.GuiDraw;

/**
 * The well drawn as what it is — a small black hole.
 *
 * Everything here comes from the machine's real state: how big the singularity
 * has grown, how close the field has come to letting go, how hard it is eating,
 * and how hard it is spilling out. Low stability adds a faint tremor.
 */
public final class NullWellArt {

    private NullWellArt() {}

    // --- the one palette, shared by the icon and the screen ------------------

    public static final int INK = 0xFF07030F;

    public static final int GRID = 0xFF3B2A5C;
    public static final int LILAC = 0xFFC98CFF;
    public static final int AMBER = 0xFFFFC44D;
    public static final int RED = 0xFFFF4A5A;
    public static final int RADIANCE = 0xFFE8F6FF;

    public static float time() {
        return Util.getMillis() / 1000f;
    }

    /** The ring colour for a given stability — lilac, warning amber, then red. */
    public static int ringColor(float stability) {
        // Full lilac from 66 up. Between 33 and 66 amber and lilac are blended with a weight
        // running from 0 at 33 to 1 at 66, so stability 49.5 gives a weight of 0.5. Below 33, red
        // and amber are blended with weight stability / 33.
        if (stability >= 66f) return LILAC;
        if (stability >= 33f) return GuiDraw.mix(AMBER, LILAC, (stability - 33f) / 33f);
        return GuiDraw.mix(RED, AMBER, stability / 33f);
    }

    /**
     * Draws the singularity into a virtual square.
     *
     * @param massFrac     current mass over the limit
     * @param comfortFrac  the holding band as a fraction of the same scale
     * @param stability    0-100
     * @param feed         how fast matter is falling in, 0-1
     * @param draw         how brightly energy is leaving, 0-1
     * @param live         false draws only the grid, the ceilings and "no field"
     */
    public static void draw(GuiGraphics g, int x, int y, int size, float massFrac, float comfortFrac,
                            float stability, float feed, float draw, boolean live) {
        draw(g, x, y, size, massFrac, comfortFrac, stability, feed, draw, live, true);
    }

    public static void draw(GuiGraphics g, int x, int y, int size, float massFrac, float comfortFrac,
                            float stability, float feed, float draw, boolean live, boolean framed) {
        float t = time();
        int cx = x + size / 2;
        int cy = y + size / 2;
        // The 3 px margin keeps the outermost dots and dashes inside the frame. For size 148 the
        // centre is 74 px in and R is 71.
        float R = size / 2f - 3f;

        if (framed) {
            g.fill(x, y, x + size, y + size, INK);
            GuiDraw.drawBorder(g, x, y, size, size, GuiDraw.withAlpha(GRID, 0xFF), 1);
        }

        // --- the grid the field is pinned against ----------------------------
        // Spokes, and two dotted rings, drawn faint.
        for (int i = 0; i < 12; i++) {
            float a = i * (float) Math.PI / 6f;
            for (float d = R * 0.12f; d < R; d += 4f) {
                dot(g, cx + Mth.cos(a) * d, cy + Mth.sin(a) * d, 1, GuiDraw.withAlpha(GRID, 0x70));
            }
        }
        dottedRing(g, cx, cy, R * 0.34f, 28, GuiDraw.withAlpha(GRID, 0xA0));
        dottedRing(g, cx, cy, R * 0.67f, 44, GuiDraw.withAlpha(GRID, 0xA0));

        // The two ceilings: the comfort band and the absolute mass limit. Drawn
        // before the event horizon so they read as fixed lines on the grid.
        float limitR = R * 0.9f;
        // The comfort ring is drawn at 1.6 times the horizon radius that comfortFrac would give,
        // not at that horizon itself.
        float comfortR = horizon(R, comfortFrac);
        dottedRing(g, cx, cy, comfortR * 1.6f, 36, GuiDraw.withAlpha(AMBER, 0x60));
        dashedRing(g, cx, cy, limitR, 60, 0f, GuiDraw.withAlpha(RED, 0xB0));

        if (!live) {
            g.drawCenteredString(Minecraft.getInstance().font, "no field", cx, cy - 4,
                    GuiDraw.withAlpha(GRID, 0xFF));
            return;
        }

        float r = horizon(R, massFrac);
        boolean shaky = stability < 40f;
        // The tremor grows linearly below 40: stability 20 shakes by up to 0.8 px, stability 0 by
        // up to 1.6 px.
        float jitter = shaky ? ((40f - stability) / 40f) * 1.6f : 0f;
        int ring = ringColor(stability);

        // --- matter falling in, bright as it crosses the rim -----------------
        // More feed means more particles, falling faster.
        int falling = 4 + Math.round(feed * 22f);
        for (int i = 0; i < falling; i++) {
            // Offsetting each particle by the golden-ratio fraction spreads their phases evenly. p
            // runs over [0, 1) as the particle travels inward.
            float p = frac(t * (0.12f + 0.20f * feed) + i * 0.6180339f);
            // 2.399 rad is close to the golden angle, so successive particles do not line up on a
            // spoke.
            float a = i * 2.399f + p * 4.2f;
            // Easing by p * p makes particles start slowly at the rim and speed up. They stop just
            // outside the horizon, at 1.05 r.
            float d = Mth.lerp(p * p, R * 0.97f, r * 1.05f);
            int alpha = (int) (255 * (1f - p * 0.7f));
            // The 0.96 vertical squash makes the paths slightly elliptical.
            dot(g, cx + Mth.cos(a) * d, cy + Mth.sin(a) * d * 0.96f,
                    p > 0.75f ? 1 : 2, GuiDraw.withAlpha(GuiDraw.mix(RADIANCE, ring, p), alpha));
        }

        // --- the accretion disc, streaming; it speeds with the feed ----------
        // Two counter-rotating layers of dashes.
        float spin = t * (0.25f + 0.9f * feed);
        int dashes = 30;
        for (int layer = 0; layer < 2; layer++) {
            float rr = r * (1.28f + 0.22f * layer) + 2f;
            for (int i = 0; i < dashes; i++) {
                float a = spin * (layer == 0 ? 1f : -0.7f) + i * (float) (Math.PI * 2) / dashes;
                float bright = 0.35f + 0.65f * (0.5f + 0.5f * Mth.sin(a * 2f - t * 2f));
                // While unstable, every fifth dash is dropped, and the dropped set shifts 12 times
                // a second.
                if (shaky && (i + (int) (t * 12f)) % 5 == 0) continue; // the unstable flicker
                int c = GuiDraw.withAlpha(ring, (int) (255 * bright * (layer == 0 ? 1f : 0.6f)));
                arcDash(g, cx, cy, rr, a, 0.07f, c);
            }
        }

        // --- energy leaving, drifting outward from the horizon and fading -----
        int leaving = Math.round(draw * 20f);
        for (int i = 0; i < leaving; i++) {
            float p = frac(t * (0.35f + 0.5f * draw) + i * 0.381966f);
            // The floor term changes each particle's heading in steps, once every two seconds.
            // Adding i staggers the steps so the particles do not all jump at once.
            float a = i * 1.7f + (float) Math.floor(t * 0.5f + i) * 0.9f;
            float d = r + 3f + p * (R * 0.95f - r);
            dot(g, cx + Mth.cos(a) * d, cy + Mth.sin(a) * d, 2,
                    GuiDraw.withAlpha(RADIANCE, (int) (255 * (1f - p))));
        }

        // --- the horizon: black on a coloured edge that IS the wellbeing ring -
        float jx = shaky ? Mth.sin(t * 41f) * jitter : 0f;
        float jy = shaky ? Mth.cos(t * 37f) * jitter : 0f;
        // The coloured disc must go first. The black disc 1.5 px smaller then leaves only a thin
        // coloured rim; in the reverse order the horizon would be solid colour.
        disc(g, cx + jx, cy + jy, r + 1.5f, ring);
        disc(g, cx + jx, cy + jy, r, 0xFF000000);

        // One small glint up-left, as though the black hole were lit from one side.
        float glint = r * 0.85f;
        // There are 13 dots around -2.4 rad, fading from alpha 80 at the middle to 44 at the ends.
        for (int i = -6; i <= 6; i++) {
            float a = -2.4f + i * 0.04f;
            dot(g, cx + jx + Mth.cos(a) * glint, cy + jy + Mth.sin(a) * glint, 1,
                    GuiDraw.withAlpha(RADIANCE, 80 - Math.abs(i) * 6));
        }
    }

    /** The event-horizon ring alone, as a dashed ring. */
    public static void markRing(GuiGraphics g, int cx, int cy, float R, float massFrac, int argb) {
        dashedRing(g, cx, cy, horizon(R, massFrac), 48, 0f, argb);
    }

    /**
     * mass -> on-screen horizon radius, growing with the cube root of the mass fraction.
     */
    public static float horizon(float R, float massFrac) {
        // Negative mass is clamped to zero. The cube root makes small masses visible: 0 gives 0.07
        // R, 0.6 gives about 0.32 R, and 1 gives 0.37 R, well inside the limit ring at 0.9 R.
        float m = Math.max(0f, massFrac);
        return R * (0.07f + 0.30f * (float) Math.cbrt(m));
    }

    private static void disc(GuiGraphics g, float cx, float cy, float r, int argb) {
        int ri = (int) Math.ceil(r);
        for (int dy = -ri; dy <= ri; dy++) {
            float h = r * r - dy * dy;
            if (h < 0) continue;
            // Each row is filled symmetrically about the rounded centre. The +1 on the right edge
            // keeps even a zero-width row one pixel wide.
            int half = (int) Math.sqrt(h);
            g.fill(Math.round(cx) - half, Math.round(cy) + dy,
                    Math.round(cx) + half + 1, Math.round(cy) + dy + 1, argb);
        }
    }

    private static void dot(GuiGraphics g, float x, float y, int s, int argb) {
        int px = Math.round(x);
        int py = Math.round(y);
        g.fill(px, py, px + s, py + s, argb);
    }

    private static void dottedRing(GuiGraphics g, int cx, int cy, float r, int n, int argb) {
        for (int i = 0; i < n; i++) {
            float a = i * (float) (Math.PI * 2) / n;
            dot(g, cx + Mth.cos(a) * r, cy + Mth.sin(a) * r, 1, argb);
        }
    }

    /** A ring drawn as short arcs on every other of its n segments. */
    private static void dashedRing(GuiGraphics g, int cx, int cy, float r, int n, float phase, int argb) {
        // Stepping by 2 draws only n / 2 dashes. Each covers 80% of its segment, so the gaps are a
        // little wider than one segment.
        for (int i = 0; i < n; i += 2) {
            arcDash(g, cx, cy, r, phase + i * (float) (Math.PI * 2) / n, (float) (Math.PI * 2) / n * 0.8f, argb);
        }
    }

    private static void arcDash(GuiGraphics g, int cx, int cy, float r, float a, float span, int argb) {
        // The step count is roughly the arc length in pixels, with at least 2 so even tiny arcs
        // get both ends.
        int steps = Math.max(2, (int) (r * span));
        for (int i = 0; i <= steps; i++) {
            float aa = a + span * ((float) i / steps - 0.5f);
            dot(g, cx + Mth.cos(aa) * r, cy + Mth.sin(aa) * r, 1, argb);
        }
    }

    private static float frac(float x) {
        // The result stays in [0, 1) for negative x too, unlike a plain cast.
        return x - (float) Math.floor(x);
    }
}
