package net.miterix.core.rebirth.rite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.miterix.core.rebirth.Capstone;

/**
 * Continuum Engine - the launch window opens when four moving satellites come
 * within {@code TOLERANCE} of each other. Time is fixed: at time {@code t} a
 * satellite of rate {@code r} and phase {@code p} sits at
 * {@code (p + r*t) mod PERIOD}. Once the window opens, the relays must be
 * wired into a ring, using a limited number of probes and submits.
 *
 * <p><b>State</b> {@code data()}:
 * {@code [stage, period, rates[4], phases[4], probesLeft, submitsLeft]}.</p>
 *
 * <p><b>Lock</b> ({@code args [time]}): stage 1. Opens the window only if every
 * pair of satellites is within {@code TOLERANCE} at that time.</p>
 *
 * <p><b>Probe</b> ({@code args [a, b]}): stage 2. Spends a probe and reports
 * the ring distance between relays {@code a} and {@code b}.</p>
 *
 * <p><b>Submit</b> ({@code args} = six pairs): stage 2. Spends a submit and
 * reports how many of the distinct links join neighbouring relays; six correct
 * links close the ring.</p>
 */
public final class ContinuumRite extends Rite {

    public static final int LOCK = 0;
    public static final int PROBE = 1;
    public static final int SUBMIT = 2;

    public static final int PERIOD = 240;
    public static final int SATELLITES = 4;
    public static final int RELAYS = 6;
    public static final int PROBES = 9;
    public static final int SUBMITS = 3;
    public static final int TOLERANCE = 6;
    private static final int[] RATES = {1, 2, 3, 5};

    private int stage = 1;
    private final int[] phase = new int[SATELLITES];
    private final int[] ringIndex = new int[RELAYS];
    private int probesLeft = PROBES;
    private int submitsLeft = SUBMITS;

    public ContinuumRite(long seed) {
        super(Capstone.CONTINUUM, seed);
        // Phases are chosen so that every satellite sits at the same position at time 'window'.
        int window = 20 + rng.nextInt(200);
        // All four phases are derived from the same base. Example: base 10, window 30, rate 5
        // gives phase floorMod(10 - 150, 240) = 100, and at t = 30 that is (100 + 150) mod 240 =
        // 10, the base.
        int base = rng.nextInt(PERIOD);
        for (int i = 0; i < SATELLITES; i++) {
            phase[i] = Math.floorMod(base - RATES[i] * window, PERIOD);
        }

        // The shuffled order gives each relay a distinct slot 0..5, so ringIndex is a permutation
        // and the ring is a hidden cycle.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < RELAYS; i++) {
            order.add(i);
        }
        Collections.shuffle(order, rng);
        for (int i = 0; i < RELAYS; i++) {
            ringIndex[order.get(i)] = i;
        }
    }

    /**
     * floorMod keeps the result in 0..PERIOD-1 even for a negative phase or time.
     */
    public static int position(int rate, int phase, int time) {
        return Math.floorMod(phase + rate * time, PERIOD);
    }

    /** Greatest circular gap between any two satellites at a given time. */
    public int spread(int time) {
        int worst = 0;
        for (int i = 0; i < SATELLITES; i++) {
            for (int j = i + 1; j < SATELLITES; j++) {
                // Gaps are measured both ways round the circle. Example: positions 5 and 235
                // differ by 230, and 240 - 230 = 10 is the gap used.
                int d = Math.abs(position(RATES[i], phase[i], time) - position(RATES[j], phase[j], time));
                d = Math.min(d, PERIOD - d);
                worst = Math.max(worst, d);
            }
        }
        return worst;
    }

    /** Circular ring distance between two relays. */
    public int hops(int a, int b) {
        // The result is 0..3; neighbours on the ring are exactly the pairs at 1.
        int d = Math.abs(ringIndex[a] - ringIndex[b]);
        return Math.min(d, RELAYS - d);
    }

    @Override
    public int[] data() {
        // Ten slots, laid out as in the class comment. The relay ring itself is never exposed
        // here.
        int[] out = new int[2 + 2 * SATELLITES + 2];
        out[0] = stage;
        out[1] = PERIOD;
        for (int i = 0; i < SATELLITES; i++) {
            out[2 + i] = RATES[i];
            out[2 + SATELLITES + i] = phase[i];
        }
        out[2 + 2 * SATELLITES] = probesLeft;
        out[2 + 2 * SATELLITES + 1] = submitsLeft;
        return out;
    }

    @Override
    public Reply act(int action, int[] args) {
        if (stage == 1) {
            if (action == LOCK && args.length >= 1) {
                // Integer rates make every position repeat every PERIOD, so folding any time,
                // negative included, into 0..239 changes nothing.
                int time = Math.floorMod(args[0], PERIOD);
                if (spread(time) <= TOLERANCE) {
                    stage = 2;
                    return Reply.go("The window opens. Now tie the relays into a ring.");
                }
                return Reply.go("The window is not open: the satellites are still apart.");
            }
            // In stage 1 every action but a well-formed lock is ignored.
            return Reply.go("");
        }

        if (action == PROBE) {
            if (args.length < 2 || probesLeft <= 0) {
                return Reply.go("The relays have nothing left to say.");
            }
            int a = args[0];
            int b = args[1];
            // Bad or self pairs are rejected before the decrement, so they cost no probe.
            if (a < 0 || b < 0 || a >= RELAYS || b >= RELAYS || a == b) {
                return Reply.go("");
            }
            probesLeft--;
            return Reply.go("", a, b, hops(a, b));
        }

        if (action == SUBMIT) {
            if (args.length < RELAYS * 2 || submitsLeft <= 0) {
                return Reply.go("");
            }
            // The submit is spent before the pairs are checked, so invalid pairs still use it up.
            submitsLeft--;
            int right = 0;
            // Both orders are marked, so (a, b) and (b, a) count as one link.
            boolean[][] claimed = new boolean[RELAYS][RELAYS];
            int links = 0;
            for (int i = 0; i < RELAYS; i++) {
                int a = args[i * 2];
                int b = args[i * 2 + 1];
                if (a < 0 || b < 0 || a >= RELAYS || b >= RELAYS || a == b || claimed[a][b]) {
                    continue;
                }
                claimed[a][b] = true;
                claimed[b][a] = true;
                links++;
                if (hops(a, b) == 1) {
                    right++;
                }
            }
            // A six-relay ring has exactly six neighbouring pairs, so six distinct neighbour links
            // are the whole ring.
            if (right == RELAYS && links == RELAYS) {
                return Reply.win("Every relay answers. The ring holds.");
            }
            // Only the last submit can lose. Running out of probes never ends the rite.
            if (submitsLeft <= 0) {
                return Reply.lose("The relays fall silent. The launch window closes. Begin again.");
            }
            // Report how many of the submitted links are correct.
            return Reply.go(right + " of " + RELAYS + " links hold.", right);
        }
        return Reply.go("");
    }

    /** The true relay ring. */
    int[] relayRing() {
        return ringIndex.clone();
    }
}
