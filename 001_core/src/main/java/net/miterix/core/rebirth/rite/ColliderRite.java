package net.miterix.core.rebirth.rite;

import java.util.List;

import net.miterix.core.rebirth.Capstone;

/**
 * The Antimatter Collider's rite: a mirror maze.
 *
 * <p>A 7×7 grid of cells; {@link #cells} gives each mirror, and everything else is empty. A beam
 * enters from the west edge heading east on row {@code src}. A mirror turns the beam by 90°:
 * {@code 1} turns heading $(dx,dy)$ to $(-dy,-dx)$, {@code 2} turns it to $(dy,dx)$. Turning a mirror
 * flips it between the two kinds.</p>
 *
 * <p>Win: the beam leaves the east edge heading east on row {@code tgt}.</p>
 */
public final class ColliderRite extends Rite {

    public static final int TURN = 0;
    /**
     * The grid is 7×7, 49 cells, indexed y*SIZE + x.
     */
    public static final int SIZE = 7;

    private static final int DECOYS = 5;

    // cells[y*SIZE + x]: 0 empty, 1 and 2 the two mirror kinds.
    private final int[] cells = new int[SIZE * SIZE];
    private int src, tgt;

    public ColliderRite(long seed) {
        super(Capstone.ANTIMATTER_COLLIDER, seed);
        // Lay a solvable path first: east along row y0, turn at column x1 to row y1, turn at column x2
        // to row y2, then east out of the grid. Decoys are placed only off this path.
        int y0 = rng.nextInt(SIZE);
        // x1 is 1..3 and x2 runs from x1+1 to 5 (2..5 when x1 is 1, 4..5 when it is 3). This
        // leaves column 6 free for the exit.
        int x1 = 1 + rng.nextInt(3), x2 = x1 + 1 + rng.nextInt(Math.max(1, 5 - x1));
        // y1 differs from y0 so the first turn happens. y2 only has to differ from y1 and may
        // equal y0.
        int y1; do { y1 = rng.nextInt(SIZE); } while (y1 == y0);
        int y2; do { y2 = rng.nextInt(SIZE); } while (y2 == y1);
        src = y0; tgt = y2;
        boolean[] onPath = new boolean[cells.length];
        for (int x = 0; x <= x1; x++) onPath[y0 * SIZE + x] = true;
        for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++) onPath[y * SIZE + x1] = true;
        for (int x = x1; x <= x2; x++) onPath[y1 * SIZE + x] = true;
        for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) onPath[y * SIZE + x2] = true;
        for (int x = x2; x < SIZE; x++) onPath[y2 * SIZE + x] = true;
        // Heading east, kind 1 turns the beam north (y falls) and kind 2 turns it south. The same
        // kind at the second corner turns it back east.
        int firstKind = y1 < y0 ? 1 : 2;
        int secondKind = y2 < y1 ? 1 : 2;
        cells[y0 * SIZE + x1] = firstKind;
        cells[y1 * SIZE + x1] = firstKind;
        cells[y1 * SIZE + x2] = secondKind;
        cells[y2 * SIZE + x2] = secondKind;
        // The path marks at most 28 of the 49 cells, so at least 21 free cells remain for the five
        // decoys and this loop ends.
        for (int placed = 0; placed < DECOYS; ) {
            int i = rng.nextInt(cells.length);
            if (!onPath[i] && cells[i] == 0) { cells[i] = 1 + rng.nextInt(2); placed++; }
        }
        // Re-roll every mirror's kind until the maze is no longer solved as handed over.
        do { for (int i = 0; i < cells.length; i++) if (cells[i] != 0) cells[i] = 1 + rng.nextInt(2); }
        while (solved(cells, src, tgt)); // never hand over a maze that is already solved
    }

    /**
     * Traces the beam from the west edge on row {@code src}, adding each visited cell to {@code path}
     * if given. Returns whether it leaves the east edge heading east on row {@code tgt}.
     */
    public static boolean trace(int[] cells, int src, int tgt, List<Integer> path) {
        int x = -1, y = src, dx = 1, dy = 0;   // enters from the west on row src
        // 49 cells times 4 headings is 196 states, so 400 steps exceeds any non-repeating trace.
        // The limit only stops a looping beam.
        for (int step = 0; step < 400; step++) {
            x += dx; y += dy;
            // Leaving by any edge ends the trace. Only an exit past the east edge, heading east on
            // row tgt, wins.
            if (x < 0 || y < 0 || x >= SIZE || y >= SIZE) break;
            if (path != null) path.add(y * SIZE + x);
            int c = cells[y * SIZE + x];
            if (c == 1) { int t = -dy, u = -dx; dx = t; dy = u; }      // (dx,dy)->(-dy,-dx)
            else if (c == 2) { int t = dy, u = dx; dx = t; dy = u; }  // (dx,dy)->(dy,dx)
        }
        // A beam still inside the grid after the step limit fails this check.
        return x >= SIZE && dx == 1 && y == tgt;
    }

    public static boolean solved(int[] cells, int src, int tgt) {
        return trace(cells, src, tgt, null);
    }

    /** {@link #SIZE}, src, tgt, then the grid. */
    @Override
    public int[] data() {
        // The layout has 3 header ints plus 49 cells, 52 in all.
        int[] out = new int[3 + cells.length];
        out[0] = SIZE; out[1] = src; out[2] = tgt;
        System.arraycopy(cells, 0, out, 3, cells.length);
        return out;
    }

    @Override
    public Reply act(int action, int[] args) {
        if (action != TURN || args.length < 1) return Reply.go("");
        int i = args[0];
        if (i < 0 || i >= cells.length || cells[i] == 0) return Reply.go("");
        // Only mirror cells flip. An out-of-range index or an empty cell leaves the maze unchanged
        // and returns go.
        cells[i] = cells[i] == 1 ? 2 : 1;
        return solved(cells, src, tgt)
                ? Reply.win("The beams meet in the detector. The Collider is satisfied.") : Reply.go("");
    }
}
