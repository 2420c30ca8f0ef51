/*
 * Paints a two-tab graph panel for a forge machine and switches tabs on a left click. render fills
 * the background, stops with a message while the structure is not formed, draws the tab rail while
 * recording each tab's rectangle, then hands the rest of the area to history or response. click
 * hit-tests against those recorded rectangles, so tabs only respond once a render has filled them.
 * history plots this client's sample buffer; response sweeps the state's equilibrium stability
 * across each dial from 0 to 100. Both panes use plot for the panel and grid and curve for the
 * lines.
 */
package net.miterix.core.client.stellar.ui;

import java.util.ArrayDeque;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.miterix.core.client.stellar.StellarForgeClient;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeMachine;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState;
import net.talmetro.wiki.ui.hud.CanvasPainter;
import net.talmetro.wiki.ui.hud.GuiDraw;

/**
 * HUD graphs page with two tabs.
 * <ul>
 *   <li><b>History</b> - a rolling strip chart of the recorded samples (mass,
 *       heat, stability, power) with a guide at the 50% line.</li>
 *   <li><b>Response</b> - equilibrium stability at the current feed plotted
 *       against the field dial and against the spin dial, with the field's
 *       target band shaded and the current settings marked. The peak of each
 *       curve is the setting that would steady the star.</li>
 * </ul>
 */
public final class StellarGraphsPage implements CanvasPainter {

    private static final int C_MASS = 0xFF44AAFF;
    private static final int C_HEAT = 0xFFFF8833;
    private static final int C_STAB = 0xFF33FF88;
    private static final int C_POWER = 0xFF00E5CC;

    private final StellarForgeMachine machine;
    /**
     * Selected tab index; only click changes it, and render reads it to pick the pane.
     */
    private int active = 0;                  // 0 history, 1 response
    /**
     * Per tab {x, y, width, height} as last drawn; until the first render every entry is zero, so
     * no click matches.
     */
    private final int[][] tabRects = new int[2][4];

    public StellarGraphsPage(StellarForgeMachine machine) {
        this.machine = machine;
    }

    @Override
    public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
        Font f = Minecraft.getInstance().font;
        g.fill(0, 0, w, h, 0xEE010810);
        GuiDraw.drawBorder(g, 0, 0, w, h, 0x3300E5CC, 1);

        // An 8px margin on every side, hence the inner width of w - 16.
        int x = 8, y = 8, bw = w - 16;
        if (!machine.isFormed()) {
            g.drawString(f, "Structure not formed.", x, y, 0xFF3A5E6A, false);
            return;
        }
        // Tab rail.
        String[] labels = {"HISTORY", "RESPONSE"};
        int gap = 3;
        // Both tabs split the width less one gap; for bw 200 each tab is 98 wide and the second
        // starts at x + 101.
        int wTab = (bw - gap) / 2;
        for (int i = 0; i < 2; i++) {
            int bx = x + i * (wTab + gap);
            boolean on = active == i;
            // Half-open bounds, matching the test in click, so adjacent tabs never both highlight.
            boolean hv = mouseX >= bx && mouseX < bx + wTab && mouseY >= y && mouseY < y + 13;
            g.fill(bx, y, bx + wTab, y + 13, on ? 0xFF002830 : (hv ? 0xFF061825 : 0xFF010810));
            GuiDraw.drawBorder(g, bx, y, wTab, 13, on ? 0xFF00AAA0 : (hv ? 0xCC00E5CC : 0x6600E5CC), 1);
            g.drawString(f, labels[i], bx + (wTab - f.width(labels[i])) / 2, y + 3,
                    on ? 0xFF00E5CC : (hv ? 0xFFDCF0F4 : 0xFF3A5E6A), false);
            tabRects[i][0] = bx;
            tabRects[i][1] = y;
            tabRects[i][2] = wTab;
            tabRects[i][3] = 13;
        }
        y += 19;

        // The pane gets the height left after an 8px bottom margin.
        if (active == 0) history(g, f, x, y, bw, h - y - 8);
        else response(g, f, x, y, bw, h - y - 8);
    }

    @Override
    public boolean click(double mx, double my, int button) {
        // Only the primary button selects tabs; any other button reports the click as unhandled.
        if (button != 0) return false;
        for (int i = 0; i < 2; i++) {
            int[] r = tabRects[i];
            if (mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3]) {
                this.active = i;
                return true;
            }
        }
        return false;
    }

    // ========================== history ====================================

    /** Faint panel + quartile grid shared by both plots. */
    private static void plot(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, 0x18FFFFFF);
        GuiDraw.drawBorder(g, x, y, w, h, 0x4400E5CC, 1);
        for (int i = 1; i <= 3; i++) {
            // Grid lines at 25, 50 and 75% measured up from the bottom; for h 96 they sit at y +
            // 72, y + 48 and y + 24.
            int gy = y + h - (int) (h * (i * 0.25));
            g.fill(x, gy, x + w, gy + 1, 0x18FFFFFF);
        }
    }

    /** One series as a polyline across a 0..max scale. */
    private static void curve(GuiGraphics g, int x, int y, int w, int h, float[] v, float max, int rgb) {
        // A polyline needs two points; shorter series draw nothing.
        if (v.length < 2) return;
        int px = -1, py = -1;
        for (int i = 0; i < v.length; i++) {
            // Samples spread evenly from x + 1 to x + w - 2, the first at the left edge and the
            // last at the right.
            int cx = x + 1 + Math.round((w - 3) * (i / (float) (v.length - 1)));
            // Values outside 0..max are pinned to the bottom or top edge.
            float n = Math.max(0f, Math.min(1f, v[i] / max));
            // The plot keeps 2px of inset top and bottom; with h 96 and n 0.5, cy is y + 48.
            int cy = y + h - 2 - Math.round(n * (h - 4));
            // px starts at -1, so the first point only seeds the segment start.
            if (px >= 0) GuiDraw.drawLine(g, px, py, cx, cy, rgb);
            px = cx;
            py = cy;
        }
    }

    private void history(GuiGraphics g, Font f, int x, int y, int w, int h) {
        // History comes from this client's sample buffer for the machine.
        ArrayDeque<float[]> hist = StellarForgeClient.animOf(machine).history;
        // The chart is at most 96px tall and leaves 52px for the legend, time labels and readout
        // lines.
        int ph = Math.min(96, h - 52);
        // Legend strip.
        int lx = x;
        String[] names = {"mass", "heat", "stability", "EU/t"};
        int[] colors = {C_MASS, C_HEAT, C_STAB, C_POWER};
        for (int i = 0; i < 4; i++) {
            g.fill(lx, y + 3, lx + 8, y + 5, colors[i]);
            g.drawString(f, names[i], lx + 10, y, colors[i], false);
            // Each legend entry advances by its swatch, label width and an 8px gap.
            lx += 10 + f.width(names[i]) + 8;
        }
        y += 12;
        plot(g, x, y, w, ph);
        // With fewer than two samples no line can be drawn, so a placeholder replaces the curves
        // and readouts.
        if (hist.size() < 2) {
            g.drawCenteredString(f, "Gathering readings...", x + w / 2, y + ph / 2 - 4, 0xFF3A5E6A);
            return;
        }
        float[][] all = hist.toArray(new float[0][]);
        float[] mass = new float[all.length], heat = new float[all.length];
        float[] stab = new float[all.length], power = new float[all.length];
        // Maxima start at 1 so an all-zero series still gets a non-zero scale.
        float mMax = 1, pMax = 1;
        for (int i = 0; i < all.length; i++) {
            mass[i] = all[i][0];
            heat[i] = all[i][1];
            stab[i] = all[i][2];
            power[i] = all[i][3];
            mMax = Math.max(mMax, mass[i]);
            pMax = Math.max(pMax, power[i]);
        }
        // Scaling to 110% of the peak keeps the highest point below the top edge.
        curve(g, x, y, w, ph, mass, mMax * 1.1f, C_MASS);       // scaled to the peak
        curve(g, x, y, w, ph, power, pMax * 1.1f, C_POWER);
        curve(g, x, y, w, ph, heat, 100f, C_HEAT);              // fixed 0-100 axis
        curve(g, x, y, w, ph, stab, 100f, C_STAB);
        // Uses the same vertical mapping as curve at n = 0.5, so it crosses the heat and stability
        // lines at their 50 mark.
        int hold = y + ph - 2 - Math.round(0.50f * (ph - 4));   // the 50% hold line
        g.fill(x + 1, hold, x + w - 1, hold + 1, 0x5533FF88);

        // Time axis labels.
        y += ph + 4;
        // The span label counts one second per sample.
        int seconds = all.length;
        g.drawString(f, "-" + seconds + "s", x, y, 0xFF3A5E6A, false);
        g.drawString(f, "now", x + w - f.width("now"), y, 0xFF3A5E6A, false);

        y += 14;
        g.fill(x, y - 3, x + w, y - 2, 0x3300E5CC);
        // drawWrapped returns the next free y, so the readout lines stack; the last array element
        // is reported as the current value.
        y = GuiDraw.drawWrapped(g, f, String.format(Locale.ROOT,
                "mass %,.1f M (peak %,.1f)", mass[all.length - 1], mMax), x, y, w, C_MASS);
        y = GuiDraw.drawWrapped(g, f, String.format(Locale.ROOT,
                "heat %.0f%%   stability %.0f%%", heat[all.length - 1], stab[all.length - 1]), x, y, w, C_STAB);
        GuiDraw.drawWrapped(g, f, String.format(Locale.ROOT,
                "power %,d EU/t (peak %,.0f)", (int) power[all.length - 1], pMax), x, y, w, C_POWER);
    }

    // ========================== response ===================================

    private void response(GuiGraphics g, Font f, int x, int y, int w, int h) {
        StellarForgeState s = machine.view();
        g.drawString(f, "where stability would settle", x, y, 0xFF6A9BAA, false);
        y += 11;

        // Leaves 70px under the plot for axis labels and the wrapped readouts.
        int ph = Math.min(96, h - 70);
        // One sample per inner pixel column, at least two so samples - 1 is never zero.
        int samples = Math.max(2, w - 2);
        plot(g, x, y, w, ph);

        // Target-band shade behind the field curve.
        StellarForgeState.Band fb = s.fieldBand(), sb = s.spinBand();
        // Band limits are percentages mapped across the plot's inner width.
        int bx1 = x + 1 + Math.round((w - 2) * fb.low() / 100f);
        int bx2 = x + 1 + Math.round((w - 2) * fb.high() / 100f);
        g.fill(bx1, y + 1, bx2, y + ph - 1, 0x2233FF88);

        // Equilibrium stability swept across each dial, the other settings held.
        float[] vsField = new float[samples];
        float[] vsSpin = new float[samples];
        for (int i = 0; i < samples; i++) {
            // Turns the column index into a whole dial value; with 198 samples, i = 99 gives
            // round(50.25) = 50.
            int v = Math.round(i / (float) (samples - 1) * 100);
            // The field curve varies only the field with feed and spin held; the spin curve varies
            // only spin.
            vsField[i] = s.equilibriumStability(s.feed, v, s.spin);
            vsSpin[i] = s.equilibriumStability(s.feed, s.field, v);
        }
        curve(g, x, y, w, ph, vsField, 100f, C_POWER);
        curve(g, x, y, w, ph, vsSpin, 100f, 0xFFB08CFF);
        // Current setpoints as bright columns.
        int fx = x + 1 + Math.round((w - 3) * s.field / 100f);
        int sx = x + 1 + Math.round((w - 3) * s.spin / 100f);
        g.fill(fx, y + 1, fx + 1, y + ph - 1, 0xFF00E5CC);
        g.fill(sx, y + 1, sx + 1, y + ph - 1, 0xFFB08CFF);
        // 50 line.
        int hold = y + ph - 2 - Math.round(0.50f * (ph - 4));
        g.fill(x + 1, hold, x + w - 1, hold + 1, 0x5533FF88);

        // Dial axis labels.
        y += ph + 4;
        g.drawString(f, "0%", x, y, 0xFF3A5E6A, false);
        String mid = "setting";
        g.drawString(f, mid, x + w / 2 - f.width(mid) / 2, y, 0xFF3A5E6A, false);
        g.drawString(f, "100%", x + w - f.width("100%"), y, 0xFF3A5E6A, false);

        y += 14;
        g.fill(x, y - 3, x + w, y - 2, 0x3300E5CC);
        g.fill(x, y + 3, x + 8, y + 5, 0xFF00E5CC);
        // The reported settle value is the equilibrium at the current settings, where the field
        // column meets its curve.
        y = GuiDraw.drawWrapped(g, f, String.format(Locale.ROOT,
                "field: now %d%%, would settle at %.0f%% (band %.0f-%.0f)",
                s.field, s.equilibriumStability(s.feed, s.field, s.spin), fb.low(), fb.high()),
                x + 12, y, w - 12, C_POWER);
        g.fill(x, y + 3, x + 8, y + 5, 0xFFB08CFF);
        y = GuiDraw.drawWrapped(g, f, String.format(Locale.ROOT,
                "spin: now %d%%, band %.0f-%.0f", s.spin, sb.low(), sb.high()),
                x + 12, y, w - 12, 0xFFB08CFF);
        GuiDraw.drawWrapped(g, f, "the peak of a curve is where that setting wants to be", x, y + 2, w, 0xFF3A5E6A);
    }
}
