/*
 * Shows a seven by seven flood-fill board read from `data`: moves made, budget, and one colour
 * index per cell starting at `data[3]` in row-major order. Each frame it copies the cells into a
 * grid, finds the region connected to the top-left cell with `markRegion`, and draws that region
 * brighter and pulsing. A palette below the board sends `FLOOD` with a colour index for every
 * colour except the region's current one. Each packet from the server plays a spread sound through
 * `onData`, and the board is redrawn from the updated data.
 */
package net.miterix.core.client.gui.forge.rite;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.CortexRite;
import net.miterix.core.rebirth.rite.S2CRitePacket;

/** Flood-fill rite: five colours on a seven by seven grid, and the sculk region grows from the
 *  top left corner with every colour chosen. See {@link CortexRite}. */
@OnlyIn(Dist.CLIENT)
public class CortexRiteScreen extends RiteScreen {

    /**
     * Indexed by the cell colour ids from the server, parallel to NAMES; the palette loop reads
     * them up to `CortexRite.COLORS`.
     */
    private static final int[] COLORS = {0x35C9E8, 0x3A6BD8, 0x8A5BE0, 0x6EE07A, 0xE8E4C8};
    private static final String[] NAMES = {"Echo", "Deep", "Void", "Moss", "Bone"};

    public CortexRiteScreen(S2CRitePacket p) {
        super(Capstone.SCULK_CORTEX, p, "rite_cortex");
    }

    @Override protected int accent() { return 0x35C9E8; }
    @Override protected int accent2() { return 0x8A5BE0; }
    @Override protected int bgTop() { return 0x020A10; }
    @Override protected int bgBottom() { return 0x06141C; }
    @Override protected String introTitle() { return "THE SPREAD"; }
    @Override protected String introSub() { return "Let the sculk take all of it."; }

    @Override
    protected String rules() {
        return "Seven by seven cells in five colours. The sculk begins in the top left corner. Choose "
                + "a colour and the sculk becomes it, and every cell of that colour touching it joins "
                + "in. Cover the whole square before the budget runs out. A greedy player needs most "
                + "of it; a planner needs fewer.";
    }

    private int moves() { return data[0]; }
    private int budget() { return data[1]; }
    /**
     * Row-major cells start at `data[3]`, so cell 0 is the top-left corner that owns the region.
     */
    private int cell(int i) { return data[3 + i]; }

    /**
     * Copies the cells into a fresh grid and leaves the counting to `CortexRite.covered`.
     */
    private int covered() {
        int[] g = new int[CortexRite.SIZE * CortexRite.SIZE];
        for (int i = 0; i < g.length; i++) g[i] = cell(i);
        return CortexRite.covered(g);
    }

    @Override
    protected void stats(GuiGraphics g, int x, int y, float ui) {
        // The move counter turns to the warning colour once moves are within two of the budget.
        stat(g, "Moves", moves() + " of " + budget(), moves() >= budget() - 2 ? 0xFF8A70 : 0xFFEBD0, x, y, ui);
        stat(g, "Covered", covered() + " of 49", 0xFFEBD0, x, y + 24, ui);
        stat(g, "Sculk is now", NAMES[cell(0)], COLORS[cell(0)], x, y + 48, ui);
    }

    @Override protected void onData(S2CRitePacket p) { play(SoundEvents.SCULK_BLOCK_SPREAD, 1f, 0.8f); }

    @Override
    protected void drawScene(GuiGraphics g, int mx, int my) {
        int n = CortexRite.SIZE;
        int avail = width - panelW();
        // Cell size is the smaller of half the free width and 46% of the height, divided by the
        // grid size, but never below 14 px.
        int cell = (int) Math.max(14, Math.min(avail * 0.50f / n, height * 0.46f / n));
        int gw = cell * n, gx = (int) (cx() - gw / 2f), gy = (int) (height * 0.20f);

        int[] grid = new int[n * n];
        for (int i = 0; i < grid.length; i++) grid[i] = cell(i);
        boolean[] mine = new boolean[grid.length];
        markRegion(grid, mine);

        for (int i = 0; i < grid.length; i++) {
            int x = gx + (i % n) * cell, y = gy + (i / n) * cell;
            int c = COLORS[grid[i]];
            // Cells of the sculk region are drawn at full strength and pulse.
            g.fill(x + 1, y + 1, x + cell - 1, y + cell - 1, argb(c, mine[i] ? 1f : 0.55f));
            if (mine[i]) {
                float pulse = 0.55f + 0.45f * (float) Math.sin(seconds * 3f + i * 0.7f);
                g.fill(x + 1, y + 1, x + cell - 1, y + 3, argb(0xFFFFFF, 0.35f * pulse));
                g.renderOutline(x + 1, y + 1, cell - 2, cell - 2, argb(0xFFFFFF, 0.5f));
            }
        }

        // The palette is hidden while `bound` is set and until the intro has finished.
        if (bound || seconds <= introSeconds()) return;
        // The palette: five named swatches.
        int chip = 64, gap = 8, total = CortexRite.COLORS * chip + 4 * gap;
        int bx = (int) (cx() - total / 2f), by = gy + gw + 18;
        for (int i = 0; i < CortexRite.COLORS; i++) {
            final int colour = i;
            int px = bx + i * (chip + gap);
            // The region's own colour gets no hit area and is dimmed, because choosing it would
            // add no cells.
            boolean current = cell(0) == i;
            boolean over = !current && mx >= px && mx < px + chip && my >= by && my < by + 30;
            g.fill(px, by, px + chip, by + 30, argb(0x04141C, 0.9f));
            g.fill(px + 4, by + 4, px + chip - 4, by + 18, argb(COLORS[i], current ? 0.35f : 1f));
            g.renderOutline(px, by, chip, 30, argb(COLORS[i], over ? 1f : (current ? 0.25f : 0.7f)));
            g.drawCenteredString(font, NAMES[i], px + chip / 2, by + 20, argb(0xE0F4F8, current ? 0.35f : 0.95f));
            if (!current) hits.add(new CineScreen.Hit(px, by, chip, 30, () -> send(CortexRite.FLOOD, colour)));
        }
    }

    /**
     * Finds the region by depth-first search with an explicit stack from cell 0, following the
     * four orthogonal neighbours that share cell 0's colour. Each cell is marked before it is
     * pushed, so it is pushed at most once and the stack, sized to the grid, cannot overflow.
     */
    private static void markRegion(int[] g, boolean[] mark) {
        int n = CortexRite.SIZE;
        int[] stack = new int[g.length];
        int top = 0;
        stack[top++] = 0;
        mark[0] = true;
        int colour = g[0];
        while (top > 0) {
            int c = stack[--top];
            // Converts the row-major index back to a column and row for the bounds check.
            int x = c % n, y = c / n;
            int[][] d = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            for (int[] dd : d) {
                int nx = x + dd[0], ny = y + dd[1];
                if (nx < 0 || ny < 0 || nx >= n || ny >= n) continue;
                int ni = ny * n + nx;
                if (!mark[ni] && g[ni] == colour) {
                    mark[ni] = true;
                    stack[top++] = ni;
                }
            }
        }
    }
}
