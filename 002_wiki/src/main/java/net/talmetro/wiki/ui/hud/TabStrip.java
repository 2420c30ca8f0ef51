package net.talmetro.wiki.ui.hud;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * A reusable tab strip for ModularUI pages: a row (or column) of tab slots
 * running along one axis (a row for the theme's <em>top</em> tab style, a
 * column otherwise) and a set of page {@link CanvasPainter}s switched
 * between. Hit-testing is relative to the strip, so it works regardless of
 * where the strip is placed in a panel.
 */
public class TabStrip implements CanvasPainter {

    /** Width of one side tab slot (the column's full width). */
    public static final int TAB_W = 16;
    /** Height of one tab slot. */
    private static final int TAB_H = 16;
    /**
     * Spacing between adjacent slots, which appears only between slots and not after the last one.
     */
    private static final int GAP = 2;
    /** Width of one top tab slot. */
    private static final int TOP_W = 30;
    private static final int C_WHITE = 0xFFDCF0F4;

    /** A page: its label and its painter. */
    public record Tab(String label, CanvasPainter painter) {}

    /**
     * Used as given. Rendering and events for the page area call tabs.get(active), so the list
     * needs at least one tab.
     */
    private final List<Tab> tabs;
    private final HudTheme theme;
    /**
     * Changed only by a strip click, which assigns a loop index, so it stays within the list
     * bounds.
     */
    private int active = 0;

    public TabStrip(List<Tab> tabs) {
        this(tabs, HudTheme.TEAL);
    }

    /** Per-screen themed strip: the tabs adopt the theme's colours and tab style. */
    public TabStrip(List<Tab> tabs, HudTheme theme) {
        this.tabs = tabs;
        this.theme = theme;
    }

    public HudTheme theme() {
        return theme;
    }

    public int activeIndex() {
        return active;
    }

    /** Whether the theme asks for top tabs (a row) instead of a column. */
    public boolean horizontal() {
        return theme.tabs() == HudTheme.TabStyle.TOP;
    }

    /** Total strip width: one fixed column, or a row of slots for top tabs. */
    public int stripWidth() {
        // The last gap is not counted: 3 top tabs give 3 * 32 - 2 = 94 px; a column of 3 gives 3 *
        // 18 - 2 = 52 px high in stripHeight.
        return horizontal() ? tabs.size() * (TOP_W + GAP) - GAP : TAB_W;
    }

    public int stripHeight() {
        return horizontal() ? TAB_H : tabs.size() * (TAB_H + GAP) - GAP;
    }

    /**
     * In a row every slot has y = 0; in a column every slot has x = 0, so only one axis advances.
     */
    private int slotX(int i) {
        return horizontal() ? i * (TOP_W + GAP) : 0;
    }

    private int slotY(int i) {
        return horizontal() ? 0 : i * (TAB_H + GAP);
    }

    private int slotW() {
        return horizontal() ? TOP_W : TAB_W;
    }

    /** The tab buttons as a painter; a left click on a slot makes that tab active. */
    public CanvasPainter stripPainter() {
        return new CanvasPainter() {
            @Override
            public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
                Font font = Minecraft.getInstance().font;
                for (int i = 0; i < tabs.size(); i++) {
                    int x = slotX(i), y = slotY(i), sw = slotW();
                    boolean active = i == TabStrip.this.active;
                    // Half-open bounds match the click test, so the highlighted slot is the one
                    // that would take the click.
                    boolean hovered = mouseX >= x && mouseX < x + sw
                            && mouseY >= y && mouseY < y + TAB_H;
                    // Active beats hovered, which beats idle, for fill, edge and label colour
                    // alike.
                    int fill = active ? GuiDraw.mix(theme.bgTop(), theme.accent(), 0.28f)
                            : hovered ? GuiDraw.mix(theme.bgTop(), theme.accent(), 0.12f) : theme.bgBottom();
                    int edge = active ? theme.accent()
                            : hovered ? theme.accent2() : GuiDraw.withAlpha(theme.accent2(), 0x80);
                    int text = active ? theme.accent() : hovered ? C_WHITE : theme.dim();
                    String label = tabs.get(i).label();
                    switch (theme.tabs()) {
                        case TOP -> {
                            // a flat row slot with a bottom rule, lit with a
                            // bright rule over its top when active
                            g.fill(x, y, x + sw, y + TAB_H, fill);
                            g.fill(x, y + TAB_H - 1, x + sw, y + TAB_H,
                                    active ? theme.accent() : theme.line());
                            g.fill(x, y, x + 1, y + TAB_H, edge);
                            g.fill(x + sw - 1, y, x + sw, y + TAB_H, edge);
                            if (active) g.fill(x, y, x + sw, y + 2, theme.accent());
                            // Centres the label in the slot, with a 1 px nudge right.
                            int labelX = x + (sw - font.width(label)) / 2 + 1;
                            g.drawString(font, label, labelX, y + (TAB_H - font.lineHeight) / 2 + 1,
                                    text, false);
                        }
                        case DIAMOND -> {
                            // a diamond filled row by row, with its outline
                            int cx = x + sw / 2, cy = y + 8, r = 8;
                            for (int dy = -r; dy <= r; dy++) {
                                int half = r - Math.abs(dy);
                                g.fill(cx - half, cy + dy, cx + half + 1, cy + dy + 1, fill);
                                g.fill(cx - half, cy + dy, cx - half + 1, cy + dy + 1, edge);
                                g.fill(cx + half, cy + dy, cx + half + 1, cy + dy + 1, edge);
                            }
                            g.fill(cx, y, cx + 1, y + 1, edge); // top and bottom tips
                            g.fill(cx, y + TAB_H - 1, cx + 1, y + TAB_H, edge);
                            int labelX = cx - font.width(label) / 2 + 1;
                            g.drawString(font, label, labelX, cy - font.lineHeight / 2 + 1,
                                    text, false);
                        }
                        default -> {
                            // a framed column slot, with an accent stripe on
                            // its right edge when active
                            g.fill(x, y, x + sw, y + TAB_H, fill);
                            GuiDraw.drawBorder(g, x, y, sw, TAB_H, edge, 1);
                            if (active) {
                                g.fill(x + sw - 2, y + 2, x + sw, y + TAB_H - 2, theme.accent());
                            }
                            int labelX = x + (sw - font.width(label)) / 2 + 1;
                            g.drawString(font, label, labelX, y + (TAB_H - font.lineHeight) / 2 + 1,
                                    text, false);
                        }
                    }
                }
            }

            @Override
            public boolean click(double mouseX, double mouseY, int button) {
                // Only left clicks count. Negative coordinates fall outside the strip.
                if (button != 0 || mouseX < 0 || mouseY < 0) return false;
                for (int i = 0; i < tabs.size(); i++) {
                    if (mouseX >= slotX(i) && mouseX < slotX(i) + slotW()
                            && mouseY >= slotY(i) && mouseY < slotY(i) + TAB_H) {
                        // The page area follows on the next render or event, since all page calls
                        // read active.
                        active = i;
                        return true;
                    }
                }
                return false;
            }
        };
    }

    // the page area: delegate everything to the active tab's painter

    @Override
    public void render(GuiGraphics g, int w, int h, int mouseX, int mouseY) {
        // The strip is drawn by stripPainter's own widget; this painter covers only the page area.
        tabs.get(active).painter().render(g, w, h, mouseX, mouseY);
    }

    @Override
    public boolean click(double mouseX, double mouseY, int button) {
        // Events go only to the active page. After a tab switch, a release or drag for a press
        // made on the old page goes to the new one.
        return tabs.get(active).painter().click(mouseX, mouseY, button);
    }

    @Override
    public void drag(double mouseX, double mouseY, int button) {
        tabs.get(active).painter().drag(mouseX, mouseY, button);
    }

    @Override
    public void release(int button) {
        tabs.get(active).painter().release(button);
    }

    @Override
    public boolean scroll(double mouseX, double mouseY, double amount) {
        return tabs.get(active).painter().scroll(mouseX, mouseY, amount);
    }
}
