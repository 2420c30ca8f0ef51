package net.miterix.core.rebirth.rite;

import net.miterix.core.rebirth.Capstone;

/**
 * Sculk Cortex - make the grid a single colour with a limited number of floods.
 * A flood replaces the top-left connected region with a chosen colour. The
 * budget is {@link #SLACK} floods over a greedy baseline for the scramble.
 *
 * <p><b>State</b> {@code data()}: {@code [moves, budget, size, grid...]},
 * row-major.</p>
 *
 * <p><b>Flood</b> ({@code args [colour]}): replaces the top-left connected
 * region of the grid with {@code colour}. Flooding to the colour the region
 * already has is rejected and burns no move.</p>
 */
public final class CortexRite extends Rite {

    public static final int FLOOD = 0;
    public static final int SIZE = 7;
    public static final int COLORS = 5;
    /** Floods of slack over the scramble's own greedy baseline. */
    public static final int SLACK = 4;

    private final int[] grid;
    private int moves;
    private int budget;

    public CortexRite(long seed) {
        super(Capstone.SCULK_CORTEX, seed);
        grid = new int[SIZE * SIZE];
        // Rescramble until the greedy baseline needs at least 8 floods, giving
        // up after 80 attempts. Deterministic per seed.
        for (int attempt = 0; attempt < 80; attempt++) {
            for (int i = 0; i < grid.length; i++) {
                grid[i] = rng.nextInt(COLORS);
            }
            // Greedy floods a copy so the real grid stays scrambled.
            int greedy = greedy(grid.clone());
            budget = greedy + SLACK;
            if (greedy >= 8) {
                break;
            }
        }
    }

    public static boolean uniform(int[] g) {
        for (int v : g) {
            if (v != g[0]) {
                return false;
            }
        }
        return true;
    }

    /** Number of cells of the top-left connected region. */
    public static int covered(int[] g) {
        return region(g, null);
    }

    /**
     * Depth-first fill from cell 0 over the four neighbours of the same colour. A cell is marked
     * before it is pushed, so each is pushed at most once and the stack of g.length cannot
     * overflow.
     */
    private static int region(int[] g, boolean[] mark) {
        boolean[] seen = mark != null ? mark : new boolean[g.length];
        int[] stack = new int[g.length];
        int top = 0;
        stack[top++] = 0;
        seen[0] = true;
        int n = 0;
        int colour = g[0];
        while (top > 0) {
            int c = stack[--top];
            n++;
            int x = c % SIZE;
            int y = c / SIZE;
            int[][] d = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            for (int[] dd : d) {
                int nx = x + dd[0];
                int ny = y + dd[1];
                // Without this check, a right step from x = 6 would wrap to the next row's first
                // cell.
                if (nx < 0 || ny < 0 || nx >= SIZE || ny >= SIZE) continue;
                int ni = ny * SIZE + nx;
                if (!seen[ni] && g[ni] == colour) {
                    seen[ni] = true;
                    stack[top++] = ni;
                }
            }
        }
        return n;
    }

    public static void flood(int[] g, int colour) {
        boolean[] mark = new boolean[g.length];
        region(g, mark);
        for (int i = 0; i < g.length; i++) {
            if (mark[i]) g[i] = colour;
        }
    }

    private static int greedy(int[] g) {
        int moves = 0;
        // The cap of 80 bounds the loop whatever the grid.
        while (!uniform(g) && moves < 80) {
            // flood the top-left onto whichever colour leaves the largest
            // connected region
            int best = -1;
            int bestSize = -1;
            for (int c = 0; c < COLORS; c++) {
                // The current colour is skipped because it would change nothing. On ties the lower
                // colour wins because the comparison is strict.
                if (c == g[0]) continue;
                int[] copy = g.clone();
                flood(copy, c);
                int size = covered(copy);
                if (size > bestSize) {
                    bestSize = size;
                    best = c;
                }
            }
            flood(g, best);
            moves++;
        }
        return moves;
    }

    @Override
    public int[] data() {
        int[] out = new int[3 + grid.length];
        out[0] = moves;
        out[1] = budget;
        out[2] = SIZE;
        System.arraycopy(grid, 0, out, 3, grid.length);
        return out;
    }

    @Override
    public Reply act(int action, int[] args) {
        if (action != FLOOD || args.length < 1) {
            return Reply.go("");
        }
        int colour = args[0];
        // Flooding to the colour the origin region already is does nothing and
        // is rejected before it can burn a move.
        if (colour < 0 || colour >= COLORS || colour == grid[0]) {
            return Reply.go("");
        }
        flood(grid, colour);
        moves++;
        // The win is checked before the budget, so a flood that spends the last move and unifies
        // the grid still wins.
        if (uniform(grid)) {
            return Reply.win("The sculk covers it all. The Cortex is awake.");
        }
        // Example: a greedy count of 9 gives a budget of 13.
        if (moves >= budget) {
            return Reply.lose("The sculk stalls with ground left. The Cortex withers and begins again.");
        }
        return Reply.go("");
    }
}
