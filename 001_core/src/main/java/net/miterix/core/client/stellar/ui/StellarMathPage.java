/*
 * Draws a scrolling text page that explains the stellar forge's numbers for one machine, mixing
 * fixed formula text with live values read from its state view. render clamps the scroll offset,
 * clips to the page, shifts drawing up by that offset and calls paint, then draws a scrollbar if
 * the content is taller than the page. paint lays content out top to bottom by passing a y cursor
 * through heading and line, and stores the final height in contentHeight. That height is read by
 * the next render, so the scroll range lags the content by one frame.
 */
package net.miterix.core.client.stellar.ui;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeMachine;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState;
import net.talmetro.wiki.ui.hud.CanvasPainter;
import net.talmetro.wiki.ui.hud.GuiDraw;

/**
 * A scrollable account of how the engine works: the bands and where they have moved to, the
 * stability and heat targets with the live numbers, the energy and feed formulas, the output,
 * the collapse conditions.
 */
public final class StellarMathPage implements CanvasPainter {

    /** Starting height for the scroll range, until the content has been laid out once. */
    private static final int CONTENT_HEIGHT = 330;

    /** Total height of the laid-out content, used for the scroll range. */
    private int contentHeight = CONTENT_HEIGHT;

    private final StellarForgeMachine machine;
    private int scroll = 0;

    public StellarMathPage(StellarForgeMachine machine) {
        this.machine = machine;
    }

    @Override
    public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
        // contentHeight comes from the previous paint. With contentHeight 330 and h 200, maxScroll
        // is 130 and scroll is held within [0, 130].
        int maxScroll = Math.max(0, contentHeight - h);
        scroll = Math.max(0, Math.min(maxScroll, scroll));

        g.fill(0, 0, w, h, 0xEE010810);
        GuiDraw.drawBorder(g, 0, 0, w, h, 0x3300E5CC, 1);
        GuiDraw.enableScissor(g, 0, 0, w, h);
        g.pose().pushPose();
        g.pose().translate(0.0F, -scroll, 0.0F);
        // paint sets its wrap width from this reduced width, so text stops 10 pixels short of the
        // bar.
        paint(g, w - 10); // leave room for the scrollbar
        g.pose().popPose();

        if (maxScroll > 0) {
            // The thumb size is the visible fraction of the page, with a minimum of 12 pixels. For
            // h 200 and contentHeight 400 it is 100; at scroll 100 of maxScroll 200, thumbY is
            // (200 - 100) * 0.5 = 50.
            int thumbH = Math.max(12, (int) (h * (h / (double) contentHeight)));
            int thumbY = (int) ((h - thumbH) * (scroll / (double) maxScroll));
            g.fill(w - 4, 0, w, h, 0x3300E5CC);
            g.fill(w - 4, thumbY, w, thumbY + thumbH, 0xAA00E5CC);
        }
        // Scissor is turned off only after the bar is drawn, so the bar is clipped to the page as
        // well.
        g.disableScissor();
    }

    @Override
    public boolean scroll(double mouseX, double mouseY, double amount) {
        // Each unit of wheel movement is 12 pixels, and a positive amount moves toward the top.
        // The offset is not clamped here; render pulls an out-of-range value back on the next
        // frame. The event is always consumed.
        scroll -= (int) (amount * 12);
        return true;
    }

    /**
     * Wrap width for text at the left margin of 8. It is set by each paint on a formed machine and
     * stays at 240 until then.
     */
    private int textWidth = 240;

    /**
     * The wrap width shrinks by however far x sits past the margin of 8. The value returned by
     * drawWrapped becomes the caller's next y.
     */
    private int line(GuiGraphics g, Font font, int x, int y, String text, int color) {
        return GuiDraw.drawWrapped(g, font, text, x, y, textWidth - (x - 8), color);
    }

    /**
     * Draws a 1-pixel rule, a small accent bar and the title, and reserves 15 pixels of height.
     */
    private int heading(GuiGraphics g, Font font, int x, int y, int w, String title) {
        g.fill(x, y, x + w, y + 1, 0x3300E5CC);
        g.fill(x, y + 3, x + 3, y + 11, 0xFF00AAA0);
        g.drawString(font, title, x + 7, y + 3, 0xFF00E5CC, false);
        return y + 15;
    }

    private void paint(GuiGraphics g, int w) {
        Font font = Minecraft.getInstance().font;
        if (!machine.isFormed()) {
            g.drawString(font, "Structure not formed.", 8, 8, 0xFF3A5E6A, false);
            // A zero height makes maxScroll 0 on the next render, which resets scroll to 0 and
            // hides the scrollbar.
            contentHeight = 0;
            return;
        }
        textWidth = w - 24;
        StellarForgeState s = machine.view();
        // The power flag is passed to heatTarget, missField and stabilityTarget, so the live
        // targets shown here match the machine's powered or unpowered state.
        boolean ok = machine.powerOk();
        int y = 6;
        int x = 8;
        int dim = 0xFF3A5E6A;
        int mid = 0xFF6A9BAA;
        int white = 0xFFDCF0F4;
        int gold = 0xFFFFC44D;

        y = heading(g, font, x, y, w - 16, "STAGE " + s.stage.label.toUpperCase(Locale.ROOT));
        // For BLACK_HOLE a dash is shown in place of nextMass.
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "mass %,.2f M   next at %s", s.mass,
                s.stage == StellarForgeState.Stage.BLACK_HOLE ? "-" : String.format(Locale.ROOT, "%,.0f M", s.nextMass())), mid);
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "hold %d / %d ticks   fail %d / %d ticks",
                s.holdTicks, StellarForgeState.HOLD_TICKS_TO_ADVANCE, s.failTicks, StellarForgeState.FAIL_TICKS_TO_REGRESS), mid);
        y += 4;

        y = heading(g, font, x, y, w - 16, "BANDS (move with mass)");
        StellarForgeState.Band fb = s.fieldBand();
        StellarForgeState.Band sb = s.spinBand();
        StellarForgeState.Band hb = s.heatBand();
        // Each band line is green when the current value lies in its band and gold otherwise.
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "field  %d%%  in [%.0f, %.0f]", s.field, fb.low(), fb.high()),
                fb.contains(s.field) ? 0xFF33FF88 : gold);
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "spin   %d%%  in [%.0f, %.0f]", s.spin, sb.low(), sb.high()),
                sb.contains(s.spin) ? 0xFF33FF88 : gold);
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "heat   %.0f%%  in [%.0f, %.0f]", s.heat, hb.low(), hb.high()),
                hb.contains(s.heat) ? 0xFF33FF88 : gold);
        y = line(g, font, x, y, "(every run shifts and widens the bands, and they drift as it goes)", dim);
        y += 4;

        y = heading(g, font, x, y, w - 16, "HEAT");
        // These formula lines are fixed strings and are not derived from StellarForgeState; only
        // the lines marked "now" and the formatted values read live numbers, so the text must be
        // edited by hand if the math changes.
        y = line(g, font, x, y, "heat -> target, 2% a tick", dim);
        y = line(g, font, x, y, "target = mid(band) * (0.5 + 0.5 * mass/next)", mid);
        y = line(g, font, x, y, "       + 0.4 (feed - 50) + 0.3 (spin - spin mid)", mid);
        y = line(g, font, x, y, "       - 0.4 (field - field mid)", mid);
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "target now = %.1f   heat = %.1f", s.heatTarget(ok), s.heat), white);
        y += 4;

        y = heading(g, font, x, y, w - 16, "STABILITY");
        y = line(g, font, x, y, "stability -> target, 5% a tick", dim);
        y = line(g, font, x, y, "target = 100 (1 - (missField + missSpin + missHeat) / 2)", mid);
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "missField %.2f  missSpin %.2f  missHeat %.2f",
                s.missField(ok), s.missSpin(), s.missHeat()), mid);
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "target now = %.1f   stability = %.1f", s.stabilityTarget(ok, false), s.stability), white);
        y = line(g, font, x, y, "no power caps it at 30, a full output hatch at 60", dim);
        y += 4;

        y = heading(g, font, x, y, w - 16, "ENERGY AND FEED");
        y = line(g, font, x, y, "EU/t = (256 + 40 field + 20 spin + 12 feed) * 2^(stage-1)", mid);
        // The computed energyPerTick and the machine's actual energyUse are printed side by side.
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "= %,d EU/t  (drawing %,d)", s.energyPerTick(), machine.energyUse()), white);
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "feed = %.0f mB/t max * %d%% = %.1f mB/t", s.maxFeedPerTick(), s.feed, s.feedPerTick()), white);
        y = line(g, font, x, y, "hydrogen 0.01 M/mB, helium 0.02, neutronium 1.0", dim);
        y += 4;

        y = heading(g, font, x, y, w - 16, "OUTPUT AND SIZE");
        y = line(g, font, x, y, "plasma = clamp(mass / 50, 1, 64) * stability   (x2 black hole)", mid);
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "= %.1f mB/t of oxygen plasma", s.plasmaPerTick()), white);
        y = line(g, font, x, y, "exotic plasma (PLASMA button): replaces it; rate * stability, "
                + "and every tick it takes stability and mass off the body. Each is for one kind of "
                + "body, in a heat range, above a mass.", dim);
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "size %.2f blocks, temperature %,.0f K", s.radius(), s.kelvin()), white);
        y += 4;

        y = heading(g, font, x, y, w - 16, "FALLING IN");
        // The direct-collapse line is bright only in GAS_CLOUD or PROTOSTAR, and the star line
        // only in STAR; in other stages both are dimmed.
        boolean direct = s.stage == StellarForgeState.Stage.GAS_CLOUD || s.stage == StellarForgeState.Stage.PROTOSTAR;
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "direct: mass >= %,.0f M, field >= 85, feed >= 80", StellarForgeState.DIRECT_COLLAPSE), direct ? white : dim);
        y = line(g, font, x, y, String.format(Locale.ROOT,
                "star: mass >= %,.0f M, field >= 70, armed", StellarForgeState.STAR_TO_HOLE), s.stage == StellarForgeState.Stage.STAR ? white : dim);
        // The final cursor plus a 6-pixel bottom margin becomes the scroll height for the next
        // render.
        contentHeight = y + 6;
    }
}
