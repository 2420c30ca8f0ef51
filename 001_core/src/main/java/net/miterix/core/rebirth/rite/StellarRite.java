/*
 * Simulates a core whose mass and heat change by fixed amounts for each chosen action, with heat
 * also dropping by one every turn and never going below zero. The constructor draws stage
 * thresholds and heat bands from the seed and redraws until a memoised search finds a winning line
 * within TURNS moves, falling back to fixed values after 600 draws. act then applies the same
 * rules as that search to the player's moves, and data() exposes the whole state, thresholds and
 * bands included, to the client.
 */
package net.miterix.core.rebirth.rite;

import net.miterix.core.rebirth.Capstone;

/**
 * STELLAR FORGE. The core passes through three stages as its mass climbs; each stage must be
 * reached with the heat inside that stage's band, or the core scatters. Action 3 rests: it adds
 * no mass and cools the core.
 */
public final class StellarRite extends Rite {

    public static final int ACT = 0;
    public static final int TURNS = 12;
    public static final int HMAX = 9;
    public static final int STAGES = 3;
    /** Mass and heat added by each action: three pushes and a rest. */
    public static final int[] DM = {2, 3, 6, 0};
    public static final int[] DH = {2, 3, 5, -3};
    public static final String[] STAGE_NAMES = {"protostar", "star", "black hole"};

    private final int[] threshold = new int[STAGES];
    private final int[] lo = new int[STAGES];
    private final int[] hi = new int[STAGES];

    private int mass;
    private int heat;
    private int turn;
    private int stage;
    private int last = -1;

    public StellarRite(long seed) {
        super(Capstone.STELLAR_FORGE, seed);
        seedUntilSolvable();
    }

    /**
     * Drawn thresholds land in 8..11, 15..21 and 24..34; each band starts at 1+s to 3+s and
     * reaches two or three above that, capped at HMAX. The fixed fallback after 600 draws is used
     * as is.
     */
    private void seedUntilSolvable() {
        for (int attempt = 0; attempt < 600; attempt++) {
            threshold[0] = 8 + rng.nextInt(4);
            threshold[1] = threshold[0] + 7 + rng.nextInt(4);
            threshold[2] = threshold[1] + 9 + rng.nextInt(5);
            for (int s = 0; s < STAGES; s++) {
                lo[s] = 1 + s + rng.nextInt(3);
                hi[s] = Math.min(HMAX, lo[s] + 2 + rng.nextInt(2));
            }
            if (solvable()) {
                return;
            }
        }
        threshold[0] = 8; threshold[1] = 16; threshold[2] = 28;
        for (int s = 0; s < STAGES; s++) { lo[s] = 2 + s; hi[s] = 6 + s; }
    }

    private boolean solvable() {
        // Memo entries are 0 for unvisited, 1 for no win and 2 for a win; the mass index is capped
        // at 95, above the 72 that twelve pushes of 6 can reach.
        byte[][][][] memo = new byte[TURNS + 1][96][HMAX + 1][STAGES + 1];
        return solve(0, 0, 0, 0, memo);
    }

    private boolean solve(int t, int m, int h, int st, byte[][][][] memo) {
        if (t >= TURNS) {
            return false;
        }
        byte seen = memo[t][Math.min(m, 95)][h][st];
        if (seen != 0) {
            return seen == 2;
        }
        boolean found = false;
        for (int a = 0; a < 4 && !found; a++) {
            int nm = m + DM[a];
            // Same heat rule as act: resting at heat 4 gives 4-3-1=0, and the largest push from 0
            // gives 0+5-1=4. A move whose heat passes HMAX is skipped, so memo heat indices stay
            // within 0..9.
            int nh = Math.max(0, h + DH[a] - 1);
            if (nh > HMAX) {
                continue;
            }
            int ns = st;
            boolean ok = true;
            while (ns < STAGES && nm >= threshold[ns]) {
                if (nh < lo[ns] || nh > hi[ns]) {
                    ok = false;
                    break;
                }
                ns++;
            }
            if (ok) {
                // Reaching the last stage wins at once, even on the final turn, matching act,
                // which checks the win before the turn limit.
                found = (ns == STAGES) || solve(t + 1, nm, nh, ns, memo);
            }
        }
        memo[t][Math.min(m, 95)][h][st] = (byte) (found ? 2 : 1);
        return found;
    }

    @Override
    public int[] data() {
        return new int[] {mass, heat, turn, TURNS, stage,
                threshold[0], threshold[1], threshold[2],
                lo[0], hi[0], lo[1], hi[1], lo[2], hi[2], HMAX, last};
    }

    @Override
    public Reply act(int verb, int[] a) {
        if (verb != ACT || a.length < 1 || a[0] < 0 || a[0] > 3) {
            return Reply.go("");
        }
        last = a[0];
        mass += DM[a[0]];
        heat = Math.max(0, heat + DH[a[0]] - 1);
        turn++;
        if (heat > HMAX) {
            return Reply.lose("The core flares past the field and blows itself apart.");
        }
        while (stage < STAGES && mass >= threshold[stage]) {
            if (heat < lo[stage] || heat > hi[stage]) {
                return Reply.lose("The core was " + (heat < lo[stage] ? "too cold" : "too hot")
                        + " as it became a " + STAGE_NAMES[stage] + ". It scatters.");
            }
            stage++;
        }
        if (stage >= STAGES) {
            return Reply.win("It falls in on itself. The Forge has made its black hole.");
        }
        if (turn >= TURNS) {
            return Reply.lose("The nursery runs out of time before the star is done.");
        }
        return Reply.go("");
    }
}
