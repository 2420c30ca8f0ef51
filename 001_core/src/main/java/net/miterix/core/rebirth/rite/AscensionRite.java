package net.miterix.core.rebirth.rite;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.miterix.core.rebirth.Capstone;

/**
 * The Ascension Reactor's rite.
 *
 * <p>Three gauges start at 50, inside their band $[35,65]$. Each of twelve turns the player reads this
 * turn's pull $p_t$ (and the next one), then chooses one of seven moves.</p>
 *
 * <p>Gauge $i$ updates by the move's row plus this turn's pull, $g_i \leftarrow g_i + e_{i,\mathrm{move}} + p_{t,i}$.
 * If any gauge ends outside the band, the reactor scrams and the rite is lost. After twelve turns with
 * all three inside the band, the rite is won.</p>
 */
public final class AscensionRite extends Rite {

    public static final int ACT = 0;
    public static final int TURNS = 12, LO = 35, HI = 65, MOVES = 7;
    public static final String[] NAMES = {
            "RODS IN", "RODS OUT", "COOLANT UP", "COOLANT DOWN", "COILS UP", "COILS DOWN", "HOLD" };

    /** Move effects on the three gauges, one row per entry of {@link #NAMES}. */
    public static final int[][] EFFECT = {
            {-8, -3, 0}, {8, 4, 2}, {1, -9, -2}, {-1, 7, 1}, {-2, 3, 8}, {1, -2, -8}, {0, 0, 0} };

    /**
     * Each pull component is drawn from -8 to 8 inclusive.
     */
    private static final int PULL = 8;

    private final int[][] pull = new int[TURNS + 2][3];
    private final int[] gauge = {50, 50, 50};
    private int turn;
    private int last = -1;
    private final int[] lastPull = new int[3];

    public AscensionRite(long seed) {
        super(Capstone.ASCENSION_REACTOR, seed);
        // A roll of pulls may admit no winning line. Roll pulls until one admits a path.
        for (int attempt = 0; attempt < 300; attempt++) {
            for (int[] p : pull) for (int k = 0; k < 3; k++) p[k] = rng.nextInt(2 * PULL + 1) - PULL;
            if (solvable(0, 50, 50, 50, new HashSet<>())) return;
        }
        // No roll was winnable: zero the pulls so the rite can still be won.
        for (int[] p : pull) Arrays.fill(p, 0);
    }

    /** Whether the twelve pulls admit any winning line from the start. Cached dead states keep it fast. */
    boolean canBeWon() {
        // The search starts from the opening gauges, not the current ones, so it says nothing
        // about a rite already under way.
        return solvable(0, 50, 50, 50, new HashSet<>());
    }

    private boolean solvable(int t, int f, int h, int p, Set<Long> dead) {
        if (t >= TURNS) return true;
        // Gauges reaching here lie in 35..65, below 128, so seven bits each keep the key unique
        // per turn and gauge triple.
        long key = ((((long) t * 128 + f) * 128 + h) * 128) + p;
        if (dead.contains(key)) return false;
        for (int[] e : EFFECT) {
            int nf = f + e[0] + pull[t][0], nh = h + e[1] + pull[t][1], np = p + e[2] + pull[t][2];
            if (nf < LO || nf > HI || nh < LO || nh > HI || np < LO || np > HI) continue;
            if (solvable(t + 1, nf, nh, np, dead)) return true;
        }
        // Only failures are cached. A success returns at once, so each state is expanded at most
        // once per search.
        dead.add(key);
        return false;
    }

    /** turn, turn count, gauges, band, this turn's and the next turn's pull, then the last move and its pull. */
    @Override
    public int[] data() {
        // Past the last turn, the pulls reported are zeros.
        int[] a = turn < TURNS ? pull[turn] : new int[3];
        int[] b = turn + 1 < TURNS ? pull[turn + 1] : new int[3];
        return new int[] {
                turn, TURNS, gauge[0], gauge[1], gauge[2], LO, HI,
                a[0], a[1], a[2], b[0], b[1], b[2], last, lastPull[0], lastPull[1], lastPull[2] };
    }

    @Override
    public Reply act(int action, int[] args) {
        if (action != ACT || args.length < 1) return Reply.go("");
        int move = args[0];
        if (move < 0 || move >= MOVES) return Reply.go("");
        last = move;
        boolean out = false;
        for (int k = 0; k < 3; k++) {
            lastPull[k] = pull[turn][k];
            // All three gauges move before the band is judged, so gauge and lastPull are complete
            // even on a losing move.
            gauge[k] += EFFECT[move][k] + pull[turn][k];
            if (gauge[k] < LO || gauge[k] > HI) out = true;
        }
        // The turn advances on a losing move too.
        turn++;
        if (out) return Reply.lose("A gauge left its band. The field fails and the reactor scrams.");
        if (turn >= TURNS) return Reply.win("Twelve turns, all three in band. The reactor ascends.");
        return Reply.go("");
    }
}
