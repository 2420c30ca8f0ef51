package net.miterix.core.common.machine.multiblock.electric.honey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Honey-Lattice Puzzle — Lights Out on a hexagonal honeycomb.
 *
 * The 19 cells of a hexagonal grid of radius 2 (axial coordinates). Pressing a
 * cell toggles that cell and its six neighbours.
 *
 * Solvability is guaranteed by construction: a board is *generated* by pressing a random
 * set of cells, so a solution is guaranteed to exist. A lit-density filter discards boards
 * with too few or too many lit cells.
 *
 * Pure logic — no Minecraft state.
 */
public final class HoneyLattice {

        /**
         * Static helpers only; not instantiable.
         */
        private HoneyLattice() {}

        /** Grid radius (hex distance from centre). */
        public static final int RADIUS = 2;
        /** Number of cells for radius {@link #RADIUS}. */
        public static final int CELLS = 19;

        // Axial coordinates, enumerated in row-major order r = -RADIUS..RADIUS, then q.
        private static final int[] Q = new int[CELLS];
        /**
         * Cell i is bit i of every board int, and this enumeration order fixes that mapping.
         * Reordering the loops would change the meaning of stored boards. 19 cells fit in the low
         * 19 bits.
         */
        private static final int[] R = new int[CELLS];
        // press mask per cell: centre + the (up to) six neighbours that lie on the board.
        private static final int[] PRESS = new int[CELLS];

        /**
         * The six axial neighbour offsets of a hex cell.
         */
        private static final int[][] DIRECTIONS = {{1, 0}, {1, -1}, {0, -1}, {-1, 0}, {-1, 1},
                        {0, 1}};

        static {
                int n = 0;
                for (int r = -RADIUS; r <= RADIUS; r++) {
                        for (int q = -RADIUS; q <= RADIUS; q++) {
                                // The loops bound q and r; this check bounds the third cube
                                // coordinate. Rows of 3, 4, 5, 4 and 3 cells give CELLS = 19.
                                if (Math.abs(q + r) <= RADIUS) {
                                        Q[n] = q;
                                        R[n] = r;
                                        n++;
                                }
                        }
                }
                // indexOf scans Q and R, so the coordinate loop above must finish before the masks
                // are built.
                for (int i = 0; i < CELLS; i++) {
                        int mask = 1 << i;
                        for (int[] d : DIRECTIONS) {
                                // Off-board neighbours return -1 and are skipped. A corner cell
                                // such as (2, 0) therefore toggles only 4 cells, and the centre
                                // toggles 7.
                                int j = indexOf(Q[i] + d[0], R[i] + d[1]);
                                if (j >= 0) {
                                        mask |= 1 << j;
                                }
                        }
                        PRESS[i] = mask;
                }
        }

        /** q coordinate of a cell index. */
        public static int q(int cell) {
                return Q[cell];
        }

        /** r coordinate of a cell index. */
        public static int r(int cell) {
                return R[cell];
        }

        /** Cell index for (q, r), or -1 if off the board. */
        public static int indexOf(int q, int r) {
                for (int i = 0; i < CELLS; i++) {
                        if (Q[i] == q && R[i] == r)
                                return i;
                }
                return -1;
        }

        /** Bitmask of every cell toggled when {@code cell} is pressed (centre + neighbours). */
        public static int pressMask(int cell) {
                return PRESS[cell];
        }

        /** Apply a press to a board, returning the new board. */
        public static int press(int state, int cell) {
                // An out-of-range cell is a no-op and returns the board unchanged.
                if (cell < 0 || cell >= CELLS)
                        return state;
                // XOR makes presses commute, and pressing a cell twice cancels it.
                return state ^ PRESS[cell];
        }

        public static boolean isLit(int state, int cell) {
                return ((state >> cell) & 1) != 0;
        }

        public static int litCount(int state) {
                // Bits above bit 18 are masked off so that stray high bits are not counted as lit
                // cells.
                return Integer.bitCount(state & ((1 << CELLS) - 1));
        }

        /** A generated puzzle: the starting board and the (guaranteed-solvable) par. */
        public record Pattern(int target, int par) {}

        /** Difficulty ramp: the par grows with the number of solves, capped at 9. */
        public static int parFor(int solves) {
                // Example: 0 solves gives 5, 3 give 6, and 8 or more give 9.
                return Math.min(9, 5 + solves / 2);
        }

        /**
         * Generates a solvable pattern with {@link #parFor(int)} random presses and
         * an acceptable lit density. Deterministic for a given seed.
         */
        public static Pattern generate(long seed, int solves) {
                // The same seed and solve count always yield the same pattern.
                Random rng = new Random(seed);
                int par = parFor(solves);
                for (int attempt = 0; attempt < 32; attempt++) {
                        List<Integer> cells = new ArrayList<>();
                        for (int i = 0; i < CELLS; i++)
                                cells.add(i);
                        // Taking the first par cells of a shuffle gives par distinct presses.
                        // Pressing those same cells again clears the board, so par moves always
                        // suffice.
                        Collections.shuffle(cells, rng);
                        int target = 0;
                        for (int i = 0; i < par; i++)
                                target = press(target, cells.get(i));
                        int lit = litCount(target);
                        // Keeps boards with 4 to 16 of the 19 cells lit. This also rejects a board
                        // where the presses cancelled to 0.
                        if (lit >= 4 && lit <= 16)
                                return new Pattern(target, par);
                }
                // Deterministic fallback so we never return an unsolvable/solved board.
                int target = 0;
                // After 32 rejected attempts, five fixed presses are used. The fallback par of 5
                // matches the number of presses.
                for (int i : new int[] {0, 5, 9, 13, 18})
                        target = press(target, i);
                return new Pattern(target, 5);
        }

        /** Seed charges awarded on completion, scaled by how close to par the chain was. */
        public static int reward(int moves, int par) {
                // Uses the same thresholds as grade, so the two must change together. With par 6:
                // 6 moves give 10, 10 moves give 6, and 11 give 3.
                if (moves <= par)
                        return 10;
                if (moves <= par + 4)
                        return 6;
                return 3;
        }

        /** A short grade label for a solved chain. */
        public static String grade(int moves, int par) {
                if (moves <= par)
                        return "Flawless";
                if (moves <= par + 4)
                        return "Clean";
                return "Rough";
        }
}
