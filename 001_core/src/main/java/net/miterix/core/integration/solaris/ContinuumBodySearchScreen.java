/*
 * A client screen that filters a fixed list of bodies by a free-text query and a kind tab, draws
 * the matches as a scrolling list and hands the picked body to a callback. refilter rebuilds the
 * shown list from all whenever the query text or the kind changes. render and mouseClicked both
 * derive positions from left(), top() and visibleRows(), so the tab strip and row layout must stay
 * in step between them. A pick by click or Enter runs the callback and then returns to the parent
 * screen, while Escape goes back without picking.
 */
package net.miterix.core.integration.solaris;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.continuum.client.ContinuumClientState;
import net.miterix.continuum.common.ContinuumStateSnapshot;
import net.miterix.continuum.data.ContinuumBody;
import net.miterix.continuum.data.ContinuumData;
import net.miterix.continuum.data.ContinuumSystem;
import net.miterix.continuum.data.DiscoveryStage;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Incremental search over the given bodies, filtered by text and by kind.
 *
 * <p>Picking a body hands it to the callback and returns to the parent screen.
 */
@OnlyIn(Dist.CLIENT)
final class ContinuumBodySearchScreen extends Screen {
    /**
     * Panel width in pixels; left() centers the panel horizontally from it.
     */
    private static final int W = 360;
    /**
     * Height of one result row, also used in mouseClicked to turn a mouse y into a row index.
     */
    private static final int ROW = 16;
    /**
     * Tabs are drawn left to right in declaration order, and each label's text width sets its tab
     * width in both render and mouseClicked.
     */
    private enum Kind {
        ALL("All"), PLANET("Planets"), MOON("Moons"), CENTRAL("Stars / holes"), OUTPOST("Outposts");
        final String label;
        Kind(String label) {
            this.label = label;
        }
    }

    @Nullable
    private final Screen parent;
    private final List<ContinuumBody> all;
    private final Consumer<ContinuumBody> onPick;
    /**
     * Subset of all that passes the current filters, kept in the same order as all.
     */
    private final List<ContinuumBody> shown = new ArrayList<>();
    private EditBox box;
    private Kind kind = Kind.ALL;
    /**
     * Index of the first visible row in shown; mouseScrolled can push it out of range, and render
     * clamps it back.
     */
    private int scroll;
    /**
     * Read by charTyped to ignore the opening keystroke.
     */
    private final long openedAt = Util.getMillis();

    ContinuumBodySearchScreen(@Nullable Screen parent, List<ContinuumBody> bodies,
                              Consumer<ContinuumBody> onPick) {
        super(Component.literal("Search bodies"));
        this.parent = parent;
        this.all = bodies;
        this.onPick = onPick;
    }

    private int left() {
        return (width - W) / 2;
    }

    private int top() {
        return 28;
    }

    /**
     * Rows that fit between the list start and a bottom margin, never fewer than 4; e.g. height
     * 300 gives (300 - 28 - 80) / 16 = 12 rows.
     */
    private int visibleRows() {
        return Math.max(4, (height - top() - 40 - 40) / ROW);
    }

    @Override
    protected void init() {
        box = new EditBox(font, left() + 8, top() + 22, W - 16, 16, Component.literal("Search"));
        box.setHint(Component.literal("Name, system, type or stage"));
        // Every edit jumps back to the top of the list and refilters.
        box.setResponder(s -> {
            scroll = 0;
            refilter();
        });
        addRenderableWidget(box);
        setInitialFocus(box);
        // Fills shown on open so the list is populated before any typing.
        refilter();
    }

    private String system(ContinuumBody body) {
        ContinuumSystem system = ContinuumData.system(body.system());
        return system == null ? "" : system.name();
    }

    private void refilter() {
        // box is null before init; an empty query keeps every body that passes the kind filter.
        String q = box == null ? "" : box.getValue().trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (ContinuumBody body : all) {
            if (!matchesKind(body)) continue;
            if (!q.isEmpty()) {
                String hay = (body.name() + " " + system(body) + " " + body.type().label()
                        + " " + ContinuumClientState.stage(body.id()).label()).toLowerCase(Locale.ROOT);
                boolean match = true;
                // q is trimmed, so the split yields no empty part; each word must occur somewhere
                // in the combined text, in any order, e.g. 'ice moon' needs both 'ice' and 'moon'.
                for (String part : q.split("\\s+")) match &= hay.contains(part);
                if (!match) continue;
            }
            shown.add(body);
        }
    }

    private boolean matchesKind(ContinuumBody body) {
        return switch (kind) {
            case ALL -> true;
            case PLANET -> body.type() == ContinuumBody.Type.PLANET;
            case MOON -> body.type() == ContinuumBody.Type.MOON;
            case CENTRAL -> body.type() == ContinuumBody.Type.STAR || body.type() == ContinuumBody.Type.BLACK_HOLE;
            // Outposts are chosen from client state, not from body type, so this tab can hold
            // bodies of any type.
            case OUTPOST -> ContinuumClientState.outpost(body.id()) != null;
        };
    }

    /** No blur; the screen draws its own backdrop. */
    @Override
    protected void renderBlurredBackground(float partialTick) {
    }

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float partialTick) {
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partialTick) {
        // Dims the whole screen here, since both background hooks above draw nothing.
        g.fill(0, 0, width, height, 0xE00A0E14);
        int x = left();
        int y = top();
        // Fits the header, the tab strip, the visible rows and padding, capped so the panel ends
        // 24px above the bottom edge.
        int panelH = Math.min(height - 24 - y, 62 + visibleRows() * ROW + 8);

        g.fill(x, y, x + W, y + panelH, 0xF0141A22);
        g.renderOutline(x, y, W, panelH, 0xFF3A4452);
        g.drawString(font, "Search bodies", x + 8, y + 7, 0xFFFFFFFF, false);
        String count = shown.size() + " / " + all.size();
        g.drawString(font, count, x + W - 8 - font.width(count), y + 7, 0xFF99A6B8, false);

        int cx = x + 8;
        int cy = y + 42;
        for (Kind k : Kind.values()) {
            int w = font.width(k.label) + 10;
            boolean hover = mx >= cx && mx < cx + w && my >= cy && my < cy + 13;
            g.fill(cx, cy, cx + w, cy + 13, k == kind ? 0xFF2F6FB0 : hover ? 0xFF2A3340 : 0xFF1E2630);
            g.drawString(font, k.label, cx + 5, cy + 3, 0xFFDDE4EE, false);
            cx += w + 4;
        }

        int listY = y + 60;
        int rows = visibleRows();
        // Clamps scroll into 0..max(0, shown.size() - rows); e.g. 20 matches and 12 rows allow
        // scroll 0 to 8.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, shown.size() - rows)));
        for (int i = 0; i < rows && i + scroll < shown.size(); i++) {
            ContinuumBody body = shown.get(i + scroll);
            int ry = listY + i * ROW;
            boolean hover = mx >= x + 4 && mx < x + W - 4 && my >= ry && my < ry + ROW;
            if (hover) g.fill(x + 4, ry, x + W - 4, ry + ROW, 0x30FFFFFF);

            DiscoveryStage stage = ContinuumClientState.stage(body.id());
            ContinuumStateSnapshot.OutpostView outpost = ContinuumClientState.outpost(body.id());
            // Marker color: outposts first, then surveyed bodies, otherwise gray.
            g.fill(x + 10, ry + 5, x + 16, ry + 11,
                    outpost != null ? 0xFFFFB040 : stage == DiscoveryStage.SURVEYED ? 0xFF66DDFF : 0xFF7F8A99);

            g.drawString(font, font.plainSubstrByWidth(body.name(), 130), x + 22, ry + 4, 0xFFFFFFFF, false);
            g.drawString(font, font.plainSubstrByWidth(system(body), 90), x + 156, ry + 4, 0xFF99A6B8, false);

            String right = body.type().label() + "  " + stage.label();
            g.drawString(font, right, x + W - 10 - font.width(right), ry + 4, 0xFF7F8A99, false);
        }
        if (shown.isEmpty()) g.drawCenteredString(font, "Nothing matches", x + W / 2, listY + 10, 0xFF99A6B8);

        g.drawCenteredString(font, "Enter: open first match   click: open   Esc: back",
                width / 2, y + panelH + 8, 0xFF99A6B8);
        // super.render draws the search box over the panel.
        super.render(g, mx, my, partialTick);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // The search box gets the click first.
        if (super.mouseClicked(mx, my, button)) return true;
        if (button != 0) return false;
        int x = left();
        int y = top();
        int cx = x + 8;
        int cy = y + 42;
        for (Kind k : Kind.values()) {
            int w = font.width(k.label) + 10;
            if (mx >= cx && mx < cx + w && my >= cy && my < cy + 13) {
                kind = k;
                scroll = 0;
                refilter();
                return true;
            }
            cx += w + 4;
        }
        int listY = y + 60;
        // The cast truncates toward zero, so a click up to 16px above listY also yields row 0; the
        // my >= listY check rejects it.
        int row = (int) ((my - listY) / ROW);
        if (my >= listY && row >= 0 && row < visibleRows() && row + scroll < shown.size()
                && mx >= x + 4 && mx < x + W - 4) {
            pick(shown.get(row + scroll));
            return true;
        }
        return false;
    }

    private void pick(ContinuumBody body) {
        onPick.accept(body);
        // The callback runs before the screen switch, so the parent already has the pick when it
        // is shown again.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        // Moves two rows per notch, up for positive scrollY, and always consumes the event; bounds
        // are left to the clamp in render.
        scroll -= (int) Math.signum(scrollY) * 2;
        return true;
    }

    /**
     * Swallows an 'f' or 'F' typed within the first 150ms after opening, so the key that opened
     * the screen does not end up in the query.
     */
    @Override
    public boolean charTyped(char c, int mods) {
        if ((c == 'f' || c == 'F') && Util.getMillis() - openedAt < 150) return true;
        return super.charTyped(c, mods);
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            // Enter with no matches is still consumed but does nothing.
            if (!shown.isEmpty()) pick(shown.get(0));
            return true;
        }
        return super.keyPressed(key, scan, mods);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Escape lands here and returns to the parent without calling the callback.
        minecraft.setScreen(parent);
    }
}
