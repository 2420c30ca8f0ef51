/*
 * Keeps a rolling client-side record of the machine's mass, stability and emission, and charts the
 * first two. Once the structure is formed, render calls sample, which appends one reading at most
 * once per second and trims the deque to 120 entries. chart then places each stored entry at a
 * fixed 120-slot spacing across the chart, so a short history fills only the left part until it is
 * full. Sampling happens only while the page is rendered, so time spent away from the page leaves
 * no entries and no gap in the line.
 */
package net.miterix.core.client.nullwell;

import java.util.ArrayDeque;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.miterix.core.common.machine.multiblock.nullwell.NullWellMachine;
import net.talmetro.wiki.ui.hud.CanvasPainter;
import net.talmetro.wiki.ui.hud.GuiDraw;
import net.talmetro.wiki.ui.hud.HudTheme;

/**
 * Charts of what the well did recently.
 *
 * The samples are taken here, on the client, at most once a second while the
 * page is rendered.
 */
public final class NullWellHistoryPage implements CanvasPainter {

    private static final HudTheme T = HudTheme.ARCANE;

    /**
     * At one sample per second, 120 entries is two minutes; the same count fixes the x spacing in
     * chart.
     */
    private static final int SAMPLES = 120;
    private static final long EVERY_MS = 1000L;

    private final NullWellMachine machine;

    private final ArrayDeque<float[]> history = new ArrayDeque<>();
    /**
     * Starts at 0, so the first render samples at once, because the current time is far beyond
     * EVERY_MS after the epoch.
     */
    private long lastSample;

    public NullWellHistoryPage(NullWellMachine machine) {
        this.machine = machine;
    }

    private void sample() {
        long now = System.currentTimeMillis();
        if (now - lastSample < EVERY_MS) return;
        lastSample = now;
        // The array order is the chart channel: 0 is mass (narrowed to float), 1 is stability, and
        // 2 is emission, which is stored but not charted.
        history.addLast(new float[] { (float) machine.mass(), machine.stability(), machine.emitting() });
        while (history.size() > SAMPLES) history.removeFirst();
    }

    @Override
    public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        g.fill(0, 0, w, h, GuiDraw.withAlpha(T.bgBottom(), 0xF2));
        T.pattern(g, 0, 0, w, h);
        GuiDraw.drawBorder(g, 0, 0, w, h, T.line(), 1);

        g.drawString(font, "HISTORY", 8, 7, T.accent(), false);
        g.fill(8, 19, w - 8, 20, T.line());

        if (!machine.isFormed()) {
            g.drawString(font, "Structure not formed.", 8, 24, T.dim(), false);
            return;
        }

        sample();

        int x = 12;
        int y = 36;
        int cw = w - 24;
        int ch = 80;

        // Mass scale: 20% headroom above the 200 M limit; comfort band ends at 120 M.
        chart(g, font, "MASS", x, y, cw, ch, 0, 200f * 1.2f,
                NullWellArt.LILAC, 200f, 120f);
        // Channel 1 on a 0-100 scale; passing -1 for both ceilings draws no dashed lines.
        chart(g, font, "FIELD", x, y + ch + 22, cw, 50, 1, 100f, NullWellArt.AMBER, -1f, -1f);

        // How many seconds of history the charts hold.
        String note = history.isEmpty()
                ? "collecting..."
                : String.format(Locale.ROOT, "%d s", history.size());
        // One sample per second means the entry count reads as seconds, capped at 120.
        g.drawString(font, note, w - 8 - font.width(note), 7,
                GuiDraw.withAlpha(T.accent2(), 0xB0), false);
    }

    private void chart(GuiGraphics g, Font font, String title, int x, int y, int w, int h,
                       int channel, float max, int color, float limit, float comfort) {
        g.drawString(font, title, x, y - 11, T.dim(), false);
        g.fill(x, y, x + w, y + h, NullWellArt.INK);
        GuiDraw.drawBorder(g, x, y, w, h, GuiDraw.withAlpha(NullWellArt.GRID, 0xFF), 1);

        // Three quiet gridlines, so the eye can place a value without counting pixels.
        for (int i = 1; i < 4; i++) {
            g.fill(x + 1, y + h * i / 4, x + w - 1, y + h * i / 4 + 1, GuiDraw.withAlpha(NullWellArt.GRID, 0x60));
        }

        // The ceilings are drawn as dashed lines; a negative value means none.
        if (limit > 0f) line(g, x, y, w, h, limit / max, GuiDraw.withAlpha(NullWellArt.RED, 0xB0));
        if (comfort > 0f) line(g, x, y, w, h, comfort / max, GuiDraw.withAlpha(NullWellArt.AMBER, 0x70));

        // A line needs at least two points, so with fewer both the trace and the corner value are
        // skipped.
        int n = history.size();
        if (n < 2) return;

        int i = 0;
        float[] prev = null;
        for (float[] s : history) {
            if (prev != null) {
                // The x position depends on the entry's index, not its time. With w = 256, the
                // chart is 232 wide and 230 inside, and index 60 lands 230*60/119 ≈ 115 px in.
                int x0 = x + 1 + (int) ((w - 2) * (i - 1) / (float) (SAMPLES - 1));
                int x1 = x + 1 + (int) ((w - 2) * i / (float) (SAMPLES - 1));
                // Values are clamped to the scale, so mass above 240 M pins the trace to the top
                // row instead of leaving the box.
                int y0 = y + h - 1 - (int) ((h - 2) * Mth.clamp(prev[channel] / max, 0f, 1f));
                int y1 = y + h - 1 - (int) ((h - 2) * Mth.clamp(s[channel] / max, 0f, 1f));
                segment(g, x0, y0, x1, y1, color);
            }
            prev = s;
            i++;
        }

        // The newest value, in the corner: a trend is no use without a number.
        float[] last = history.peekLast();
        // Any channel other than 0 is formatted from index 1 as a whole percentage.
        String value = channel == 0
                ? String.format(Locale.ROOT, "%,.1f M", last[0])
                : String.format(Locale.ROOT, "%.0f%%", last[1]);
        g.drawString(font, value, x + w - 4 - font.width(value), y + 3, color, false);
    }

    private static void line(GuiGraphics g, int x, int y, int w, int h, float frac, int argb) {
        // Maps frac 0 to the bottom inner row and 1 to the top. For the mass chart, 200/240 =
        // 0.833, and 78*0.833 = 65, so the limit line sits at y + 14.
        int ly = y + h - 1 - (int) ((h - 2) * Mth.clamp(frac, 0f, 1f));
        // Short dashes, so the ceilings cannot be mistaken for a filled region.
        for (int px = x + 1; px < x + w - 1; px += 4) {
            g.fill(px, ly, px + 2, ly + 1, argb);
        }
    }

    private static void segment(GuiGraphics g, int x0, int y0, int x1, int y1, int argb) {
        // Stepping along the longer axis moves at most one pixel per step, so the line has no
        // holes. The floor of 1 avoids dividing by zero when both ends are the same pixel.
        int steps = Math.max(1, Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0)));
        for (int i = 0; i <= steps; i++) {
            int px = x0 + (x1 - x0) * i / steps;
            int py = y0 + (y1 - y0) * i / steps;
            g.fill(px, py, px + 1, py + 1, argb);
        }
    }
}
