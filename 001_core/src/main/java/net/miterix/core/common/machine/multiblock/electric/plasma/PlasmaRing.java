package net.miterix.core.common.machine.multiblock.electric.plasma;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Random;

/**
 * The High-Pressure Plasma Arc Furnace's containment ring: six cells, each in one
 * of four phases. You can't set a cell — tuning one advances it one phase and both
 * of its ring-neighbours three (wrapping), so presses cascade. The goal is "all
 * cells at phase 0": that is the locked state. Pure/stateless.
 */
public final class PlasmaRing {
    public static final int CELLS = 6;
    public static final int PHASES = 4;
    /**
     * Each cell takes two bits, so a state is a 12-bit number from 0 to 4095, and 4^6 = 4096.
     */
    public static final int STATES = 4096; // PHASES^CELLS

    private PlasmaRing() {
    }

    /** A scrambled starting pattern plus its shortest solve depth (par). */
    public record Pattern(int state, int par) {
    }

    public static int phase(int state, int cell) {
        // Cell c sits in bits 2c and 2c+1. For example, state 0b1100 gives phase 3 for cell 1 and
        // phase 0 for cell 0.
        return (state >> (cell * 2)) & 3;
    }

    private static int with(int state, int cell, int phase) {
        // Masking with 3 makes phase arithmetic wrap mod 4 with no modulo, so a phase of 3 + 1 is
        // stored as 0.
        return (state & ~(3 << (cell * 2))) | ((phase & 3) << (cell * 2));
    }

    /** Tune one cell: +1 phase on it, +3 (wrapping) on its two ring-neighbours. */
    public static int tune(int state, int cell) {
        // Adding CELLS before the modulo keeps the left neighbour non-negative: cell 0 gets left =
        // 5 and right = 1.
        int left = (cell + CELLS - 1) % CELLS, right = (cell + 1) % CELLS;
        state = with(state, cell, phase(state, cell) + 1);
        // Adding PHASES - 1 (that is, 3) is the same as subtracting 1 mod 4.
        state = with(state, left, phase(state, left) + PHASES - 1);
        return with(state, right, phase(state, right) + PHASES - 1);
    }

    /** The ring is locked: every cell at phase 0. */
    public static boolean locked(int state) {
        return state == 0;
    }

    /** Shortest number of tunes from {@code start} to the locked state (breadth-first search); -1 if unreachable. */
    public static int par(int start) {
        // One slot per state, so start must lie in 0..4095 or the indexing throws.
        int[] dist = new int[STATES];
        Arrays.fill(dist, -1);
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        dist[start] = 0;
        queue.add(start);
        while (!queue.isEmpty()) {
            int s = queue.poll();
            // Breadth-first order means the first time 0 is dequeued, its distance is the
            // shortest. A start of 0 returns 0.
            if (s == 0) return dist[s];
            for (int c = 0; c < CELLS; c++) {
                int n = tune(s, c);
                if (dist[n] < 0) {
                    dist[n] = dist[s] + 1;
                    queue.add(n);
                }
            }
        }
        return -1;
    }

    /** Build a scramble from the locked state, preferring par ≥ 4. The scramble grows longer with solves. */
    public static Pattern generate(long seed, int solves) {
        Random rng = new Random(seed);
        for (int attempt = 0; attempt < 64; attempt++) {
            int s = 0;
            // The scramble length k runs from 5 to 13. With 0 solves it is 5..7; from 6 solves on
            // it is 11..13.
            int k = 5 + Math.min(solves, 6) + rng.nextInt(3);
            for (int i = 0; i < k; i++) s = tune(s, rng.nextInt(CELLS));
            int p = par(s);
            // Four tunes of one cell cancel out, so 0 is always reachable from a state built from
            // 0 and par is never -1 here. Par can still be under 4, and those draws are retried.
            if (p >= 4) return new Pattern(s, p);
        }
        // If 64 draws all fall short, use this fixed four-tune scramble. Its par is reported as at
        // least 1.
        int s = tune(tune(tune(tune(0, 0), 2), 4), 1);
        return new Pattern(s, Math.max(1, par(s)));
    }

    /** Number of cells not at phase 0. */
    public static int drifting(int state) {
        int n = 0;
        for (int c = 0; c < CELLS; c++) if (phase(state, c) != 0) n++;
        return n;
    }

    public static String grade(int moves, int par) {
        // A lock in par moves or fewer is perfect. One or two moves over par is clean.
        if (moves <= par) return "Perfect lock";
        if (moves <= par + 2) return "Clean lock";
        return "Rough lock";
    }

    /** Shield percentage by how close the solve was to par: 85% up to par + 2,
     * then 3% less per extra move, down to a 70% floor. */
    public static int shieldPercent(int moves, int par) {
        if (moves <= par + 2) return 85;
        // Each move past par + 2 costs 3%. With par 4 and 9 moves, that is 85 - 3*3 = 76. From par
        // + 7 moves on, the result stays at the 70 floor.
        return Math.max(70, 85 - (moves - par - 2) * 3);
    }
}
