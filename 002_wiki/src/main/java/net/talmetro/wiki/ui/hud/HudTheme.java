package net.talmetro.wiki.ui.hud;

import brachy.modularui.api.drawable.IDrawable;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;

/**
 * One definition of our UI look: background gradient, border, and an accent
 * palette, plus the background "pattern" drawn inside the chrome and the
 * style in which tabs are drawn. Themes let each screen wear its own colours
 * while sharing one frame and one set of widgets.
 */
public record HudTheme(int bgTop, int bgBottom, int accent, int accent2, Pattern pattern,
                       TabStyle tabs) {

    /** How tabs are drawn:
     *  <ul>
     *    <li>{@link #SIDE side tabs}: a column of framed slots, the active
     *        one with an accent stripe on its right edge;</li>
     *    <li>{@link #DIAMOND diamond}: diamond-shaped slots with an outline;</li>
     *    <li>{@link #TOP top tabs}: a horizontal row of slots, the active one
     *        lit with a rule across its top.</li>
     *  </ul> */
    public enum TabStyle { SIDE, DIAMOND, TOP }

    /** Background pattern drawn over the gradient fill. */
    public enum Pattern { GRID, HEX, DOTS, SCAN, CIRCUIT, STARS, NONE }

    /**
     * Component order: bgTop, bgBottom, accent, accent2, pattern, tab style.
     */
    public static final HudTheme TEAL =
            new HudTheme(0xFF02101A, 0xFF010508, 0xFF00E5CC, 0xFF00AAA0, Pattern.GRID,
                    TabStyle.SIDE);

    public static final HudTheme ORGANIC =
            new HudTheme(0xFF04120A, 0xFF010603, 0xFF6BFF8A, 0xFF2FA84F, Pattern.DOTS,
                    TabStyle.DIAMOND);

    public static final HudTheme FURNACE =
            new HudTheme(0xFF160905, 0xFF070302, 0xFFFF8A3A, 0xFFB8481A, Pattern.CIRCUIT,
                    TabStyle.SIDE);

    public static final HudTheme ARCANE =
            new HudTheme(0xFF12071E, 0xFF05020A, 0xFFC98CFF, 0xFF7A3FD1, Pattern.HEX,
                    TabStyle.DIAMOND);

    public static final HudTheme REACTOR =
            new HudTheme(0xFF1A0714, 0xFF070208, 0xFFFF5CB8, 0xFFB0287A, Pattern.SCAN,
                    TabStyle.SIDE);

    public static final HudTheme DATA =
            new HudTheme(0xFF03101E, 0xFF010409, 0xFF52B8FF, 0xFF2A74C4, Pattern.SCAN,
                    TabStyle.TOP);

    public static final HudTheme LOCK =
            new HudTheme(0xFF171003, 0xFF070401, 0xFFFFC44D, 0xFFB07A18, Pattern.CIRCUIT,
                    TabStyle.TOP);

    public static final HudTheme NEON =
            new HudTheme(0xFF0E0618, 0xFF030108, 0xFFFF4DE1, 0xFF00E5FF, Pattern.SCAN,
                    TabStyle.TOP);

    public static final HudTheme ASTRAL =
            new HudTheme(0xFF050818, 0xFF010208, 0xFFE8D27A, 0xFF6A78FF, Pattern.STARS,
                    TabStyle.DIAMOND);

    public static final HudTheme DEEP_SPACE =
            new HudTheme(0xFF02030A, 0xFF000002, 0xFFFFD27A, 0xFF8CA8FF, Pattern.STARS,
                    TabStyle.SIDE);

    public static final HudTheme DRONE =
            new HudTheme(0xFF04141A, 0xFF010708, 0xFF5CF0D0, 0xFF2A8F8A, Pattern.HEX,
                    TabStyle.SIDE);

    public static final HudTheme EMBER =
            new HudTheme(0xFF1C0A04, 0xFF080201, 0xFFFFB347, 0xFFC4501A, Pattern.DOTS,
                    TabStyle.DIAMOND);

    public static final HudTheme VAULT =
            new HudTheme(0xFF0B1014, 0xFF030506, 0xFF9FB8C8, 0xFF566B79, Pattern.GRID,
                    TabStyle.TOP);

    /** The faint themed line colour. */
    public int line() {
        return GuiDraw.withAlpha(accent, 0x33);
    }

    /** Muted accent for text/lines, e.g. inactive tab labels. */
    public int dim() {
        return GuiDraw.mix(accent2, 0xFF000000, 0.55f);
    }

    /** The themed panel backdrop: vertical gradient, animated pattern, and an
     *  accent2 frame with a faint inner accent frame. */
    public IDrawable background() {
        // Order matters: gradient, then pattern, then both frames, so the frames stay on top of
        // the pattern.
        return (ctx, x, y, w, h, theme) -> {
            GuiGraphics g = ctx.getGraphics();
            GuiDraw.drawGradientRect(g, x, y, w, h, bgTop, bgBottom);
            pattern(g, x, y, w, h);
            GuiDraw.drawBorder(g, x, y, w, h, accent2, 1);
            // The inner frame sits 2 px inside the outer one on every side, hence the +2 offset
            // and -4 size.
            GuiDraw.drawBorder(g, x + 2, y + 2, w - 4, h - 4, GuiDraw.withAlpha(accent, 0x22), 1);
        };
    }

    /** Draw this theme's pattern over a region, animated off {@link Util#getMillis()}. */
    public void pattern(GuiGraphics g, int x, int y, int w, int h) {
        // Time in seconds, wrapping every 100 s: millis 123456 gives t = 23.456. The animations
        // jump once at each wrap.
        float t = (Util.getMillis() % 100_000) / 1000f;
        int faint = GuiDraw.withAlpha(accent, 0x0C); // near-invisible ghost
        switch (pattern) {
            case GRID -> {
                // One-pixel lines every 8 px, starting 4 px in.
                for (int gx = x + 4; gx < x + w; gx += 8) g.fill(gx, y, gx + 1, y + h, faint);
                for (int gy = y + 4; gy < y + h; gy += 8) g.fill(x, gy, x + w, gy + 1, faint);
            }
            case HEX -> {
                // Rows are 6 px apart and odd rows shift by 6 px against a 12 px column step,
                // which staggers the marks. Each mark is a 3 x 3 plus.
                for (int gy = y + 6, row = 0; gy < y + h; gy += 6, row++)
                    for (int gx = x + 6 + (row % 2) * 6; gx < x + w; gx += 12) {
                        g.fill(gx, gy - 1, gx + 1, gy, faint);
                        g.fill(gx - 1, gy, gx + 2, gy + 1, faint);
                        g.fill(gx, gy + 1, gx + 1, gy + 2, faint);
                    }
            }
            case DOTS -> {
                // A 7 px lattice drawn at alpha 0x22, brighter than the 0x0C ghost the other
                // patterns use.
                for (int gx = x + 5; gx < x + w; gx += 7)
                    for (int gy = y + 5; gy < y + h; gy += 7)
                        g.fill(gx, gy, gx + 1, gy + 1, GuiDraw.withAlpha(accent, 0x22));
            }
            case SCAN -> {
                // scanlines + a drifting band sweeping down the panel
                for (int gy = y + 2; gy < y + h; gy += 3)
                    g.fill(x, gy, x + w, gy + 1, GuiDraw.withAlpha(0xFF000000, 0x30));
                // The band moves at 40 px/s over a span of h + 30, shifted up 15, so it enters
                // from above and leaves below. For h = 100 the period is 130 px, about 3.25 s.
                int sweep = y + (int) ((t * 40f) % (h + 30)) - 15;
                for (int i = 0; i < 12; i++) {
                    int gy = sweep + i;
                    // Band rows outside the panel are skipped, so the band clips at both edges.
                    if (gy < y || gy >= y + h) continue;
                    int a = 0x0A + i; // brightening toward the bottom of the band
                    g.fill(x, gy, x + w, gy + 1, GuiDraw.withAlpha(accent, a));
                }
            }
            case CIRCUIT -> {
                // circuit traces: orthogonal runs placed by a fixed-seed
                // pseudo-random sequence
                long seed = 0x9E3779B97F4A7C15L;
                for (int i = 0; i < 26; i++) {
                    seed = seed * 6364136223846793005L + 1442695040888963407L;
                    // >>> yields non-negative values, so the remainder stays in range. Math.max(1,
                    // ...) avoids a zero or negative modulus on panels narrower than 13 px.
                    int sx = x + 6 + (int) ((seed >>> 33) % Math.max(1, w - 12));
                    int sy = y + 6 + (int) ((seed >>> 13) % Math.max(1, h - 12));
                    // Run length is 10 to 35 px.
                    int len = 10 + (int) ((seed >>> 50) % 26);
                    boolean horizontal = ((seed >>> 7) & 1) == 0;
                    if (horizontal) {
                        g.fill(sx, sy, Math.min(x + w - 4, sx + len), sy + 1, faint);
                        g.fill(sx + len, sy - 2, sx + len + 1, sy + 3, faint); // end cap
                    } else {
                        g.fill(sx, sy, sx + 1, Math.min(y + h - 4, sy + len), faint);
                        g.fill(sx - 2, sy + len, sx + 3, sy + len + 1, faint);
                    }
                    // A 3 x 3 node marks the start of each run.
                    g.fill(sx - 1, sy - 1, sx + 2, sy + 2, GuiDraw.withAlpha(accent, 0x18));
                }
            }
            case STARS -> {
                // a scattering of stars that twinkle out of phase (alpha modulated by a
                // per-star sine), with every seventh star in the accent colour
                long seed = 12345L;
                // The fixed seed keeps star positions identical every frame; only their alpha
                // changes over time.
                for (int i = 0; i < 60; i++) {
                    seed = seed * 6364136223846793005L + 1442695040888963407L;
                    int sx = x + 3 + (int) ((seed >>> 33) % Math.max(1, w - 6));
                    int sy = y + 3 + (int) ((seed >>> 13) % Math.max(1, h - 6));
                    // Speed depends on i % 5 (0.8 to 2.4 rad/s), and the +i phase offsets each
                    // star. The result spans 0 to 1.
                    float twinkle = 0.5f + 0.5f * (float) Math.sin(t * (0.8f + (i % 5) * 0.4f) + i);
                    // Alpha ranges from 0x14 to 0x44.
                    int a = 0x14 + (int) (0x30 * twinkle);
                    // Stars 0, 7, ..., 56 take the accent colour: 9 of the 60.
                    int c = (i % 7 == 0) ? accent : 0xFFFFFFFF;
                    g.fill(sx, sy, sx + 1, sy + 1, GuiDraw.withAlpha(c, a));
                }
            }
            case NONE -> { /* no pattern */ }
        }
    }
}
