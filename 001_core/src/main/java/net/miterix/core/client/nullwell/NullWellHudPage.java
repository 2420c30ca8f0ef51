/*
 * The well's main control page. Each frame, render reads the machine's state, picks a status word,
 * and draws the art, the vitals, the sliders, the vent button and a feed hint. Input goes back
 * through NullWellControls: click either presses vent or starts a slider drag, drag keeps sending
 * values until release ends it, and scroll nudges a slider by 5. Vent clicks rely on ventRect,
 * which render fills in, so a click only counts once a frame has been drawn. The sliders and
 * button use fixed pixel positions that do not depend on w.
 */
package net.miterix.core.client.nullwell;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.miterix.core.common.machine.multiblock.nullwell.NullWellControls;
import net.miterix.core.common.machine.multiblock.nullwell.NullWellMachine;
import net.talmetro.wiki.ui.hud.CanvasPainter;
import net.talmetro.wiki.ui.hud.GuiDraw;
import net.talmetro.wiki.ui.hud.HudTheme;

/**
 * The well's main page: status, the drawn horizon, vital signs, the feed and
 * draw sliders and the vent button.
 */
public final class NullWellHudPage implements CanvasPainter {

    private static final HudTheme T = HudTheme.ARCANE;

    private static final int C_DIM = 0xFF6E5A93;
    private static final int C_MID = 0xFFA992CF;
    private static final int C_WHITE = 0xFFF0E8FF;
    private static final int C_GREEN = 0xFF7CF0B0;
    private static final int C_AMBER = NullWellArt.AMBER;
    private static final int C_RED = NullWellArt.RED;
    private static final int C_RAD = 0xFF7FE6FF;

    private static final int CHART_X = 8;
    private static final int CHART_Y = 24;
    private static final int CHART = 148;

    private static final int SLIDER_X = 52;
    private static final int SLIDER_W = 140;
    private static final int[] SLIDER_Y = {184, 200};

    private final NullWellMachine machine;
    private final NullWellControls controls;

    /**
     * The index of the slider being dragged (0 feed, 1 draw), or -1 when no drag is in progress.
     */
    private int dragging = -1;
    /**
     * Encodes slider*1000 + value of the last value sent, so drag events that land on the same
     * value send nothing. -1 matches no key.
     */
    private int lastSent = -1;

    /**
     * The vent button's x, y, width and height as drawn in the last frame; a width of 0 disables
     * it for hit.
     */
    private final int[] ventRect = new int[4];

    public NullWellHudPage(NullWellMachine machine, NullWellControls controls) {
        this.machine = machine;
        this.controls = controls;
    }

    /**
     * Shows megawatt-style units from one million, kilo units from 10,000, and raw grouped units
     * below that. For example, 2,500,000 gives "2.50 MEU/t", 25,000 gives "25.0 kEU/t", and 9,999
     * gives "9,999 EU/t".
     */
    private static String power(long eu) {
        if (eu >= 1_000_000L) return String.format(Locale.ROOT, "%.2f MEU/t", eu / 1_000_000.0);
        if (eu >= 10_000L) return String.format(Locale.ROOT, "%.1f kEU/t", eu / 1_000.0);
        return String.format(Locale.ROOT, "%,d EU/t", eu);
    }

    @Override
    public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        g.fill(0, 0, w, h, GuiDraw.withAlpha(T.bgBottom(), 0xF2));
        T.pattern(g, 0, 0, w, h);
        GuiDraw.drawBorder(g, 0, 0, w, h, T.line(), 1);

        g.drawString(font, "NULL WELL", 8, 7, T.accent(), false);

        if (!machine.isFormed()) {
            g.drawString(font, "Structure not formed.", 8, 24, C_DIM, false);
            return;
        }

        float stability = machine.stability();
        double mass = machine.mass();

        // The verdict, as a word, in a badge at the top right.
        String status;
        int statusColor;
        // The checks run in order and the first match wins. An unpowered well over the limit reads
        // NO POWER, and FAILING outranks STRAINED.
        if (!machine.lit()) {
            status = "DORMANT";
            statusColor = C_AMBER;
        } else if (!machine.powerOk()) {
            status = "NO POWER";
            statusColor = C_RED;
        } else if (mass > NullWellMachine.LIMIT) {
            status = "OVER LIMIT";
            statusColor = C_RED;
        } else if (stability < 40f) {
            status = "FAILING";
            statusColor = C_RED;
        } else if (mass > NullWellMachine.COMFORT) {
            status = "STRAINED";
            statusColor = C_AMBER;
        } else {
            status = "HELD";
            statusColor = C_GREEN;
        }
        // The badge is the text width plus 5 px of padding on each side, right-aligned 8 px from
        // the edge.
        int bw = font.width(status) + 10;
        g.fill(w - 8 - bw, 4, w - 8, 16, GuiDraw.withAlpha(statusColor, 0x30));
        GuiDraw.drawBorder(g, w - 8 - bw, 4, bw, 12, statusColor, 1);
        g.drawString(font, status, w - 8 - bw + 5, 6, statusColor, false);

        g.fill(8, 19, w - 8, 20, T.line());

        // --- the art: the event horizon, its ring the wellbeing --------------
        NullWellArt.draw(g, CHART_X, CHART_Y, CHART, (float) (mass / NullWellMachine.LIMIT),
                0.6f, stability,
                machine.feedSetting() / 100f, machine.drawSetting() / 100f, true);
        // Labels the dashed limit ring, in the chart's top-right corner.
        g.drawString(font, "LIMIT", CHART_X + CHART - 4 - font.width("LIMIT"), CHART_Y + 4,
                GuiDraw.withAlpha(C_RED, 0xC0), false);

        // --- the vital signs -------------------------------------------------
        int cx = CHART_X + CHART + 8;
        // The vitals column starts right of the art at 8 + 148 + 8 = 164 px and takes whatever
        // width is left.
        int cw = w - 8 - cx;
        int y = CHART_Y;
        // Mass is shown as a fraction of LIMIT, with the amber mark at 0.6 of the bar, the same
        // comfort fraction given to the art above.
        y = vital(g, font, cx, y, cw, "MASS", String.format(Locale.ROOT, "%,.1f M", mass),
                (float) (mass / NullWellMachine.LIMIT), C_MID, 0.6f);
        // The value text and bar share the art's ring colour, and -1 leaves out the mark.
        y = vital(g, font, cx, y, cw, "FIELD", String.format(Locale.ROOT, "%.0f%%", stability),
                stability / 100f, NullWellArt.ringColor(stability), -1f);
        g.drawString(font, "CONTAIN", cx, y, C_DIM, false);
        g.drawString(font, font.plainSubstrByWidth(
                power(machine.energyUse()), cw), cx, y + 9, machine.powerOk() ? C_WHITE : C_RED, false);
        // Leaves room for the CONTAIN label and its value line before RADIATION.
        y += 22;
        g.drawString(font, "RADIATION", cx, y, C_DIM, false);
        g.drawString(font, font.plainSubstrByWidth(
                power(machine.emitting()), cw), cx, y + 9, machine.emitting() > 0 ? C_RAD : C_DIM, false);

        sliders(g, font);

        // --- vent: nothing to vent, nothing to press --------------------------
        boolean can = mass > 1.0;
        // Hover only counts when there is mass to vent, and its bounds are the ones stored in
        // ventRect.
        boolean hover = can && mouseX >= 200 && mouseX < 256 && mouseY >= 182 && mouseY < 214;
        g.fill(200, 182, 256, 214, hover ? GuiDraw.mix(T.bgTop(), C_RED, 0.25f) : T.bgTop());
        GuiDraw.drawBorder(g, 200, 182, 56, 32,
                can ? (hover ? C_RED : GuiDraw.withAlpha(C_RED, 0xAA)) : GuiDraw.withAlpha(C_DIM, 0x66), 1);
        g.drawCenteredString(font, "VENT", 228, 194, can ? C_RED : C_DIM);
        ventRect[0] = 200;
        ventRect[1] = 182;
        // At or below 1 M, a width of 0 makes hit reject clicks, so the button is still drawn but
        // does nothing.
        ventRect[2] = can ? 56 : 0;
        ventRect[3] = 32;

        // --- the honest readout of what is actually happening ----------------
        // "Feed is on" and "fluid is going in" are different facts.
        String tip = machine.feeding() > 0
                ? String.format(Locale.ROOT, "taking %,d mB/t", machine.feeding())
                : machine.feedSetting() > 0
                        ? "feed is on, but no fluid is reaching it"
                        : "Fluid in raises mass. Draw turns it into energy.";
        g.drawString(font, font.plainSubstrByWidth(tip, w - 16), 8, 222, C_MID, false);

        // The breach count is shown only once at least one has happened.
        if (machine.breaches() > 0) {
            String b = "breaches: " + machine.breaches();
            g.drawString(font, b, w - 8 - font.width(b), 232, GuiDraw.withAlpha(C_RED, 0xA0), false);
        }
    }

    private int vital(GuiGraphics g, Font font, int x, int y, int w, String label, String value,
                      float frac, int color, float mark) {
        g.drawString(font, label, x, y, C_DIM, false);
        g.drawString(font, font.plainSubstrByWidth(value, w), x, y + 9, color, false);
        // A bar, so the eye can read the room without parsing two numbers: and the
        // mark shows where the comfort band begins.
        g.fill(x, y + 20, x + w, y + 25, GuiDraw.withAlpha(C_DIM, 0x80));
        // Clamping keeps mass above the limit at a full bar instead of drawing past the column.
        g.fill(x, y + 20, x + (int) (w * Mth.clamp(frac, 0f, 1f)), y + 25, color);
        if (mark >= 0f) {
            // The mark is a 1 px amber tick that rises above and below the bar. At w = 84 and mark
            // 0.6, it sits 50 px in.
            g.fill(x + (int) (w * mark), y + 18, x + (int) (w * mark) + 1, y + 27, C_AMBER);
        }
        GuiDraw.drawBorder(g, x, y + 20, w, 5, GuiDraw.withAlpha(T.accent(), 0x55), 1);
        // Each block is 32 px tall: label, value, a 5 px bar at +20, and a gap.
        return y + 32;
    }

    private void sliders(GuiGraphics g, Font font) {
        String[] names = {"FEED", "DRAW"};
        int[] values = {machine.feedSetting(), machine.drawSetting()};
        for (int i = 0; i < 2; i++) {
            int y = SLIDER_Y[i];
            g.drawString(font, names[i], 8, y + 1, C_DIM, false);
            g.fill(SLIDER_X, y + 3, SLIDER_X + SLIDER_W, y + 8, 0xFF160B26);
            // The fill and the handle both sit at round(140*value/100), so 50% is 70 px from the
            // slider's left end.
            g.fill(SLIDER_X, y + 3,
                    SLIDER_X + Math.round(SLIDER_W * values[i] / 100f), y + 8,
                    GuiDraw.withAlpha(i == 0 ? NullWellArt.LILAC : C_RAD, 0xAA));
            GuiDraw.drawBorder(g, SLIDER_X, y + 3, SLIDER_W, 5, GuiDraw.withAlpha(T.accent(), 0x66), 1);
            int hx = SLIDER_X + Math.round(SLIDER_W * values[i] / 100f);
            g.fill(hx - 2, y, hx + 2, y + 11, i == 0 ? NullWellArt.LILAC : C_RAD);
            g.fill(hx - 1, y + 1, hx + 1, y + 10, C_WHITE);
            g.drawString(font, values[i] + "%", SLIDER_X + SLIDER_W + 4, y + 1, C_WHITE, false);
        }
    }

    private static boolean hit(int[] r, double mx, double my) {
        // The right and bottom edges are exclusive, and a zero width never hits.
        return r[2] > 0 && mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
    }

    private int sliderAt(double mx, double my) {
        for (int i = 0; i < 2; i++) {
            // The hit band runs from 1 px above the row to 11 px below its top, and 4 px past each
            // end, so 0 and 100 are easy to grab.
            if (my >= SLIDER_Y[i] - 1 && my < SLIDER_Y[i] + 12 && mx >= SLIDER_X - 4 && mx <= SLIDER_X + SLIDER_W + 4) {
                return i;
            }
        }
        return -1;
    }

    private void setFromMouse(int which, double mx) {
        // Maps the mouse x linearly onto 0-100 and clamps outside the track. For example, mx = 122
        // gives (122-52)/140 = 0.5, which is 50.
        int value = (int) Math.round(Mth.clamp((mx - SLIDER_X) / (double) SLIDER_W, 0.0, 1.0) * 100.0);
        // Draw at 37 becomes key 1037, so the same number on the other slider never collides.
        int key = which * 1000 + value;
        if (key == lastSent) return;
        lastSent = key;
        // Control 0 is the feed, 1 the draw.
        controls.set(which == 0 ? NullWellControls.FEED : NullWellControls.DRAW, value);
    }

    @Override
    public boolean click(double mx, double my, int button) {
        // Only the left button acts on this page.
        if (button != 0) return false;
        if (hit(ventRect, mx, my)) {
            // Control 2 is the vent.
            controls.press(NullWellControls.VENT);
            return true;
        }
        int which = sliderAt(mx, my);
        if (which >= 0) {
            dragging = which;
            // Clearing lastSent makes each new click send, even when it lands on the last value
            // sent.
            lastSent = -1;
            setFromMouse(which, mx);
            return true;
        }
        return false;
    }

    @Override
    public void drag(double mx, double my, int button) {
        // Uses the slider stored at click time, so moving off its row while held still adjusts it.
        if (dragging >= 0) setFromMouse(dragging, mx);
    }

    @Override
    public void release(int button) {
        // Any button release ends the drag.
        dragging = -1;
    }

    @Override
    public boolean scroll(double mx, double my, double amount) {
        int which = sliderAt(mx, my);
        if (which < 0) return false;
        // Steps from the machine's current setting by 5 per scroll event, whatever the scroll
        // amount, clamped to 0-100. Feed at 98 scrolled up becomes 100, and an amount of 0 sends
        // the same value again.
        int now = which == 0 ? machine.feedSetting() : machine.drawSetting();
        controls.set(which == 0 ? NullWellControls.FEED : NullWellControls.DRAW,
                (int) Mth.clamp(now + Math.signum(amount) * 5, 0, 100));
        return true;
    }
}
