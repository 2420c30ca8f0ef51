package net.miterix.core.client.stellar.ui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.miterix.core.client.stellar.StellarForgeClient;
import net.miterix.core.common.machine.multiblock.stellar.StellarControls;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeMachine;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState;
import net.miterix.core.common.machine.multiblock.stellar.StellarPlasma;
import net.talmetro.wiki.ui.hud.CanvasPainter;
import net.talmetro.wiki.ui.hud.GuiDraw;

/**
 * The whole Stellar Forge HUD as one drawn layout. Every fact on it is read from the machine's
 * view or from client-side history of the same numbers.
 */
public final class StellarHudPage implements CanvasPainter {

    // Palette: cyan identity, orange heat, green plasma and "good", red danger, grey dormant.
    static final int C_CYAN = 0xFF00E5CC;
    static final int C_TEAL = 0xFF00AAA0;
    static final int C_DIM = 0xFF3A5E6A;
    static final int C_MID = 0xFF6A9BAA;
    static final int C_WHITE = 0xFFDCF0F4;
    static final int C_GOLD = 0xFFFFC44D;
    static final int C_ORANGE = 0xFFFF8833;
    static final int C_RED = 0xFFFF3333;
    static final int C_GREEN = 0xFF33FF88;
    static final int C_BLUE = 0xFF44AAFF;
    static final int C_PURPLE = 0xFFB08CFF;

    /**
     * Indexed by ladder node, in the same order as the rungs.
     */
    private static final String[] RUNGS = {"GAS CLOUD", "PROTOSTAR", "STAR", "BLACK HOLE"};

    // Slider geometry: a shared x and width, and one row y per slider.
    private static final int SLIDER_X = 64;
    private static final int SLIDER_W = 120;
    /**
     * Rows are 14 px apart to match the 13 px hit zones in sliderAt().
     */
    private static final int[] SLIDER_Y = {150, 164, 178};

    private final StellarForgeMachine machine;
    private final StellarControls controls;

    // Drag bookkeeping. A held mouse must not flood the server with one packet a frame, so a
    // slider reports only when its value actually changes.
    private int dragging = -1;
    private int lastSent = -1;

    // Hit rectangles recomputed by the last render, so click/drag/release test the same pixels
    // that were drawn. {x, y, w, h}.
    private final int[] armRect = new int[4];
    private final int[] disperseRect = new int[4];
    private final int[] plasmaRect = new int[4];

    // The plasma picker is a drop-up list drawn over the button strip. Row 0 is always the
    // oxygen default, rows 1.. are the registered recipes.
    private static final int PICK_X = 80;
    private static final int PICK_W = 176;
    private static final int PICK_BOTTOM = 192;
    private static final int ROW_H = 12;
    private static final int MAX_ROWS = 8;
    private boolean pickerOpen;
    private int pickerScroll;

    public StellarHudPage(StellarForgeMachine machine, StellarControls controls) {
        this.machine = machine;
        this.controls = controls;
    }

    /** The accent colour for a rung. */
    static int stageColor(StellarForgeState.Stage stage) {
        return switch (stage) {
            case IDLE -> C_DIM;
            case GAS_CLOUD -> C_BLUE;
            case PROTOSTAR -> C_ORANGE;
            case STAR -> C_GOLD;
            case BLACK_HOLE -> C_PURPLE;
        };
    }

    /** Seconds as a clock; "--:--" when negative, unknown or beyond 99 hours. */
    static String clock(double seconds) {
        // The negated test also rejects NaN, which fails every comparison. The cap is 356,400
        // seconds.
        if (!(seconds >= 0) || seconds > 99 * 3600) return "--:--";
        long s = (long) seconds;
        return s >= 3600
                ? String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, (s / 60) % 60, s % 60)
                : String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Mass left to the next rung divided by the recent rate of gain, taken from the client's
     * mass history. {@code -1} with too little history or no gain to mean anything.
     */
    static double eta(StellarForgeMachine machine, StellarForgeState view) {
        var data = StellarForgeClient.animOf(machine);
        ArrayDeque<float[]> hist = data.history;
        // Four samples is the least that gives a slope over three steps.
        if (hist.size() < 4) return -1;
        // The deque has no indexed get, so it is copied once into an array.
        float[][] h = hist.toArray(new float[0][]);
        // The recent slope over the last ten samples, not the lifetime one.
        int span = Math.max(0, h.length - 10);
        double dm = h[h.length - 1][0] - h[span][0];
        // dt counts samples, not time, so the result is in history steps. Example: mass 100 then
        // 118 over dt 9 gives 2 per step, and 282 mass left gives 141.
        double dt = h.length - 1 - span;
        if (dm <= 0 || dt <= 0) return -1; // holding or falling: no honest number
        double massLeft = view.nextMass() - view.mass;
        if (massLeft <= 0) return 0;
        return massLeft / (dm / dt);
    }

    @Override
    public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
        Font font = Minecraft.getInstance().font;
        g.fill(0, 0, w, h, 0xEE010810);
        GuiDraw.drawBorder(g, 0, 0, w, h, 0x3300E5CC, 1);

        if (!machine.isFormed()) {
            g.drawString(font, "STELLAR FORGE", 8, 8, C_CYAN, false);
            g.drawString(font, "Structure not formed.", 8, 24, C_DIM, false);
            return;
        }
        StellarForgeState view = machine.view();
        StellarForgeState.Stage stage = view.stage;
        int accent = stageColor(stage);

        // --- Header: title and the stage tag -------------------------------------------------
        g.drawString(font, "STELLAR FORGE", 8, 7, C_CYAN, false);
        String tag = stage.label.toUpperCase(Locale.ROOT);
        int tagW = font.width(tag) + 10;
        g.fill(w - 8 - tagW, 4, w - 8, 16, GuiDraw.withAlpha(accent, 48));
        GuiDraw.drawBorder(g, w - 8 - tagW, 4, tagW, 12, accent, 1);
        g.drawString(font, tag, w - 8 - tagW + 5, 6, accent, false);
        g.fill(8, 19, w - 8, 20, 0x3300E5CC);

        ladder(g, font, w, view, accent);
        readouts(g, font, view, accent);
        progress(g, font, w, view, accent);
        sliders(g, font, view, mouseX, mouseY);
        buttons(g, font, view, mouseX, mouseY);
        // 214 lies just below the button strip, which ends at y 209.
        checklist(g, font, w, view, 214);
        // The picker is drawn last so it covers the sliders beneath it.
        if (pickerOpen) picker(g, font, view, mouseX, mouseY);
    }

    // --- Ladder ---------------------------------------------------------------------------
    /** The evolution path: four nodes joined by lines, the reached ones filled, the current one tinted. */
    private void ladder(GuiGraphics g, Font font, int w, StellarForgeState view, int accent) {
        // y 25..37 is the node square, 41 its label.
        int now = view.stage.ordinal();
        int y = 31;
        for (int i = 0; i < 4; i++) {
            int cx = 34 + i * 66;
            // Node i is compared with stage ordinal i+1, so an ordinal of 0 lights no node.
            int rung = i + 1;
            // Connector to the next node, drawn first so the node square sits over it.
            if (i < 3) {
                int x0 = cx + 8, x1 = 34 + (i + 1) * 66 - 8;
                g.fill(x0, y - 1, x1, y + 1, 0xFF0A2430);
                // A connector is full once its rung is passed and follows massFraction while its
                // rung is current. Example: the 50 px line from x 42 to 92 is 25 px lit at 0.5.
                double fill = now > rung ? 1.0 : now == rung ? view.massFraction() : 0;
                if (fill > 0) {
                    g.fill(x0, y - 1, x0 + (int) ((x1 - x0) * fill), y + 1, accent);
                }
            }
            boolean reached = now >= rung;
            boolean current = now == rung;
            // A reached node keeps its own rung's colour, not the current accent.
            int colour = reached ? stageColor(StellarForgeState.Stage.of(rung)) : C_DIM;
            g.fill(cx - 6, y - 6, cx + 6, y + 6, current ? GuiDraw.withAlpha(colour, 85) : 0xFF010A12);
            GuiDraw.drawBorder(g, cx - 6, y - 6, 12, 12, colour, 1);
            if (reached) {
                g.fill(cx - 3, y - 3, cx + 3, y + 3, colour);
            }
            String name = RUNGS[i];
            g.drawString(font, name, cx - font.width(name) / 2, y + 10,
                    current ? C_WHITE : reached ? C_MID : C_DIM, false);
        }
    }

    // --- Readouts -------------------------------------------------------------------------
    /** One value cell: a small label over a large value, so a bar of them reads as instruments. */
    private void cell(GuiGraphics g, Font font, int x, int y, String label, String value, String sub, int colour) {
        // The cells are 80 px wide at a pitch of 84, leaving 4 px gaps.
        g.fill(x, y, x + 80, y + 30, 0xAA010A12);
        GuiDraw.drawBorder(g, x, y, 80, 30, 0x5500E5CC, 1);
        g.fill(x, y, x + 2, y + 30, colour);
        g.drawString(font, label, x + 6, y + 3, C_DIM, false);
        g.drawString(font, value, x + 6, y + 13, colour, false);
        g.drawString(font, sub, x + 6, y + 22, C_MID, false);
    }

    private void readouts(GuiGraphics g, Font font, StellarForgeState view, int accent) {
        float stab = view.stability;
        // These thresholds must match the words chosen for the stability cell below.
        int stabCol = stab >= 50 ? C_GREEN : stab >= 40 ? C_GOLD : C_RED;
        // Megakelvin from a million up, plain kelvin below.
        double k = view.kelvin();
        // 2,340,000 reads "2.34 MK" and 850,000 reads "850,000 K".
        String headline = k >= 1e6 ? String.format(Locale.ROOT, "%.2f MK", k / 1e6)
                : String.format(Locale.ROOT, "%,.0f K", k);
        // Mass, temperature, stability.
        cell(g, font, 8, 52, "MASS", String.format(Locale.ROOT, "%,.1f M", view.mass),
                view.stage == StellarForgeState.Stage.BLACK_HOLE ? "collapsed"
                        : String.format(Locale.ROOT, "%.0f%% of next", view.massFraction() * 100), accent);
        cell(g, font, 92, 52, "TEMPERATURE", headline,
                String.format(Locale.ROOT, "heat %.0f%%", view.heat), C_ORANGE);
        cell(g, font, 176, 52, "STABILITY", String.format(Locale.ROOT, "%.0f%%", stab),
                stab >= 50 ? "holding" : stab >= 40 ? "drifting" : "failing", stabCol);

        // Size, power, plasma.
        cell(g, font, 8, 84, "SIZE", String.format(Locale.ROOT, "%.2f blk", view.radius()),
                String.format(Locale.ROOT, "fits %.1f / 1.2", view.radius()), C_BLUE);
        cell(g, font, 92, 84, "POWER", String.format(Locale.ROOT, "%,d EU/t", machine.energyUse()),
                machine.powerOk() ? "supplied" : "SHORT", machine.powerOk() ? C_CYAN : C_RED);
        cell(g, font, 176, 84, "PLASMA",
                String.format(Locale.ROOT, "%.1f mB/t", machine.plasmaPerTick()),
                machine.plasmaPerTick() > 0 ? machine.plasmaName() : "nothing yet", C_GREEN);
    }

    // --- Progress -------------------------------------------------------------------------
    private void progress(GuiGraphics g, Font font, int w, StellarForgeState view, int accent) {
        int y = 122;
        // These masses are fixed text and are not read from the state.
        String next = switch (view.stage) {
            case IDLE -> "feed it matter to begin";
            case GAS_CLOUD -> "NEXT: PROTOSTAR  at 40 M";
            case PROTOSTAR -> "NEXT: STAR  at 400 M";
            case STAR -> "NEXT: BLACK HOLE  at 4000 M";
            case BLACK_HOLE -> "COMPLETE: the star has fallen in";
        };
        g.drawString(font, next, 8, y, C_MID, false);
        double eta = eta(machine, view);
        String right = view.stage == StellarForgeState.Stage.BLACK_HOLE
                || view.stage == StellarForgeState.Stage.IDLE ? "" : "ETA " + clock(eta);
        g.drawString(font, right, w - 8 - font.width(right), y, C_WHITE, false);

        // The bar, with the hold fill drawn under it.
        int x = 8, bw = w - 16;
        g.fill(x, y + 11, x + bw, y + 19, 0xFF0A2430);
        // BLACK HOLE has no next rung, so the bar is forced full.
        double frac = view.stage == StellarForgeState.Stage.BLACK_HOLE ? 1.0 : view.massFraction();
        g.fill(x, y + 11, x + (int) (bw * frac), y + 19, accent);
        // The hold meter sits below the mass bar, out of 100 ticks.
        double hold = Math.min(1.0, view.holdTicks / 100.0);
        g.fill(x, y + 20, x + (int) (bw * hold), y + 21, C_GREEN);
        GuiDraw.drawBorder(g, x, y + 11, bw, 8, 0x6600E5CC, 1);
        String pct = String.format(Locale.ROOT, "%.0f%%", frac * 100);
        g.drawString(font, pct, x + bw / 2 - font.width(pct) / 2, y + 11, C_WHITE, false);
    }

    // --- Sliders -------------------------------------------------------------------------
    private void sliders(GuiGraphics g, Font font, StellarForgeState view, int mouseX, int mouseY) {
        String[] names = {"FEED", "FIELD", "SPIN"};
        int[] values = {view.feed, view.field, view.spin};
        // FEED has no band, so it draws no zone and always counts as in band.
        StellarForgeState.Band[] bands = {null, view.fieldBand(), view.spinBand()};
        for (int i = 0; i < 3; i++) {
            int y = SLIDER_Y[i];
            g.drawString(font, names[i], 8, y + 1, C_DIM, false);
            // The bar, the band's target zone, and the handle.
            g.fill(SLIDER_X, y + 3, SLIDER_X + SLIDER_W, y + 8, 0xFF0A2430);
            if (bands[i] != null) {
                int bx0 = SLIDER_X + Math.round(SLIDER_W * bands[i].low() / 100f);
                int bx1 = SLIDER_X + Math.round(SLIDER_W * bands[i].high() / 100f);
                g.fill(bx0, y + 3, bx1, y + 8, 0x8833FF88);
            }
            GuiDraw.drawBorder(g, SLIDER_X, y + 3, SLIDER_W, 5, 0x6600E5CC, 1);
            // 0..100 maps onto 120 px, so 50 puts the handle at x 124.
            int hx = SLIDER_X + Math.round(SLIDER_W * values[i] / 100f);
            // The cursor doubles as the setting's verdict: in band green, out of band gold.
            boolean inBand = bands[i] == null || bands[i].contains(values[i]);
            g.fill(hx - 2, y, hx + 2, y + 11, inBand ? C_GREEN : C_GOLD);
            g.fill(hx - 1, y + 1, hx + 1, y + 10, C_WHITE);
            g.drawString(font, values[i] + "%", 192, y + 1, inBand ? C_WHITE : C_GOLD, false);
            // The band itself, said in words.
            if (bands[i] != null) {
                String range = String.format(Locale.ROOT, "%.0f-%.0f", bands[i].low(), bands[i].high());
                g.drawString(font, range, 218, y + 1, inBand ? C_GREEN : C_DIM, false);
            }
        }
    }

    // --- Buttons -------------------------------------------------------------------------
    private void button(GuiGraphics g, Font font, int[] rect, int x, int y, int w, int h,
                        String label, int colour, boolean enabled, int mouseX, int mouseY) {
        boolean hover = enabled && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        g.fill(x, y, x + w, y + h, !enabled ? 0xFF010810 : hover ? 0xFF061825 : 0xFF010A12);
        GuiDraw.drawBorder(g, x, y, w, h, enabled ? (hover ? colour : GuiDraw.withAlpha(colour, 170)) : 0x443A5E6A, 1);
        g.drawString(font, label, x + (w - font.width(label)) / 2, y + (h - 8) / 2,
                enabled ? colour : C_DIM, false);
        // Rects are only written here during render. Before the first render they are all zero,
        // and hit() rejects them.
        rect[0] = x;
        rect[1] = y;
        // A disabled button gets no width, so a stray click cannot fire it.
        rect[2] = enabled ? w : 0;
        rect[3] = h;
    }

    private void buttons(GuiGraphics g, Font font, StellarForgeState view, int mouseX, int mouseY) {
        // Arming is offered only at STAR.
        boolean canArm = view.stage == StellarForgeState.Stage.STAR;
        button(g, font, armRect, 8, 195, 104, 14,
                view.collapseArmed ? "COLLAPSE ARMED" : "ARM COLLAPSE",
                view.collapseArmed ? C_GOLD : C_PURPLE, canArm, mouseX, mouseY);
        boolean canDisperse = view.stage != StellarForgeState.Stage.IDLE;
        button(g, font, disperseRect, 118, 195, 64, 14, "DISPERSE", C_RED, canDisperse, mouseX, mouseY);
        // The plasma button opens the picker; it is starred when a non-default kind is chosen.
        boolean exotic = !machine.plasmaId().isEmpty();
        button(g, font, plasmaRect, 188, 195, 68, 14,
                exotic ? "PLASMA*" : "PLASMA", exotic ? C_CYAN : C_BLUE, true, mouseX, mouseY);
    }

    // --- Checklist -----------------------------------------------------------------------
    private void checklist(GuiGraphics g, Font font, int w, StellarForgeState view, int top) {
        StellarForgeState.Stage stage = view.stage;

        if (!machine.plasmaId().isEmpty() && stage != StellarForgeState.Stage.IDLE) {
            String note = machine.plasmaNote();
            // drawWrapped returns the next free y, so the lines below shift down under a long
            // note.
            top = GuiDraw.drawWrapped(g, font,
                    "plasma: " + machine.plasmaName() + (note.isEmpty() ? "" : " - " + note),
                    8, top, w - 16, note.startsWith("drawing") ? C_GREEN : C_GOLD);
        }
        // Lost power outranks the rung hints.
        if (!machine.powerOk() && stage != StellarForgeState.Stage.IDLE) {
            g.drawString(font, "Out of power: the field slips.", 8, top, C_RED, false);
            return;
        }
        if (stage == StellarForgeState.Stage.IDLE) {
            g.drawString(font, "Hydrogen, helium or neutronium in, feed up.", 8, top, C_MID, false);
            return;
        }
        if (stage == StellarForgeState.Stage.BLACK_HOLE) {
            g.drawString(font, "A black hole. It gives plasma while it is steady.", 8, top, C_MID, false);
            return;
        }

        StellarForgeState.Band fb = view.fieldBand(), sb = view.spinBand();
        boolean star = stage == StellarForgeState.Stage.STAR;
        List<Object[]> checks = new ArrayList<>();
        checks.add(new Object[]{String.format(Locale.ROOT, "mass %,.0f/%,.0f", view.mass, view.nextMass()), view.mass >= view.nextMass()});
        checks.add(new Object[]{String.format(Locale.ROOT, "stability %.0f/%.0f", view.stability, StellarForgeState.HOLD_STABILITY), view.stability >= StellarForgeState.HOLD_STABILITY});
        // Heat passes on a tolerance from miss(), while field and spin use strict bounds.
        checks.add(new Object[]{"heat in band", view.heatBand().miss(view.heat, 25.0f) < 0.2f});
        // The bounds are inclusive at both ends.
        checks.add(new Object[]{"field in band", view.field >= fb.low() && view.field <= fb.high()});
        checks.add(new Object[]{"spin in band", view.spin >= sb.low() && view.spin <= sb.high()});
        if (star) {
            checks.add(new Object[]{"collapse armed", view.collapseArmed});
            checks.add(new Object[]{String.format(Locale.ROOT, "field %d/70 to fall in", view.field), view.field >= 70});
        }
        int x = 8, y = top;
        for (Object[] c : checks) {
            // Each entry is {label, Boolean}, and the casts depend on that order.
            String mark = (Boolean) c[1] ? "[x] " : "[ ] ";
            String s = mark + c[0];
            int sw = font.width(s) + 8;
            // The x > 8 test lets an item wider than a row still draw alone on its own row.
            if (x + sw > w - 8 && x > 8) {
                x = 8;
                y += 10;
            }
            g.drawString(font, s, x, y, (Boolean) c[1] ? C_GREEN : C_DIM, false);
            x += sw;
        }
        // A live upset says what hurt it, for six seconds after the shock.
        var anim = StellarForgeClient.animOf(machine);
        // An eventAt of 0 means no event has been seen. The window is 6000 ms of wall clock.
        if (anim.eventAt > 0 && Util.getMillis() - anim.eventAt < 6000) {
            String[] causes = {"heat spiked: bring it back into band",
                    "stability knocked down: steady the settings",
                    "heat dropped: warm it back into band"};
            // floorMod keeps the index in 0..2 even for a negative or larger kind. The causes
            // array must stay in the same order as EVENT_NAMES.
            String cause = StellarForgeState.EVENT_NAMES[Math.floorMod(anim.eventKind, 3)];
            // This is drawn 24 px above the possibly advanced top, over the space above the
            // checklist.
            GuiDraw.drawWrapped(g, font, cause.toUpperCase(Locale.ROOT) + ": "
                    + causes[Math.floorMod(anim.eventKind, 3)], 8, top - 24, w - 16, C_GOLD);
        }

        // Only GAS CLOUD, PROTOSTAR and STAR with power get here, because of the early returns
        // above.
        if (view.holdTicks > 0) {
            String hold = String.format(Locale.ROOT, "holding %d/%d", view.holdTicks, StellarForgeState.HOLD_TICKS_TO_ADVANCE);
            g.drawString(font, hold, w - 8 - font.width(hold), top - 12, C_GREEN, false);
        }
    }

    // --- Plasma picker ---------------------------------------------------------------------

    private final int[] pickerRect = new int[4];

    /** The registered kinds. Oxygen, the default, is row 0 and not one of these. */
    private static List<StellarPlasma.Recipe> choices() {
        return StellarPlasma.forDisplay();
    }

    /** Row index of the currently selected kind: 0 = oxygen default, 1.. = a registered recipe. */
    private int selectedIndex() {
        String id = machine.plasmaId();
        if (id.isEmpty()) return 0;
        List<StellarPlasma.Recipe> list = choices();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id().toString().equals(id)) return i + 1;
        }
        // A choice index of 0 stands for the default, so an unknown id marks the oxygen row.
        return 0; // a stale id we no longer know: call it the default rather than a blank row
    }

    private int visibleRows() {
        // The extra row is the oxygen default. The count is capped at 8.
        return Math.min(MAX_ROWS, choices().size() + 1);
    }

    /**
     * Draw the drop-up list over the button strip. Each recipe's state comes from
     * {@link StellarPlasma.Recipe#whyNot}.
     */
    private void picker(GuiGraphics g, Font font, StellarForgeState view, int mouseX, int mouseY) {
        List<StellarPlasma.Recipe> list = choices();
        int rows = visibleRows();
        int total = list.size() + 1;
        // The scroll is clamped here on every render, because scroll() and click() can leave it
        // below 0 or past the last full page. With 12 recipes, total is 13, rows is 8, and the
        // scroll runs 0..5.
        pickerScroll = Math.max(0, Math.min(total - rows, pickerScroll));
        // The extra 14 px is 2 of top padding plus the 12 px footer. With 8 rows, h is 110 and the
        // list starts at y 82.
        int h = rows * ROW_H + 14;
        int y = PICK_BOTTOM - h;

        pickerRect[0] = PICK_X;
        pickerRect[1] = y;
        pickerRect[2] = PICK_W;
        pickerRect[3] = h;

        g.fill(PICK_X, y, PICK_X + PICK_W, PICK_BOTTOM, 0xFA010810);
        GuiDraw.drawBorder(g, PICK_X, y, PICK_W, h, C_CYAN, 1);

        int selected = selectedIndex();
        String detail = null;
        for (int row = 0; row < rows; row++) {
            int idx = pickerScroll + row;
            int rowY = y + 2 + row * ROW_H;
            boolean hover = mouseX >= PICK_X + 1 && mouseX < PICK_X + PICK_W - 1
                    && mouseY >= rowY && mouseY < rowY + ROW_H;
            if (hover) g.fill(PICK_X + 1, rowY, PICK_X + PICK_W - 1, rowY + ROW_H, 0xFF0A2A38);

            String name;
            String why;
            int colour;
            if (idx == 0) {
                name = "Oxygen plasma";
                why = "usual";
                colour = C_WHITE;
            } else {
                StellarPlasma.Recipe r = list.get(idx - 1);
                String refusal = r.whyNot(view);
                name = r.name();
                why = r.body() == StellarForgeState.Stage.BLACK_HOLE ? "hole" : "star";
                // Green when it can be drawn now, grey otherwise.
                colour = refusal == null ? C_GREEN : C_MID;
                if (hover) detail = refusal == null ? "can be drawn now" : refusal;
            }
            // The cyan stripe marks the current choice, even when that row is not hovered.
            if (idx == selected) g.fill(PICK_X + 1, rowY, PICK_X + 3, rowY + ROW_H, C_CYAN);
            int tw = font.width(why);
            g.drawString(font, font.plainSubstrByWidth(name, PICK_W - tw - 22), PICK_X + 6, rowY + 2, colour, false);
            // With a scrollbar the tag moves 3 px further left so it clears the 2 px track at
            // PICK_W-4.
            g.drawString(font, why, PICK_X + PICK_W - tw - (total > rows ? 8 : 5), rowY + 2, C_DIM, false);
        }

        if (total > rows) {
            int trackY = y + 2;
            int trackH = rows * ROW_H;
            g.fill(PICK_X + PICK_W - 4, trackY, PICK_X + PICK_W - 2, trackY + trackH, 0xFF0A2430);
            // With trackH 96, 8 rows of 13 give a thumb of 59 px, never less than 6. The thumb
            // then moves (96-59)*scroll/5.
            int thumbH = Math.max(6, trackH * rows / total);
            int thumbY = trackY + (trackH - thumbH) * pickerScroll / Math.max(1, total - rows);
            g.fill(PICK_X + PICK_W - 4, thumbY, PICK_X + PICK_W - 2, thumbY + thumbH, C_CYAN);
        }

        g.fill(PICK_X + 1, PICK_BOTTOM - 13, PICK_X + PICK_W - 1, PICK_BOTTOM - 12, 0x3300E5CC);
        String line = detail != null ? detail : "pick what to draw";
        line = font.plainSubstrByWidth(line, PICK_W - 10);
        g.drawString(font, line, PICK_X + 5, PICK_BOTTOM - 10, C_MID, false);
    }

    /** The picker ate this click if the mouse was on it. */
    private boolean pickerClick(double mx, double my) {
        boolean inside = mx >= pickerRect[0] && mx < pickerRect[0] + pickerRect[2]
                && my >= pickerRect[1] && my < pickerRect[1] + pickerRect[3];
        if (inside) {
            // The offset of 2 is the top padding. The cast truncates toward zero, so a click in
            // the 2 px above row 0 also lands on row 0. The footer gives a row past visibleRows
            // and is eaten without choosing anything.
            int row = (int) ((my - pickerRect[1] - 2) / ROW_H);
            if (row >= 0 && row < visibleRows()) {
                // Control 5 is the plasma choice; always send an absolute index, 0 being the oxygen clear.
                controls.set(StellarControls.PLASMA, pickerScroll + row);
                pickerOpen = false;
            }
            return true;
        }
        // A click outside closes the picker; only a click on the plasma button itself is eaten
        // here, so it does not reopen at once.
        pickerOpen = false;
        // Returning true only for the plasma button stops click() from reopening the picker. Any
        // other click falls through to the controls below with the picker now closed.
        return hit(plasmaRect, mx, my);
    }

    private static boolean hit(int[] r, double mx, double my) {
        // The zero-width test is what makes a disabled button unclickable.
        return r[2] > 0 && mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3];
    }

    private int sliderAt(double mx, double my) {
        for (int i = 0; i < 3; i++) {
            int y = SLIDER_Y[i];
            // The zone is 13 px tall and reaches 4 px past each end, so 0 and 100 stay easy to
            // hit. The rows are 14 apart, so the zones never overlap.
            if (my >= y - 1 && my < y + 12 && mx >= SLIDER_X - 4 && mx <= SLIDER_X + SLIDER_W + 4) return i;
        }
        return -1;
    }

    private void setFromMouse(int which, double mx) {
        // The value is clamped, so dragging past either end gives 0 or 100. A mouse at x 124 gives
        // 50.
        int value = (int) Math.round(100.0 * Math.max(0, Math.min(1, (mx - SLIDER_X) / (double) SLIDER_W)));
        // Values are 0..100, so the pack is unique per slider and value. FIELD at 73 packs as
        // 1073.
        int packed = which * 1000 + value;
        if (packed == lastSent) return; // no packet spam over a held mouse
        lastSent = packed;
        controls.set(which, value);
    }

    @Override
    public boolean click(double mx, double my, int button) {
        // Only the left button acts.
        if (button != 0) return false;
        // The picker is checked first because it is drawn over the slider rows and must take
        // clicks there.
        if (pickerOpen && pickerClick(mx, my)) return true;
        if (hit(armRect, mx, my)) {
            controls.press(StellarControls.ARM); // arm collapse
            return true;
        }
        if (hit(disperseRect, mx, my)) {
            controls.press(StellarControls.DISPERSE); // disperse
            return true;
        }
        if (hit(plasmaRect, mx, my)) {
            pickerOpen = true;
            // Open scrolled so the current choice sits a few rows down the list.
            pickerScroll = Math.max(0, selectedIndex() - 3);
            return true;
        }
        int which = sliderAt(mx, my);
        if (which >= 0) {
            dragging = which;
            // Resetting lastSent makes the first press always send, even if it matches the last
            // value from an earlier drag.
            lastSent = -1;
            setFromMouse(which, mx);
            return true;
        }
        return false;
    }

    @Override
    public void drag(double mx, double my, int button) {
        if (dragging >= 0) setFromMouse(dragging, mx);
    }

    @Override
    public void release(int button) {
        // Any button release ends a drag.
        dragging = -1;
    }

    @Override
    public boolean scroll(double mx, double my, double amount) {
        if (pickerOpen && mx >= pickerRect[0] && mx < pickerRect[0] + pickerRect[2]
                && my >= pickerRect[1] && my < pickerRect[1] + pickerRect[3]) {
            // A negative scroll or one past the end is allowed here; the next render clamps it.
            pickerScroll -= (int) Math.signum(amount); // scroll up moves toward the default
            return true;
        }
        int which = sliderAt(mx, my);
        if (which < 0) return false;
        // Nudge the machine's current setting by 5 per notch.
        int cur = which == 0 ? machine.feedSetting() : which == 1 ? machine.fieldSetting() : machine.spinSetting();
        // The result is clamped to 0..100, so 98 nudged up gives 100.
        int next = (int) Math.max(0, Math.min(100, cur + Math.signum(amount) * 5));
        controls.set(which, next);
        return true;
    }
}
