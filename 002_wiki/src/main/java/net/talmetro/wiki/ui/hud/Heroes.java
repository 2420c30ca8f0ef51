/*
 * Builds animated HUD visuals as Hero lambdas that draw inside a caller-given box, using
 * GuiGraphics fill calls and GuiDraw line, alpha and colour-mix helpers. Each factory captures its
 * Supplier callbacks and colours, and the returned lambda calls those suppliers again on every
 * draw. All motion comes from the time argument t, so apart from the local arrays of one frame the
 * drawing lambdas keep no state between frames. Two private helpers carry most of the geometry:
 * arc approximates an elliptical arc with straight segments, and dot fills a small square. eased
 * is the only member that holds mutable state, and it smooths a supplier across calls.
 */
package net.talmetro.wiki.ui.hud;

import java.util.function.Supplier;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * Animated hero visuals — one self-contained static method each, identical usage:
 *
 * <pre>
 *   Heroes.shieldRing(charge::get, 0xFF5588FF).draw(g, x, y, w, h, t);
 * </pre>
 *
 * Every visual takes its colors as ints so callers can re-theme it. Each is a small callback
 * that receives UI-state {@link Supplier}s and a clock, and draws with GuiGraphics
 * fills/lines/dots only — no textures, no shaders. Time is supplied by the host as seconds for
 * a frozen frame, or {@code Util.getMillis() % 1_000_000 / 1000f} for live motion.
 */
public final class Heroes {
    private Heroes() {}

    /**
     * The integer remainder is taken before the float division, so the result runs from 0 to
     * 999.999 seconds and then drops back to 0; motion visibly jumps at that wrap.
     */
    private static float time() { return Util.getMillis() % 1_000_000 / 1000f; }

    /** Wall-clock seconds (wrapping every 1000 s) suitable as a {@link Hero} time argument. */
    public static float now() { return time(); }

    /** One animated visual cell: draw into the box at (x,y,w,h) for time t. */
    @FunctionalInterface
    public interface Hero {
        void draw(GuiGraphics g, int x, int y, int w, int h, float t);
    }

    /**
     * Angles are in radians with y pointing down the screen, so positive sweeps go clockwise and
     * angles between π and 2π lie above the centre.
     */
    private static void arc(GuiGraphics g, float cx, float cy, float rx, float ry,
        double from, double to, int color) {
        // Segment count grows with arc length at roughly one segment per 1.6 px of the larger
        // radius, with a floor of 8. For example, a full circle of radius 20 gives 2π·20/1.6 ≈ 78
        // segments.
        int steps = Math.max(8, (int) (Math.abs(to - from) * Math.max(rx, ry) / 1.6));
        int px = Math.round(cx + (float) Math.cos(from) * rx),
            py = Math.round(cy + (float) Math.sin(from) * ry);
        // Each segment starts where the previous one ended, so the polyline has no gaps; the first
        // point is computed once before the loop.
        for (int i = 1; i <= steps; i++) {
            double a = from + (to - from) * i / steps;
            int x = Math.round(cx + (float) Math.cos(a) * rx),
                y = Math.round(cy + (float) Math.sin(a) * ry);
            GuiDraw.drawLine(g, px, py, x, y, color);
            px = x; py = y;
        }
    }

    /**
     * Fills a (2r+1)-pixel square centred on the rounded point; r = 0 gives a single pixel.
     */
    private static void dot(GuiGraphics g, float x, float y, int r, int color) {
        g.fill(Math.round(x) - r, Math.round(y) - r,
            Math.round(x) + r + 1, Math.round(y) + r + 1, color);
    }

    /** Shield/aura ring: rotating tick ring + charge arc. fill 0/1 = cold/charged. */
    public static Hero shieldRing(Supplier<Float> fill, int color) {
        return (g, x, y, w, h, t) -> {
            float cx = x + w / 2f, cy = y + h / 2f;
            // The 3 px inset keeps the outer ring inside the box. For example, a 64×64 box gives r
            // = 29.
            float r = Math.min(w, h) / 2f - 3f;
            float f = Mth.clamp(fill.get(), 0f, 1f);
            arc(g, cx, cy, r, r, 0, Math.PI * 2, GuiDraw.withAlpha(color, 48));
            // The charge arc starts at -π/2, the top of the ring, and sweeps clockwise; fill 0.25
            // ends at angle 0, on the right side.
            arc(g, cx, cy, r, r, -Math.PI / 2, -Math.PI / 2 + Math.PI * 2 * f, color);
            arc(g, cx, cy, r - 5, r - 5, 0, Math.PI * 2, GuiDraw.withAlpha(color, 32));
            // The 24 ticks turn at 0.35 rad/s, about one turn every 18 s. Every sixth tick reaches
            // 2 px further out (r-6 instead of r-8) and gets the higher alpha argument 170.
            for (int i = 0; i < 24; i++) {
                double a = Math.PI * 2 * i / 24 + t * 0.35;
                float inner = r - 9, outer = r - (i % 6 == 0 ? 6 : 8);
                GuiDraw.drawLine(g,
                    Math.round(cx + (float) Math.cos(a) * inner),
                    Math.round(cy + (float) Math.sin(a) * inner),
                    Math.round(cx + (float) Math.cos(a) * outer),
                    Math.round(cy + (float) Math.sin(a) * outer),
                    GuiDraw.withAlpha(color, i % 6 == 0 ? 170 : 85));
            }
            // breath swings between 0.1 and 1.0. Both centre-dot alphas are multiplied by f, so at
            // fill 0 the dot and the small ring get alpha 0.
            float breath = 0.55f + 0.45f * (float) Math.sin(t * 2d);
            dot(g, cx, cy, 2, GuiDraw.withAlpha(color, (int) (255 * breath * f)));
            arc(g, cx, cy, 6 + 3 * breath, 6 + 3 * breath, 0, Math.PI * 2,
                GuiDraw.withAlpha(color, (int) (128 * f)));
        };
    }

    /** Rotating glyph ring (rune circle): orbiting glyph ticks at power-scaled speed around
     * two counter-rotating triangles; tick and line opacity rise with power. power 0..1. */
    public static Hero runes(Supplier<Float> power, int color) {
        return (g, x, y, w, h, t) -> {
            float cx = x + w / 2f, cy = y + h / 2f;
            float r = Math.min(w, h) / 2f - 3f;
            float p = Mth.clamp(power.get(), 0f, 1f);
            // Spin speed rises from 0.2 rad/s at power 0 to 1.5 rad/s at power 1.
            float spin = t * (0.2f + 1.3f * p);
            arc(g, cx, cy, r, r, 0, Math.PI * 2, GuiDraw.withAlpha(color, 64));
            arc(g, cx, cy, r - 7, r - 7, 0, Math.PI * 2, GuiDraw.withAlpha(color, 48));
            for (int i = 0; i < 18; i++) {
                double a = Math.PI * 2 * i / 18 + spin;
                float rr = r - 3.5f;
                float cxr = cx + (float) Math.cos(a) * rr, cyr = cy + (float) Math.sin(a) * rr;
                // Every glyph has a 1×5 vertical stroke. variant 1 adds a crossbar through the
                // middle, variant 2 a stub at the top, variant 3 a foot at the bottom, and variant
                // 0 stays a plain bar.
                int variant = i % 4;
                int c = GuiDraw.withAlpha(color, 96 + (int) (128 * p));
                g.fill(Math.round(cxr), Math.round(cyr) - 2, Math.round(cxr) + 1, Math.round(cyr) + 3, c);
                if (variant == 1) g.fill(Math.round(cxr) - 1, Math.round(cyr), Math.round(cxr) + 3, Math.round(cyr) + 1, c);
                if (variant == 2) g.fill(Math.round(cxr) - 1, Math.round(cyr) - 2, Math.round(cxr) + 2, Math.round(cyr) - 1, c);
                if (variant == 3) g.fill(Math.round(cxr), Math.round(cyr) + 2, Math.round(cxr) + 3, Math.round(cyr) + 3, c);
            }
            for (int tri = 0; tri < 2; tri++) {
                // The two triangles turn in opposite directions at 0.5·(0.3+p) rad/s. The π/3
                // offset makes them form a six-pointed star at t = 0.
                double base = (tri == 0 ? 1 : -1) * t * 0.5 * (0.3 + p) + tri * Math.PI / 3;
                float rr = r - 9;
                int[] px = new int[3], py = new int[3];
                for (int i = 0; i < 3; i++) {
                    double a = base + Math.PI * 2 * i / 3;
                    px[i] = Math.round(cx + (float) Math.cos(a) * rr);
                    py[i] = Math.round(cy + (float) Math.sin(a) * rr);
                }
                for (int i = 0; i < 3; i++) {
                    GuiDraw.drawLine(g, px[i], py[i], px[(i + 1) % 3], py[(i + 1) % 3],
                        GuiDraw.withAlpha(color, 80 + (int) (112 * p)));
                }
            }
            for (int i = 0; i < 3; i++) {
                // The three white dots orbit just outside the rim, in the opposite direction to
                // the glyphs and 1.7 times faster.
                double a = -spin * 1.7 + i * Math.PI * 2 / 3;
                dot(g, cx + (float) Math.cos(a) * (r + 1), cy + (float) Math.sin(a) * (r + 1),
                    1, GuiDraw.withAlpha(0xFFFFFFFF, 192));
            }
        };
    }

    /** Scrolling stream lanes (pipeline flow): packets travel left-to-right; their speed,
     * count and brightness rise with rate; packets recolor from→to along their run. rate 0..1. */
    public static Hero dataFlow(Supplier<Float> rate, int lanes, int from, int to) {
        return (g, x, y, w, h, t) -> {
            float r = Mth.clamp(rate.get(), 0f, 1f);
            // The divisor is floored at 1 so that lanes = 0 cannot divide by zero; in that case
            // the lane loop draws nothing. Each lane is at least 4 px tall.
            int laneH = Math.max(4, h / Math.max(1, lanes));
            for (int lane = 0; lane < lanes; lane++) {
                int ly = y + lane * laneH + laneH / 2;
                g.fill(x, ly, x + w, ly + 1, GuiDraw.withAlpha(from, 40)); // conduit
                // The packet count goes from 2 at rate 0 to 7 at rate 1 (2 + 5).
                int packets = 2 + (int) (r * 5f);
                for (int i = 0; i < packets; i++) {
                    float speed = 18f + 70f * r + lane * 5;
                    // Packets start spaced evenly by w/packets and are offset by lane. Wrapping
                    // over w+20 and subtracting 10 lets each packet enter 10 px left of the box
                    // and leave 10 px past its right edge. Lower lanes move 5 px/s faster per lane
                    // index.
                    float pos = (t * speed + i * (w / (float) packets) + lane * 13) % (w + 20) - 10;
                    // The colour fraction is clamped, so packets in the overhang stay at the from
                    // or to colour.
                    float f = Mth.clamp(pos / w, 0f, 1f);
                    int col = GuiDraw.mix(from, to, f);
                    int a = (int) (64 + 160 * r);
                    int len = 4 + (int) (6 * r);
                    g.fill(Math.round(x + pos), ly - 1, Math.round(x + pos) + len, ly + 2,
                        GuiDraw.withAlpha(col, a));
                }
            }
            g.fill(x, y, x + 2, y + h, GuiDraw.withAlpha(from, 176));            // inputs
            g.fill(x + w - 2, y, x + w, y + h, GuiDraw.withAlpha(to, 176));      // output
        };
    }

    /** VU-style bars pulsing on the bpm beat: level scales the bar heights, each bar carries a
     * bright cap and shifts toward the peak color as it rises. level 0..1. */
    public static Hero equaliser(Supplier<Float> level, Supplier<Float> bpm, int color, int peak) {
        return (g, x, y, w, h, t) -> {
            float l = Mth.clamp(level.get(), 0f, 1f);
            // bpm is floored at 60, so the pulse never drops below one beat per second.
            float b = Math.max(60f, bpm.get());
            // Cubing ((1+cos)/2) keeps the peak of 1 on each beat but narrows it into a short
            // spike. At 120 bpm the spike comes twice per second.
            float beat = (float) Math.pow(0.5 + 0.5 * Math.cos(t * b / 60.0 * Math.PI * 2), 3);
            // About one bar per 7 px, with at least 8. For example, w = 70 gives 10 slots of 7 px,
            // each bar 5 px wide.
            int bars = Math.max(8, w / 7);
            for (int i = 0; i < bars; i++) {
                // n1 and n2 are two sine waves with a different speed and phase per bar index, so
                // neighbouring bars move out of step without any random source.
                float n1 = (float) (0.5 + 0.5 * Math.sin(t * (2.1 + (i % 5) * 0.7) + i * 1.9));
                float n2 = (float) (0.5 + 0.5 * Math.sin(t * (4.3 + (i % 3)) + i * 0.7));
                // Even at level 0 the bars keep 12% of their motion. v is clamped to at least
                // 0.03, so a bar never disappears; v also serves as the colour fraction toward
                // peak.
                float v = Mth.clamp((0.12f + 0.88f * l) * (0.25f + 0.5f * n1 + 0.25f * n2)
                    * (0.75f + 0.5f * beat), 0.03f, 1f);
                int bh = Math.max(1, Math.round(v * h));
                int bx = x + i * (w / bars);
                int col = GuiDraw.mix(color, peak, v);
                g.fill(bx, y + h - bh, bx + Math.max(2, w / bars - 2), y + h, GuiDraw.withAlpha(col, 176));
                g.fill(bx, y + h - bh, bx + Math.max(2, w / bars - 2), y + h - bh + 1,
                    GuiDraw.withAlpha(0xFFFFFFFF, 192)); // cap
            }
        };
    }

    /** Growing vines (growth fills): swaying stems grow from the bottom with leaves, and a
     * light appears at the tip of nearly grown stems; stage adds stems (up to 9), progress
     * drives their height. */
    public static Hero vines(Supplier<Float> progress, Supplier<Integer> stage, int color, int leaf) {
        return (g, x, y, w, h, t) -> {
            float p = Mth.clamp(progress.get(), 0f, 1f);
            int s = Math.max(1, stage.get());
            // Stem count is 2 + stage, with stage floored at 1 and the total capped at 9, so it
            // ranges from 3 to 9.
            int stems = Math.min(9, 2 + s);
            for (int i = 0; i < stems; i++) {
                float baseX = x + (i + 0.5f) * w / stems;
                // Stems start growing in turn as progress rises, and any stage of 2 or more adds
                // 0.15. For example, with 3 stems, p = 0.5 and stage 1, stem 0 gets (2-0)/1.5,
                // clamped to 1, while stem 2 gets (2-1.2)/1.5 ≈ 0.53.
                float grow = Mth.clamp((p * (stems + 1) - i * 0.6f) / 1.5f + 0.15f * Math.min(1, s - 1), 0f, 1f);
                // (i·37)%10 gives each stem a fixed height factor. Stem 0 gets 0.45, stem 1 gets
                // 0.8 and stem 2 gets 0.65 of h.
                float height = h * (0.45f + 0.5f * ((i * 37) % 10) / 10f) * grow;
                float px = baseX, py = y + h - 1;
                // Segments are about 4 px long, with at least 2, so even an ungrown stem draws two
                // zero-height segments.
                int segs = Math.max(2, (int) (height / 4));
                for (int k = 1; k <= segs; k++) {
                    float f = k / (float) segs;
                    // Both sway terms are multiplied by f, so the base stays fixed and the sway
                    // grows toward the tip.
                    float sway = (float) Math.sin(t * 0.9 + i * 1.7 + f * 3.0) * 3 * f
                        + (float) Math.sin(f * 5 + i) * 4 * f;
                    float nx = baseX + sway, ny = y + h - 1 - height * f;
                    GuiDraw.drawLine(g, Math.round(px), Math.round(py), Math.round(nx), Math.round(ny),
                        GuiDraw.withAlpha(color, 192));
                    if (k % 2 == 0 && f > 0.25f) { // leaf
                        // Leaves go on every second segment above the lowest quarter, alternating
                        // right and left.
                        int side = (k / 2) % 2 == 0 ? 1 : -1;
                        float lx = nx + side * 4;
                        g.fill(Math.round(lx), Math.round(ny) - 1, Math.round(lx) + 3, Math.round(ny) + 1,
                            GuiDraw.withAlpha(leaf, 208));
                    }
                    px = nx; py = ny;
                }
                // After the loop, px and py hold the tip of the stem, so the bud light sits at the
                // end of the last segment.
                if (grow > 0.8f) dot(g, px, py, 1, GuiDraw.withAlpha(0xFFFFF4A0, 224)); // bud light
            }
            g.fill(x, y + h - 1, x + w, y + h, GuiDraw.withAlpha(color, 96)); // soil line
        };
    }

    /** Seeded star field: fraction links the stars in sequence and lights them; unlit stars
     * twinkle faintly. fraction 0..1. */
    public static Hero constellation(long seed, Supplier<Float> fraction, int color) {
        return (g, x, y, w, h, t) -> {
            float f = Mth.clamp(fraction.get(), 0f, 1f);
            int n = 11;
            float[] sx = new float[n], sy = new float[n];
            // Star positions are regenerated from the seed with a linear congruential step on
            // every draw. The same seed therefore gives the same layout each frame, and different
            // seeds give different layouts.
            long s = seed * 31 + 7;
            for (int i = 0; i < n; i++) {
                s = s * 6364136223846793005L + 1442695040888963407L;
                // The shifted value is non-negative, so the remainder is too. The margins of 6 px
                // left and right and 4 px top and bottom keep the star crosses inside the box.
                sx[i] = x + 6 + (int) ((s >>> 33) % Math.max(1, w - 12));
                s = s * 6364136223846793005L + 1442695040888963407L;
                sy[i] = y + 4 + (int) ((s >>> 33) % Math.max(1, h - 8));
            }
            // With 11 stars there are 10 possible links. For example, f = 0.55 gives 5 lines
            // joining stars 0 to 5.
            int linked = (int) (f * (n - 1));
            for (int i = 0; i < linked; i++) {
                GuiDraw.drawLine(g, Math.round(sx[i]), Math.round(sy[i]),
                    Math.round(sx[i + 1]), Math.round(sy[i + 1]), GuiDraw.withAlpha(color, 144));
            }
            for (int i = 0; i < n; i++) {
                // i <= linked lights one more star than there are lines, so star 0 is lit even at
                // fraction 0.
                boolean lit = i <= linked;
                float tw = 0.6f + 0.4f * (float) Math.sin(t * 1.5 + i * 2);
                // Lit stars are 3×3 white dots; unlit ones are single pixels with a lower alpha
                // argument of 96, and both twinkle.
                dot(g, sx[i], sy[i], lit ? 1 : 0, GuiDraw.withAlpha(lit ? 0xFFFFFFFF : color,
                    (int) ((lit ? 255 : 96) * tw)));
                if (lit) { // star cross
                    g.fill(Math.round(sx[i]) - 3, Math.round(sy[i]), Math.round(sx[i]) + 4, Math.round(sy[i]) + 1,
                        GuiDraw.withAlpha(color, 64));
                    g.fill(Math.round(sx[i]), Math.round(sy[i]) - 3, Math.round(sx[i]) + 1, Math.round(sy[i]) + 4,
                        GuiDraw.withAlpha(color, 64));
                }
            }
        };
    }

    /** Lock tumblers: one dial per pin (at most 14); solved pins point up with a bead above,
     * unsolved ones spin. solved/total supplied live. */
    public static Hero tumblers(Supplier<Integer> solved, Supplier<Integer> total, int color) {
        return (g, x, y, w, h, t) -> {
            int n = Math.max(1, Math.min(14, total.get()));
            int done = Mth.clamp(solved.get(), 0, n);
            // Each pin gets a slot of dw+3 px. For example, w = 100, h = 20 and n = 5 give dw =
            // min(18, 17) = 17, a radius of 7.5 and slots of 20 px.
            int dw = Math.min(h - 2, w / n - 3);
            float r = dw / 2f - 1;
            for (int i = 0; i < n; i++) {
                // The row of slots is centred by splitting the leftover width evenly on both
                // sides.
                float cx = x + (w - n * (dw + 3)) / 2f + i * (dw + 3) + dw / 2f, cy = y + h / 2f;
                boolean set = i < done;
                arc(g, cx, cy, r, r, 0, Math.PI * 2, GuiDraw.withAlpha(color, set ? 192 : 80));
                // Solved pins point straight up at -π/2. Unsolved pins spin at 1.2 + 0.3·i rad/s,
                // with a phase offset of i radians.
                double a = set ? -Math.PI / 2 : t * (1.2 + i * 0.3) + i; // unsolved pins spin
                GuiDraw.drawLine(g, Math.round(cx), Math.round(cy),
                    Math.round(cx + (float) Math.cos(a) * r), Math.round(cy + (float) Math.sin(a) * r),
                    set ? 0xFFFFFFFF : GuiDraw.withAlpha(color, 160));
                if (set) dot(g, cx, cy - r - 2, 0, GuiDraw.withAlpha(color, 255)); // bead
            }
        };
    }

    /**
     * Wraps a state supplier so the hero eases toward it like a needle lagging a
     * gauge (exponential smoothing) instead of snapping.
     * Call once per hero instance and reuse; it holds its own smoothed value.
     */
    public static Supplier<Float> eased(Supplier<Float> target) {
        // The one-element array holds the smoothed value between calls, starting at 0. Each call
        // to the returned supplier advances it, so a supplier shared by two heroes moves twice per
        // frame.
        float[] shown = {0f};
        return () -> {
            float goal = Mth.clamp(target.get(), 0f, 1f);
            // Each call closes 12% of the remaining gap, so the rate depends on how often it is
            // called, not on time. Going from 0 to 1 takes the values 0.12, then 0.2256, and so
            // on.
            shown[0] += (goal - shown[0]) * 0.12f;
            // The remaining gap is 0.88^k after k calls, so a jump from 0 to 1 snaps on the 44th
            // call.
            if (Math.abs(goal - shown[0]) < 0.004f) shown[0] = goal; // no endless crawl
            return shown[0];
        };
    }

    /** Arc-gauge dial: half-circle sweep with a needle at value, tick marks, slight tremble. */
    public static Hero arcGauge(Supplier<Float> value, int color) {
        return (g, x, y, w, h, t) -> {
            float v = Mth.clamp(value.get(), 0f, 1f);
            // The pivot sits 4 px above the bottom. Angles from π to 2π form the upper half
            // circle, running left to right through the top.
            float cx = x + w / 2f, cy = y + h - 4;
            // The radius is limited by both half the width and the height.
            float r = Math.min(w / 2f - 4, h - 8);
            arc(g, cx, cy, r, r, Math.PI, Math.PI * 2, GuiDraw.withAlpha(color, 64));
            arc(g, cx, cy, r, r, Math.PI, Math.PI + Math.PI * v, color);
            arc(g, cx, cy, r - 4, r - 4, Math.PI, Math.PI * 2, GuiDraw.withAlpha(color, 32));
            // There are 11 ticks at π/10 steps. Ticks 0, 5 and 10 (left end, top, right end) reach
            // 2 px further out.
            for (int i = 0; i <= 10; i++) {
                double a = Math.PI + Math.PI * i / 10;
                GuiDraw.drawLine(g,
                    Math.round(cx + (float) Math.cos(a) * (r - 7)),
                    Math.round(cy + (float) Math.sin(a) * (r - 7)),
                    Math.round(cx + (float) Math.cos(a) * (r - (i % 5 == 0 ? 3 : 5))),
                    Math.round(cy + (float) Math.sin(a) * (r - (i % 5 == 0 ? 3 : 5))),
                    GuiDraw.withAlpha(color, 128));
            }
            // The tremble adds at most ±0.012 rad at 13 rad/s on top of the value angle.
            double needle = Math.PI + Math.PI * v + Math.sin(t * 13f) * 0.012;
            GuiDraw.drawLine(g, Math.round(cx), Math.round(cy),
                Math.round(cx + (float) Math.cos(needle) * (r - 5)),
                Math.round(cy + (float) Math.sin(needle) * (r - 5)), 0xFFFFFFFF);
            dot(g, cx, cy, 2, color);
        };
    }

    /** Pulse line: heartbeat trace whose rate and amplitude scale with level. */
    public static Hero pulseLine(Supplier<Float> level, int color) {
        return (g, x, y, w, h, t) -> {
            float l = Mth.clamp(level.get(), 0f, 1f);
            // The beat rate runs from 0.6 to 2.4 cycles per second.
            float rate = 0.6f + 1.8f * l;
            int mid = y + h / 2;
            int px = x, py = mid;
            for (int i = 0; i <= w; i++) {
                // Subtracting a share of x shifts the phase across the width, so the trace scrolls
                // and shows 2.2 cycles at once.
                float tt = t * rate - (i / (float) w) * 2.2f;
                float phase = tt - (float) Math.floor(tt);
                float v = 0;
                // In the first 8% of each cycle there is an upward half-sine spike whose height is
                // 0.3 + 0.7·level. From 8% to 14% there is a downward dip of 0.35·level, and the
                // rest of the cycle is flat.
                if (phase < 0.08f) v = (float) Math.sin(phase / 0.08f * Math.PI) * (0.3f + 0.7f * l);
                else if (phase < 0.14f) v = -0.35f * (float) Math.sin((phase - 0.08f) / 0.06f * Math.PI) * l;
                int cy = mid - Math.round(v * (h / 2 - 2));
                if (i > 0) GuiDraw.drawLine(g, px, py, x + i, cy,
                    GuiDraw.withAlpha(color, 64 + (int) (160 * (i / (float) w))));
                px = x + i; py = cy;
            }
            // After the loop, px and py are the rightmost point, where the leading white dot is
            // drawn.
            dot(g, px, py, 1, 0xFFFFFFFF);
            g.fill(x, mid, x + w, mid + 1, GuiDraw.withAlpha(color, 32)); // baseline
        };
    }

    /** Radar sweep: phosphor cone over faint rings with fading contact blips. */
    public static Hero radar(Supplier<Integer> contacts, int color) {
        return (g, x, y, w, h, t) -> {
            float cx = x + w / 2f, cy = y + h / 2f;
            float rx = w / 2f - 3, ry = h / 2f - 2;
            for (int i = 1; i <= 3; i++) {
                // The rings are ellipses at one third, two thirds and the full radius, so the
                // display stretches to the box's aspect ratio.
                arc(g, cx, cy, rx * i / 3, ry * i / 3, 0, Math.PI * 2, GuiDraw.withAlpha(color, 48));
            }
            g.fill(Math.round(cx - rx), Math.round(cy), Math.round(cx + rx), Math.round(cy) + 1,
                GuiDraw.withAlpha(color, 32));
            // The beam turns at 1.1 rad/s, and its angle wraps into 0 to 2π.
            double sweep = (t * 1.1) % (Math.PI * 2);
            // The trail has 14 lines, each 0.045 rad behind the one before, with alpha falling
            // from 144 by 10 per step down to 14.
            for (int i = 0; i < 14; i++) { // phosphor trail
                double a = sweep - i * 0.045;
                GuiDraw.drawLine(g, Math.round(cx), Math.round(cy), Math.round(cx + (float) Math.cos(a) * rx),
                    Math.round(cy + (float) Math.sin(a) * ry), GuiDraw.withAlpha(color, Math.max(0, 144 - i * 10)));
            }
            int n = Math.min(24, contacts.get());
            // The fixed seed gives every radar the same contact positions. The i-th contact's
            // position does not depend on n, so a rising count adds blips without moving the
            // existing ones.
            long s = 99;
            for (int i = 0; i < n; i++) {
                s = s * 6364136223846793005L + 1442695040888963407L;
                // This gives an angle from 0 to 6.282 rad, and d places the blip between 20% and
                // 95% of the radius.
                double a = ((s >>> 33) % 6283L) / 1000.0;
                s = s * 6364136223846793005L + 1442695040888963407L;
                float d = 0.2f + 0.75f * ((s >>> 33) % 1000L) / 1000f;
                // Java's % keeps the sign of the dividend, so adding 2π and taking the remainder
                // again brings the angle since the beam passed into 0 to 2π.
                double since = ((sweep - a) % (Math.PI * 2) + Math.PI * 2) % (Math.PI * 2);
                // A blip has alpha 255 just as the beam passes it and fades linearly to 64 once
                // the beam is 3 rad further on, about 2.7 s at 1.1 rad/s.
                int alpha = (int) (64 + 191 * Math.max(0, 1 - since / 3));
                dot(g, cx + (float) Math.cos(a) * rx * d, cy + (float) Math.sin(a) * ry * d, 1,
                    GuiDraw.withAlpha(0xFFFFFFFF, alpha));
            }
        };
    }

    /** Embers: hot bed glow plus rising sparks; spark density scales with heat. */
    public static Hero embers(Supplier<Float> heat, int color, int hot) {
        return (g, x, y, w, h, t) -> {
            float l = Mth.clamp(heat.get(), 0f, 1f);
            for (int i = 0; i < 4; i++) {
                // There are four 2-px bands stacked upward from the bottom. Band 0 gets the full
                // alpha and band 3 a quarter of it, and the colour moves from hot toward color as
                // the bands go up.
                int a = (int) ((32 + 80 * l) * (1 - i / 4f));
                g.fill(x, y + h - 2 - i * 2, x + w, y + h - i * 2,
                    GuiDraw.withAlpha(GuiDraw.mix(hot, color, i / 4f), a));
            }
            // Heat 0 gives 10 sparks and heat 1 gives 38.
            int n = 10 + (int) (28 * l);
            for (int i = 0; i < n; i++) {
                // seed is a fixed fraction from 0 to 1 for each spark index. It sets the spark's x
                // position, its speed and its starting offset in the cycle.
                float seed = (i * 0.6180339f) % 1;
                // life cycles from 0 to 1 and restarts. Sparks climb faster with higher heat and
                // with a larger seed.
                float life = (t * (0.18f + 0.35f * seed) * (0.6f + l) + seed * 7) % 1;
                float px = x + seed * w + (float) Math.sin(t * 1.3 + i) * 5 * life;
                // Sparks rise up to (h-4)·(0.5+0.5·heat) above the bed, so at low heat they climb
                // half as high.
                float py = y + h - 3 - life * (h - 4) * (0.5f + 0.5f * l);
                int a = (int) (224 * (1 - life) * (0.4f + 0.6f * l));
                // A spark is 2 px tall for the first 30% of its life and fades out as life
                // approaches 1.
                g.fill(Math.round(px), Math.round(py), Math.round(px) + 1,
                    Math.round(py) + (life < 0.3f ? 2 : 1), GuiDraw.withAlpha(GuiDraw.mix(0xFFFFF0B0, color, life), a));
            }
        };
    }

    /** Sigil: two counter-rotating stretched hexagons, spokes with inward-flowing motes and a
     * pulsing eye; speed and brightness rise with power. power 0..1. */
    public static Hero sigil(Supplier<Float> power, int color) {
        return (g, x, y, w, h, t) -> {
            float cx = x + w / 2f, cy = y + h / 2f;
            float r = Math.min(w, h) / 2f - 3f;
            float p = Mth.clamp(power.get(), 0f, 1f);
            for (int ring = 0; ring < 2; ring++) {
                float rr = r - ring * 8;
                // Only the outer ring (ring 0) is stretched 1.6 times horizontally at radius r,
                // and the inner ring at r-8 turns the other way; both speed up from 0.25 to 0.85
                // rad/s with power.
                double base = (ring == 0 ? 1 : -1) * t * (0.25 + 0.6 * p);
                int[] px = new int[6], py = new int[6];
                for (int i = 0; i < 6; i++) {
                    double a = base + Math.PI * 2 * i / 6;
                    px[i] = Math.round(cx + (float) Math.cos(a) * rr * 1.6f);
                    py[i] = Math.round(cy + (float) Math.sin(a) * rr);
                }
                for (int i = 0; i < 6; i++) {
                    GuiDraw.drawLine(g, px[i], py[i], px[(i + 1) % 6], py[(i + 1) % 6],
                        GuiDraw.withAlpha(color, 80 + (int) (112 * p)));
                }
            }
            for (int i = 0; i < 6; i++) { // spokes
                double a = Math.PI * 2 * i / 6 + t * 0.2;
                // flow rises from 0 to 1 and restarts. Since d = 1 - flow, each mote travels from
                // the rim toward the centre and brightens from alpha 96 to 240 on the way.
                float flow = (t * (0.5f + p) + i * 0.17f) % 1;
                float d = 1 - flow;
                float sx = cx + (float) Math.cos(a) * r * 1.6f * d, sy = cy + (float) Math.sin(a) * r * d;
                // The spoke starts on a 5×3 ellipse around the centre so it does not cross the
                // eye.
                GuiDraw.drawLine(g, Math.round(cx + (float) Math.cos(a) * 5), Math.round(cy + (float) Math.sin(a) * 3),
                    Math.round(cx + (float) Math.cos(a) * r * 1.6f), Math.round(cy + (float) Math.sin(a) * r),
                    GuiDraw.withAlpha(color, 32));
                dot(g, sx, sy, 1, GuiDraw.withAlpha(0xFFFFFFFF, (int) (96 + 144 * flow)));
            }
            // The eye pulses at 1.5 to 3.5 rad/s depending on power. Its ellipse radii vary from 5
            // to 7 horizontally and 3 to 4 vertically, and the centre dot's alpha varies from 128
            // to 255.
            float eye = 0.5f + 0.5f * (float) Math.sin(t * (1.5 + 2f * p));
            arc(g, cx, cy, 5 + 2 * eye, 3 + 1.0f * eye, 0, Math.PI * 2, GuiDraw.withAlpha(color, 192));
            dot(g, cx, cy, 1, GuiDraw.withAlpha(0xFFFFFFFF, (int) (128 + 127.0f * eye)));
        };
    }
}
