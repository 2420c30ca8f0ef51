/*
 * Builds a machine's HUD panel. On both sides it registers one synced action, "hud_control", which
 * decodes an id and a value and hands them to the caller's Actions. On the client it also reads a
 * HudModel and builds tabbed canvas pages: a progress page (or the model's custom page), a math
 * page, a graph page and a backdrop for an embedded classic GUI. The progress page's controls
 * encode their id and value into that same action, so client input reaches the server handler.
 * Telemetry history lives in a static per-machine deque that survives reopening the panel. Each
 * page records hit rectangles while it renders, and its click, drag and scroll handlers test
 * against the last frame drawn.
 */
package net.talmetro.wiki.ui.hud;

import brachy.modularui.api.widget.IWidget;
import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.widget.ParentWidget;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.mui.MachineUIPanel;
import com.gregtechceu.gtceu.api.machine.mui.MachineUIPanelBuilder;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * Builds the themed HUD panel for a machine: a tabbed canvas (progress page, optional math and
 * graph pages, optional classic GUI) with no inventory, title bar or GT logo.
 */
public final class MachineHud {

    /**
     * Default panel size. A Classic page can only enlarge it, because build takes the larger of
     * this and the classic size on each axis.
     */
    public static final int WIDTH = 288;
    public static final int HEIGHT = 272;

    private MachineHud() {}

    /**
     * Sampled telemetry per machine, newest last. Each entry is one sample per second, indexed
     * in {@link HudModel#series} order and capped at {@link #HISTORY_SECONDS}. Never persisted.
     */
    private static final Map<Object, ArrayDeque<float[]>> HISTORY = new WeakHashMap<>();

    /**
     * At one sample per second, 300 samples is five minutes of history. Once full, the graph's
     * left label reads "-300s".
     */
    private static final int HISTORY_SECONDS = 300;

    /**
     * Builds the HUD panel for {@code machine}, sized for the progress page.
     *
     * @param machine    the machine whose telemetry drives the HUD
     * @param data       the open-GUI position
     * @param sync       the GUI sync manager (registers the HUD action handler)
     * @param settings   MUI settings
     * @param actions    runs a HUD control (id, value) on the server
     * @param model      rebuilds the {@link HudModel} from live machine state
     */
    public static ModularPanel<?> build(
            MetaMachine machine,
            PosGuiData data,
            PanelSyncManager sync,
            UISettings settings,
            Actions actions,
            Supplier<HudModel> model) {
        // Passing a null Classic means no classic tab and a panel of exactly WIDTH by HEIGHT.
        return build(machine, data, sync, settings, actions, model, null);
    }

    /** Runs a HUD control with its id and value. */
    @FunctionalInterface
    public interface Actions {
        /**
         * The pair travels as two var-ints on the "hud_control" action. Buttons that are not
         * client-local send value 0.
         */
        void run(int id, int value);
    }

    /**
     * A machine's original GUI, embedded inside this frame as an extra tab. The content is built
     * into a plain {@link ParentWidget} container sized to the panel.
     */
    public record Classic(
            String label,
            int width,
            int height,
            Consumer<ParentWidget<?>> content) {}

    /**
     * Builds the HUD panel for {@code machine}, sized for the progress page plus an optional
     * {@link Classic} page.
     */
    public static ModularPanel<?> build(
            MetaMachine machine,
            PosGuiData data,
            PanelSyncManager sync,
            UISettings settings,
            Actions actions,
            Supplier<HudModel> model,
            Classic classic) {
        // This runs before the side check, so the server side has the handler that the client
        // sender below calls. It reads id then value, the same order the sender writes them.
        sync.registerServerSyncedAction("hud_control", buf -> {
            int id = buf.readVarInt();
            int value = buf.readVarInt();
            actions.run(id, value);
        });

        // Tabs exist only on the client; the server side just registers the control handler.
        int classicIndex = -1;
        // Both stay at their defaults on the server side and when there is no classic page. A null
        // screen later makes mainContents only size the container.
        TabStrip screen = null;
        // A machine with no level takes the same path as the server: no tabs and no canvas.
        if (machine.getLevel() != null && machine.getLevel().isClientSide) {
            // The model is read once per build. Its fixed parts (hasMath, series, controls,
            // customPage, theme) decide the set of tabs here, while its suppliers are re-read by
            // the pages every frame.
            HudModel m = model.get();
            // Each control event gets a fresh buffer with the level's registry access and writes
            // id then value, matching the decode order of the handler registered above.
            Actions sender = (id, value) -> {
                RegistryFriendlyByteBuf out =
                        new RegistryFriendlyByteBuf(Unpooled.buffer(), machine.getLevel().registryAccess());
                out.writeVarInt(id);
                out.writeVarInt(value);
                sync.callSyncedAction("hud_control", out);
            };
            // Reusing the deque for this machine lets a reopened HUD continue the graph from
            // earlier samples instead of starting empty.
            ArrayDeque<float[]> history =
                    HISTORY.computeIfAbsent(machine, k -> new ArrayDeque<>());
            // One Sampler is shared by every sampled tab. Its single timestamp keeps the rate at
            // one sample per second, whichever of those tabs is drawing.
            Sampler sampler = new Sampler(m, history);

            ArrayList<TabStrip.Tab> tabs = new ArrayList<>();
            // The first tab is index 0. A custom page replaces the progress page but is still
            // wrapped, so sampling continues on it.
            tabs.add(new TabStrip.Tab("H", new Sampled(sampler,
                    m.customPage != null ? m.customPage : new ProgressPage(m, sender))));
            if (m.hasMath) {
                tabs.add(new TabStrip.Tab("M", new Sampled(sampler, new MathPage(m))));
            }
            // The graph tab appears only when there are series. The Sampler also records nothing
            // for an empty series list, so the history stays unused then.
            if (!m.series.isEmpty()) {
                tabs.add(new TabStrip.Tab("~", new Sampled(sampler, new GraphPage(m, history))));
            }
            if (classic != null) {
                // This is read before the add, so it equals the classic tab's index in the strip.
                classicIndex = tabs.size();
                // The classic content lives in a widget over the canvas; this tab only paints
                // the backdrop behind it.
                tabs.add(new TabStrip.Tab(classic.label(), new BackdropPage(m.theme)));
            }
            screen = new TabStrip(tabs, m.theme);
        }

        final TabStrip tabs = screen;
        final int classicTab = classicIndex;
        // Example: a classic GUI of 320 by 200 gives a 320 by 272 panel.
        int width = classic == null ? WIDTH : Math.max(WIDTH, classic.width());
        int height = classic == null ? HEIGHT : Math.max(HEIGHT, classic.height());

        // The classic tab may widen or heighten the panel past the default size.
        MachineUIPanel panel = MachineUIPanelBuilder.panelBuilder(machine)
                .attachInventory(false)
                .addTitleBar(false)
                .drawGTLogo(false)
                .mainContents(main -> {
                    if (tabs != null) {
                        // The canvas covers the whole panel, so every page receives the full width
                        // and height.
                        main.child((IWidget) new CanvasWidget(tabs).size(width, height));
                    } else {
                        // With no canvas (server side), the main area still gets the same size the
                        // client's canvas gives it.
                        main.size(width, height);
                    }
                    if (classic != null) {
                        // The container sits at the panel origin with the full panel size. It is
                        // added after the canvas, so the classic widgets sit over the backdrop
                        // tab.
                        ParentWidget<?> container = new ParentWidget();
                        container.pos(0, 0).size(width, height);
                        if (tabs != null) {
                            // On the client, the classic widgets are enabled only while their tab
                            // is active. Without tabs no predicate is set and the container stays
                            // enabled.
                            container.setEnabledIf(w -> tabs.activeIndex() == classicTab);
                        }
                        classic.content().accept(container);
                        main.child(container);
                    }
                })
                .build(data, sync, settings);
        if (tabs != null) {
            // HudPanel.apply needs the tab strip, so the server side skips it.
            HudPanel.apply((ModularPanel<?>) panel, tabs);
        }
        return (ModularPanel<?>) panel;
    }

    /** A plain themed surface behind the classic tab's widgets. */
    private record BackdropPage(HudTheme theme) implements CanvasPainter {
        @Override
        public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
            // This is the same translucent fill, pattern and border the other pages draw first,
            // with no content on top.
            g.fill(0, 0, w, h, GuiDraw.withAlpha(theme.bgBottom(), 238));
            theme.pattern(g, 0, 0, w, h);
            GuiDraw.drawBorder(g, 0, 0, w, h, theme.line(), 1);
        }
    }

    /** Records one sample per second, whichever page happens to be open. */
    private static final class Sampler {
        private final HudModel model;
        private final ArrayDeque<float[]> history;
        private long last;

        Sampler(HudModel model, ArrayDeque<float[]> history) {
            this.model = model;
            this.history = history;
        }

        /**
         * last starts at 0, so the first call records a sample right away. Later calls within 1000
         * ms of the previous sample do nothing. A series whose supplier yields null is stored as
         * 0.
         */
        void tick() {
            long now = System.currentTimeMillis();
            if (now - last < 1000 || model.series.isEmpty()) return;
            last = now;
            float[] sample = new float[model.series.size()];
            for (int i = 0; i < sample.length; i++) {
                Float v = model.series.get(i).value().get();
                sample[i] = v == null ? 0f : v;
            }
            // The newest sample goes at the tail. The head is trimmed until at most
            // HISTORY_SECONDS samples remain, so the graph reads oldest to newest from left to
            // right.
            history.addLast(sample);
            while (history.size() > HISTORY_SECONDS) history.removeFirst();
        }
    }

    /** Samples telemetry, then delegates to the wrapped page verbatim. */
    private record Sampled(Sampler sampler, CanvasPainter page) implements CanvasPainter {
        @Override
        public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
            // Sampling happens before drawing, so a graph frame can already include the sample
            // just taken.
            sampler.tick();
            page.render(g, w, h, mouseX, mouseY);
        }

        @Override
        public boolean click(double mx, double my, int button) {
            // Input passes straight through. Sampling happens only in render, never on clicks or
            // scrolls.
            return page.click(mx, my, button);
        }

        @Override
        public void drag(double mx, double my, int button) {
            page.drag(mx, my, button);
        }

        @Override
        public void release(int button) {
            page.release(button);
        }

        @Override
        public boolean scroll(double mx, double my, double amount) {
            return page.scroll(mx, my, amount);
        }
    }

    // --- progress page ---------------------------------------------------------------------

    private static final class ProgressPage implements CanvasPainter {
        /**
         * m is re-read every frame for state and lists. send is the client sender from build, used
         * by sliders and by buttons that have no local action.
         */
        private final HudModel m;
        private final Actions send;

        ProgressPage(HudModel m, Actions send) {
            this.m = m;
            this.send = send;
        }

        // The slider currently being dragged, and the last value sent — a drag only sends
        // when the slider's value actually changes.
        private int dragging = -1;
        /**
         * This is reset on every press, so the first position of a new drag always sends, even
         * when it equals the previous drag's last value.
         */
        private int lastSent = Integer.MIN_VALUE;

        // Last-drawn hit rects per input kind, refreshed each frame in draw order.
        private int[][] sliderRects = new int[0][];
        /**
         * Slider rows hold {x, y, w, h, id, min, max}. Button rows hold {x, y, w, h, id}, with w
         * set to 0 for disabled buttons. Both arrays are rebuilt on each formed frame.
         */
        private int[][] buttonRects = new int[0][];
        /**
         * Indexed in step with buttonRects. A non-null entry makes that button act locally instead
         * of sending.
         */
        private Runnable[] buttonLocals = new Runnable[0];

        @Override
        public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
            Font font = Minecraft.getInstance().font;
            HudTheme theme = m.theme;
            g.fill(0, 0, w, h, GuiDraw.withAlpha(theme.bgBottom(), 238));
            theme.pattern(g, 0, 0, w, h);
            GuiDraw.drawBorder(g, 0, 0, w, h, theme.line(), 1);

            // Locale.ROOT keeps the upper-casing independent of the user's locale.
            g.drawString(font, m.title.toUpperCase(Locale.ROOT), 8, 7, theme.accent(), false);
            drawProgressInterior(g, font, theme, w, h, mouseX, mouseY);
        }

        private void drawProgressInterior(
                GuiGraphics g, Font font, HudTheme theme, int w, int h, int mouseX, int mouseY) {
            // When the structure is not formed, the method returns before the badge, cells, bars,
            // controls and notes, and the hit-rect arrays are not rebuilt on that frame.
            if (!m.formed.get()) {
                g.drawString(font, "Structure not formed.", 8, 24, HudModel.DIM, false);
                return;
            }

            HudModel.Badge badge = m.badge.get();
            if (!badge.text().isEmpty()) {
                // The badge is 5 px of padding each side of the text, right-aligned 8 px from the
                // edge, and 12 px tall above the rule at y 19.
                int bw = font.width(badge.text()) + 10;
                g.fill(w - 8 - bw, 4, w - 8, 16, GuiDraw.withAlpha(badge.color(), 48));
                GuiDraw.drawBorder(g, w - 8 - bw, 4, bw, 12, badge.color(), 1);
                g.drawString(font, badge.text(), w - 8 - bw + 5, 6, badge.color(), false);
            }
            g.fill(8, 19, w - 8, 20, theme.line());

            int y = 24;
            String sub = m.subtitle.get();
            if (!sub.isEmpty()) {
                // The subtitle wraps to the inner width at 10 px per line, with a 2 px gap after
                // the last line.
                for (FormattedCharSequence line : font.split(Component.literal(sub), w - 16)) {
                    g.drawString(font, line, 8, y, HudModel.MID, false);
                    y += 10;
                }
                y += 2;
            }

            // 2-3 equal stat cells. Any text wider than a third switches to a 2-column grid.
            List<HudModel.Cell> cells = m.cells.get();
            // Cell width for w = 288: with 3 columns (288 - 16 - 8) / 3 = 88; with 2 columns (288
            // - 16 - 4) / 2 = 134.
            int cols = columns(font, cells, w);
            int cw = (w - 16 - 4 * (cols - 1)) / cols;
            int[] rowH = rowHeights(font, cells, cols, cw);
            // cellsH adds 2 px per row plus the initial 2, matching the gaps the drawing loop and
            // the line after it add.
            int cellsH = 2;                         // +2 for the closing gap below
            for (int rh : rowH) cellsH += rh + 2;

            // Optional hero drawing, given only the room left after everything below it.
            if (m.hero != null) {
                // The estimate reserves 21 px per bar, 14 px per slider, one 17 px button row
                // (extra wrapped rows are not counted), 10 px per wrapped note line, and 6 px.
                // Example: one 30 px cell row (34), two bars (42), one slider (14), buttons (17),
                // one note line (10), plus 6 gives 123.
                int needed = cellsH
                        + m.bars.get().size() * 21
                        + (int) m.controls.stream()
                                .filter(c -> c instanceof HudModel.Slider)
                                .count()
                                * 14
                        + (m.controls.stream().anyMatch(c -> c instanceof HudModel.Button) ? 17 : 0)
                        + m.notes.get().stream()
                                        .mapToInt(n -> font.split(Component.literal(n.text()), w - 16).size())
                                        .sum()
                                * 10
                        + 6;
                // Continuing the example with h = 272 and y = 24: 272 - 24 - 4 - 123 - 2 = 119,
                // capped by heroHeight. Below 24 px the hero is skipped and y stays put.
                int room = Math.min(m.heroHeight, h - y - 4 - needed - 2);
                if (room >= 24) {
                    // Clip the hero to its slot.
                    GuiDraw.enableScissor(g, 8, y, w - 8, y + room);
                    m.hero.draw(g, 8, y, w - 16, room, Heroes.now());
                    g.disableScissor();
                    GuiDraw.drawBorder(g, 8, y, w - 16, room, theme.line(), 1);
                    y += room + 4;
                }
            }

            int rowY = y;
            // Cells fill row by row, and the last row may be partial. rowH has one entry per row,
            // so it covers every row index this loop reaches.
            for (int row = 0; row * cols < cells.size(); row++) {
                int ch = rowH[row];
                for (int col = 0; col < cols && row * cols + col < cells.size(); col++) {
                    HudModel.Cell c = cells.get(row * cols + col);
                    int cx = 8 + col * (cw + 4);
                    // Columns are cw wide with 4 px gaps, starting at x = 8.
                    g.fill(cx, rowY, cx + cw, rowY + ch, GuiDraw.withAlpha(theme.bgTop(), 170));
                    GuiDraw.drawBorder(g, cx, rowY, cw, ch, GuiDraw.withAlpha(theme.accent(), 85), 1);
                    // A 2 px strip in the cell's own color marks its left edge.
                    g.fill(cx, rowY, cx + 2, rowY + ch, c.color());
                    int ty = rowY + 3;
                    // The label never wraps; it is cut to the text width left after the 7 px
                    // indent and right margin.
                    g.drawString(font, font.plainSubstrByWidth(c.label(), cw - 14), cx + 7, ty, HudModel.DIM, false);
                    ty += 10;
                    // Values and subs wrap to at most two lines.
                    for (FormattedCharSequence line : cellLines(font, c.value(), cw - 14)) {
                        g.drawString(font, line, cx + 7, ty, c.color(), false);
                        ty += 10;
                    }
                    for (FormattedCharSequence line : cellLines(font, c.sub(), cw - 14)) {
                        g.drawString(font, line, cx + 7, ty, HudModel.MID, false);
                        ty += 9;
                    }
                }
                rowY += ch + 2;
            }
            // rowY already includes the gap after the last row; 2 more pixels separate the cells
            // from the bars.
            y = rowY + 2;

            // Bars — right-aligned rate, clamped fill.
            for (HudModel.Bar bar : m.bars.get()) {
                // The label is cut to w - 100, leaving room on the right for the right-aligned
                // rate text.
                g.drawString(font, font.plainSubstrByWidth(bar.label(), w - 100), 8, y, HudModel.MID, false);
                g.drawString(font, bar.right(), w - 8 - font.width(bar.right()), y, HudModel.WHITE, false);
                int bw = w - 16;
                g.fill(8, y + 10, 8 + bw, y + 17, theme.dim());
                // Fractions outside 0 to 1 show an empty or full bar rather than drawing past the
                // track.
                g.fill(8, y + 10, 8 + (int) (bw * Mth.clamp(bar.fraction(), 0f, 1f)), y + 17, bar.color());
                GuiDraw.drawBorder(g, 8, y + 10, bw, 7, GuiDraw.withAlpha(theme.accent(), 102), 1);
                y += 21;
            }

            // Controls: sliders first, then the button row.
            int sliderCount = 0;
            int buttonCount = 0;
            // Counting first lets the rect arrays be sized exactly before any control is drawn.
            for (HudModel.Control c : m.controls) {
                if (c instanceof HudModel.Slider) sliderCount++;
                else buttonCount++;
            }
            // Fresh arrays each frame mean input always uses this frame's layout.
            sliderRects = new int[sliderCount][];
            buttonRects = new int[buttonCount][];
            buttonLocals = new Runnable[buttonCount];
            int si = 0;
            int bi = 0;
            int bx = 8;
            for (HudModel.Control c : m.controls) {
                if (c instanceof HudModel.Slider s) {
                    // Sliders stack 14 px apart, in control-list order, above all buttons.
                    sliderRects[si] = slider(g, font, theme, s, y, mouseX, mouseY); si++; y += 14;
                }
            }
            for (HudModel.Control c : m.controls) {
                if (c instanceof HudModel.Button b) {
                    String text = b.text().get();
                    int bw = font.width(text) + 16;
                    // A button that would pass the right margin starts a new row 17 px lower at x
                    // = 8.
                    if (bx + bw > w - 8) { bx = 8; y += 17; }
                    boolean enabled = b.enabled().getAsBoolean();
                    boolean hover = enabled && mouseX >= bx && mouseX < bx + bw && mouseY >= y && mouseY < y + 14;
                    g.fill(bx, y, bx + bw, y + 14, !enabled ? theme.bgBottom()
                            : hover ? GuiDraw.mix(theme.bgTop(), theme.accent(), 0.15f) : theme.bgTop());
                    GuiDraw.drawBorder(g, bx, y, bw, 14,
                            enabled ? (hover ? b.color() : GuiDraw.withAlpha(b.color(), 170)) : 0x443A5E6A, 1);
                    g.drawString(font, text, bx + 8, y + 3, enabled ? b.color() : HudModel.DIM, false);
                    // A disabled button is still drawn but is stored with width 0, which click's
                    // width test rejects.
                    buttonRects[bi] = new int[] {bx, y, enabled ? bw : 0, 14, b.id()};
                    buttonLocals[bi] = b.local();
                    bi++;
                    bx += bw + 6;
                }
            }
            // This adds the height of the final button row, which the wrap check above never
            // counts.
            if (buttonCount > 0) y += 17;

            // Notes are pinned to the bottom edge.
            java.util.ArrayList<Map.Entry<FormattedCharSequence, Integer>> wrapped = new java.util.ArrayList<>();
            for (HudModel.Line note : m.notes.get()) {
                for (FormattedCharSequence line : font.split(Component.literal(note.text()), w - 16)) {
                    wrapped.add(Map.entry(line, note.color()));
                }
            }
            // Notes are laid out upward from the bottom edge. Example: three wrapped lines with h
            // = 272 start at 272 - 6 - 30 = 236.
            int ny = h - 6 - wrapped.size() * 10;
            for (Map.Entry<FormattedCharSequence, Integer> line : wrapped) {
                g.drawString(font, line.getKey(), 8, ny, line.getValue(), false);
                ny += 10;
            }
        }

        private static int columns(Font font, List<HudModel.Cell> cells, int w) {
            // For w = 288 the room is (288 - 24) / 3 - 14 = 74, the same text width a 3-column
            // cell offers (88 - 14). Any cell text wider than that switches to 2 columns.
            int room = (w - 16 - 8) / 3 - 14;
            for (HudModel.Cell c : cells) {
                if (font.width(c.label()) > room || font.width(c.value()) > room || font.width(c.sub()) > room) return 2;
            }
            return 3;
        }

        /** Wraps text to at most two lines. */
        private static List<FormattedCharSequence> cellLines(Font font, String text, int width) {
            // Empty text yields no lines, so an empty sub adds no height. rowHeights still
            // reserves one value line through its max(1, ...).
            if (text.isEmpty()) return List.of();
            List<FormattedCharSequence> lines = font.split(Component.literal(text), width);
            return lines.size() > 2 ? lines.subList(0, 2) : lines;
        }

        /** Per-row cell height — just tall enough for that row's tallest value wrap. */
        private static int[] rowHeights(Font font, List<HudModel.Cell> cells, int cols, int cw) {
            // Ceiling division: 5 cells in 3 columns give 2 rows.
            int[] heights = new int[(cells.size() + cols - 1) / cols];
            for (int i = 0; i < cells.size(); i++) {
                HudModel.Cell c = cells.get(i);
                // Example: one value line and one sub line give 13 + 10 + 9 + 4 = 36. A value with
                // no sub gives 27, which the 30 px minimum raises.
                int hgt = 13 + 10 * Math.max(1, cellLines(font, c.value(), cw - 14).size())
                        + 9 * cellLines(font, c.sub(), cw - 14).size() + 4;
                heights[i / cols] = Math.max(heights[i / cols], Math.max(30, hgt));
            }
            return heights;
        }

        /** Draws one slider row; returns its rect plus its id and value range for hit-testing. */
        private int[] slider(GuiGraphics g, Font font, HudTheme theme, HudModel.Slider s, int y, int mouseX, int mouseY) {
            // The track starts 56 px in from the left margin, leaving room for the label, and is
            // 130 px wide.
            final int x0 = 8 + 56;
            final int sw = 130;
            int value = s.value().getAsInt();
            // Math.max(1, ...) avoids dividing by zero when min equals max. Example: range 0 to
            // 200 at value 50 gives 0.25, and the handle lands at 64 + round(32.5) = 97.
            float frac = (float) (value - s.min()) / Math.max(1, s.max() - s.min());

            g.drawString(font, s.label(), 8, y + 1, HudModel.DIM, false);
            g.fill(x0, y + 3, x0 + sw, y + 8, theme.dim());
            // The band is optional twice over: there may be no supplier, or the supplier may
            // return null. Either way the slider draws without a band.
            HudModel.Band band = s.band() == null ? null : s.band().get();
            if (band != null) {
                float lo = (band.low() - s.min()) / (float) Math.max(1, s.max() - s.min());
                float hi = (band.high() - s.min()) / (float) Math.max(1, s.max() - s.min());
                g.fill(x0 + Math.round(sw * Mth.clamp(lo, 0f, 1f)), y + 3,
                        x0 + Math.round(sw * Mth.clamp(hi, 0f, 1f)), y + 8, 0x8833FF88);
            }
            GuiDraw.drawBorder(g, x0, y + 3, sw, 5, GuiDraw.withAlpha(theme.accent(), 102), 1);
            int hx = x0 + Math.round(sw * Mth.clamp(frac, 0f, 1f));
            // With no band every value counts as inside, so the handle and value use the in-range
            // colors.
            boolean inside = band == null || band.contains(value);
            g.fill(hx - 2, y, hx + 2, y + 11, inside ? 0xFF33FF88 : 0xFFFFC44D);
            g.fill(hx - 1, y + 1, hx + 1, y + 10, 0xFFDCF0F4);

            g.drawString(font, value + s.unit(), x0 + sw + 8, y + 1, inside ? HudModel.WHITE : 0xFFFFC44D, false);
            if (band != null) {
                g.drawString(font, String.format(Locale.ROOT, "%.0f-%.0f", band.low(), band.high()),
                        x0 + sw + 40, y + 1, inside ? HudModel.GREEN : HudModel.DIM, false);
            }
            // The hit rect is padded 4 px on each side and 1 px above the track and handle.
            // setFromMouse removes that padding again.
            return new int[] {x0 - 4, y - 1, sw + 8, 13, s.id(), s.min(), s.max()};
        }

        private int sliderAt(double mx, double my) {
            for (int i = 0; i < sliderRects.length; i++) {
                int[] r = sliderRects[i];
                if (r != null && mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3]) return i;
            }
            return -1;
        }

        private void setFromMouse(int index, double mx) {
            int[] r = sliderRects[index];
            // r[0] + 4 and r[2] - 8 recover the track's x0 and width. Example: mx = 129 gives (129
            // - 64) / 130 = 0.5, so 100 on a 0 to 200 slider. Positions past either end clamp to
            // the limits.
            double t = Mth.clamp((mx - (r[0] + 4)) / (double) (r[2] - 8), 0, 1);
            int value = r[5] + (int) Math.round(t * (r[6] - r[5]));
            // During a drag, only a change of the computed value is sent.
            if (value == lastSent) return;
            lastSent = value;
            send.run(r[4], value);
        }

        @Override
        public boolean click(double mx, double my, int button) {
            // Only the left button acts. Buttons are tested before sliders.
            if (button != 0) return false;
            for (int i = 0; i < buttonRects.length; i++) {
                int[] r = buttonRects[i];
                if (r != null && r[2] > 0 && mx >= r[0] && mx < r[0] + r[2] && my >= r[1] && my < r[1] + r[3]) {
                    // A client-local button never travels the sync channel.
                    if (buttonLocals[i] != null) buttonLocals[i].run();
                    else send.run(r[4], 0);
                    return true;
                }
            }
            int s = sliderAt(mx, my);
            if (s >= 0) {
                // A press on a slider starts a drag and sends the pressed position at once.
                dragging = s;
                lastSent = Integer.MIN_VALUE;
                setFromMouse(s, mx);
                return true;
            }
            return false;
        }

        @Override
        public void drag(double mx, double my, int button) {
            // The bounds check is needed because the rect array is rebuilt every frame and can
            // shrink while a drag is held.
            if (dragging >= 0 && dragging < sliderRects.length) setFromMouse(dragging, mx);
        }

        @Override
        public void release(int button) {
            // Any button release ends the drag.
            dragging = -1;
        }

        @Override
        public boolean scroll(double mx, double my, double amount) {
            // Scrolling steps from the slider's live model value, not from lastSent, and finds the
            // slider again through the id stored in its rect.
            int s = sliderAt(mx, my);
            if (s < 0) return false;
            int[] r = sliderRects[s];
            for (HudModel.Control c : m.controls) {
                if (c instanceof HudModel.Slider slider && slider.id() == r[4]) {
                    // One step is a twentieth of the range, at least 1. Example: 0 to 200 gives
                    // 10; 0 to 10 gives 0, which is raised to 1. The result is sent even when
                    // clamping leaves it unchanged.
                    int step = Math.max(1, (slider.max() - slider.min()) / 20);
                    int next = Mth.clamp(slider.value().getAsInt() + (int) Math.signum(amount) * step,
                            slider.min(), slider.max());
                    send.run(slider.id(), next);
                    return true;
                }
            }
            return false;
        }
    }

    // --- math page ---------------------------------------------------------------------------

    private static final class MathPage implements CanvasPainter {
        private final HudModel m;
        private int scroll;
        /**
         * This holds the previous frame's measured height. 300 is only the starting value before
         * the first render.
         */
        private int contentHeight = 300;

        MathPage(HudModel m) {
            this.m = m;
        }

        @Override
        public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
            Font font = Minecraft.getInstance().font;
            HudTheme theme = m.theme;
            g.fill(0, 0, w, h, GuiDraw.withAlpha(theme.bgBottom(), 238));
            theme.pattern(g, 0, 0, w, h);
            GuiDraw.drawBorder(g, 0, 0, w, h, theme.line(), 1);

            // The scroll limit uses the last frame's content height, so a change in content length
            // is reflected one frame later.
            int maxScroll = Math.max(0, contentHeight - h);
            scroll = Mth.clamp(scroll, 0, maxScroll);

            GuiDraw.enableScissor(g, 0, 0, w, h);
            g.pose().pushPose();
            // Content is drawn shifted up by the scroll offset, and the scissor above clips
            // whatever moves outside the page.
            g.pose().translate(0, -scroll, 0);

            int y = 6;
            if (!m.formed.get()) {
                g.drawString(font, "Structure not formed.", 8, y, HudModel.DIM, false);
            } else {
                for (HudModel.Line line : m.math.get()) {
                    // `# ` lines are section titles: a rule above and an accent mark beside the name.
                    if (line.text().startsWith("# ")) {
                        // A section title takes 3 px of gap, a 1 px rule, an 8 px accent square
                        // beside the name, and 15 px in all after the gap.
                        y += 3;
                        g.fill(8, y, w - 18, y + 1, theme.line());
                        g.fill(8, y + 3, 11, y + 11, theme.accent2());
                        g.drawString(font, line.text().substring(2), 15, y + 3, theme.accent(), false);
                        y += 15;
                        continue;
                    }
                    // Text wraps to w - 24, keeping it clear of the 4 px scrollbar at the right
                    // edge.
                    for (FormattedCharSequence part : font.split(Component.literal(line.text()), w - 24)) {
                        g.drawString(font, part, 8, y, line.color(), false);
                        y += 10;
                    }
                }
            }
            // This is measured in unscrolled coordinates and feeds the next frame's scroll limit
            // and thumb size.
            contentHeight = y + 8;

            g.pose().popPose();
            if (maxScroll > 0) {
                // The thumb is proportional to the visible share, with a 12 px minimum. Example: h
                // = 272 and contentHeight = 544 give a 136 px thumb, which travels the remaining
                // 136 px as scroll goes from 0 to maxScroll.
                int thumbH = Math.max(12, (int) (h * (h / (double) contentHeight)));
                int thumbY = (int) ((h - thumbH) * (scroll / (double) maxScroll));
                g.fill(w - 4, 0, w, h, theme.line());
                g.fill(w - 4, thumbY, w, thumbY + thumbH, GuiDraw.withAlpha(theme.accent(), 170));
            }
            g.disableScissor();
        }

        @Override
        public boolean scroll(double mx, double my, double amount) {
            // Each scroll unit moves 12 px, and a positive amount moves toward the top. There is
            // no clamping here; render clamps on the next frame.
            scroll -= (int) (amount * 12);
            return true;
        }
    }

    // --- graph page --------------------------------------------------------------------------

    private static final class GraphPage implements CanvasPainter {
        private final HudModel m;
        private final ArrayDeque<float[]> history;

        GraphPage(HudModel m, ArrayDeque<float[]> history) {
            this.m = m;
            this.history = history;
        }

        @Override
        public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
            Font font = Minecraft.getInstance().font;
            HudTheme theme = m.theme;
            g.fill(0, 0, w, h, GuiDraw.withAlpha(theme.bgBottom(), 238));
            theme.pattern(g, 0, 0, w, h);
            GuiDraw.drawBorder(g, 0, 0, w, h, theme.line(), 1);

            final int x = 8;
            int y = 8;
            int bw = w - 16;

            if (!m.formed.get()) {
                g.drawString(font, "Structure not formed.", x, y, HudModel.DIM, false);
                return;
            }

            // Legend.
            int lx = x;
            // A legend entry is a swatch, the name, and 8 px of spacing. The line wraps after an
            // entry that pushes lx past w - 40.
            for (HudModel.Series s : m.series) {
                g.fill(lx, y + 3, lx + 8, y + 5, s.color());
                g.drawString(font, s.name(), lx + 10, y, s.color(), false);
                lx += 10 + font.width(s.name()) + 8;
                if (lx > w - 40) { lx = x; y += 10; }
            }
            y += 12;

            // The plot is at most 110 px tall and leaves room for the time labels and one stats
            // line per series. Example: h = 272, y = 20 and two series give 206, capped to 110.
            int plotH = Math.min(110, h - y - 14 - m.series.size() * 10 - 12);
            g.fill(x, y, x + bw, y + plotH, 0x18FFFFFF);
            GuiDraw.drawBorder(g, x, y, bw, plotH, GuiDraw.withAlpha(theme.accent(), 68), 1);
            // Three faint gridlines mark a quarter, a half and three quarters of the plot height.
            for (int i = 1; i <= 3; i++) {
                int gy = y + plotH - (int) (plotH * (i / 4.0));
                g.fill(x, gy, x + bw, gy + 1, 0x18FFFFFF);
            }

            // At least two samples are needed to draw a segment and to keep all.length - 1 from
            // being zero below.
            if (history.size() < 2) {
                g.drawCenteredString(font, "Gathering readings...", x + bw / 2, y + plotH / 2 - 4, HudModel.DIM);
                return;
            }

            // Copying the deque to an array gives indexed access and a fixed view for the rest of
            // this frame.
            float[][] all = history.toArray(new float[0][]);
            for (int s = 0; s < m.series.size(); s++) {
                HudModel.Series series = m.series.get(s);
                float max = series.max();
                // A non-positive declared maximum means auto-scale: the peak over the history, at
                // least 1, plus 10% headroom. Example: a peak of 50 scales to 55.
                if (max <= 0) {
                    // No declared maximum: scale to the visible window's own peak.
                    max = 1f;
                    for (float[] row : all) max = Math.max(max, row[s]);
                    max *= 1.1f;
                }
                int px = -1, py = -1;
                for (int i = 0; i < all.length; i++) {
                    // Samples spread evenly across the plot, with the oldest at the left edge and
                    // the newest at the right edge.
                    int cx = x + 1 + Math.round((i / (float) (all.length - 1)) * (bw - 3));
                    float n = Mth.clamp(all[i][s] / max, 0f, 1f);
                    // Normalised values map into the plot with a 2 px inset top and bottom.
                    // Anything above max is pinned to the top.
                    int cy = y + plotH - 2 - Math.round(n * (plotH - 4));
                    if (px >= 0) GuiDraw.drawLine(g, px, py, cx, cy, series.color());
                    px = cx;
                    py = cy;
                }
            }

            y += plotH + 4;
            // The left label is the sample count, which at one sample per second is the window's
            // length in seconds.
            g.drawString(font, "-" + all.length + "s", x, y, HudModel.DIM, false);
            g.drawString(font, "now", x + bw - font.width("now"), y, HudModel.DIM, false);

            y += 14;
            g.fill(x, y - 3, x + bw, y - 2, theme.line());
            for (int s = 0; s < m.series.size(); s++) {
                HudModel.Series series = m.series.get(s);
                // Latest is the newest sample. The peak is taken over the same history the graph
                // shows.
                float latest = all[all.length - 1][s];
                float peak = 0;
                for (float[] row : all) peak = Math.max(peak, row[s]);
                // "%,.1f" prints one decimal with grouping separators, and Locale.ROOT keeps the
                // separators the same in every locale.
                g.drawString(font, String.format(Locale.ROOT, "%s  %,.1f   (peak %,.1f)", series.name(), latest, peak),
                        x, y, series.color(), false);
                y += 10;
            }
        }
    }
}
