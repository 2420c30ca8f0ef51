package net.miterix.core.rebirth.rite;

import net.miterix.core.rebirth.Capstone;

/**
 * The Null Well - hold the hole near {@link #MID} through twelve turns while
 * the void pulls on it.
 *
 * <p>{@code data()} layout:
 * {@code [mass, turn, turns, band, nextPull, pullAfter, lastPull, lastMove]}.
 * {@code nextPull} and {@code pullAfter} are the void's pulls for this turn and
 * the next, or {@code 0} past the last turn. {@code band} is the deviation from
 * {@link #MID} allowed after the coming turn.</p>
 *
 * <p><b>Act</b> ({@code args [choice]}): moves the hole by
 * {@code (choice - 3) * STEP}, then the void's pull is added. If the hole ends
 * further from {@link #MID} than the band allows, the rite is lost.</p>
 */
public final class NullWellRite extends Rite {

    public static final int ACT = 0;
    public static final int TURNS = 12;
    public static final int MID = 50;
    public static final int STEP = 3;
    public static final int CHOICES = 7; // shift = (choice - 3) * STEP
    private static final int PULL = 9;

    private final int[] pull = new int[TURNS + 2];
    private int mass = MID;
    private int turn;
    private int lastPull;
    private int lastMove;

    public NullWellRite(long seed) {
        super(Capstone.NULL_WELL, seed);
        for (int i = 0; i < pull.length; i++) {
            // Each pull lies in -9..+9.
            pull[i] = rng.nextInt(PULL * 2 + 1) - PULL;
        }
    }

    /**
     * The deviation from {@link #MID} allowed after turn {@code t}: 14 at the
     * opening, shrinking by one per turn to a floor of 4.
     */
    public static int band(int t) {
        // Example: band(0) = 14, band(10) = 4, and every later turn stays at 4.
        return Math.max(4, 14 - t);
    }

    @Override
    public int[] data() {
        // The turn is clamped so that state read after the last turn still reports turn 11's band.
        int next = Math.min(turn, TURNS - 1);
        return new int[]{
                mass, turn, TURNS, band(next),
                turn < TURNS ? pull[turn] : 0,
                turn + 1 < TURNS ? pull[turn + 1] : 0,
                lastPull, lastMove};
    }

    @Override
    public Reply act(int action, int[] args) {
        if (action != ACT || args.length < 1) {
            return Reply.go("");
        }
        if (args[0] < 0 || args[0] >= CHOICES) {
            return Reply.go("");
        }
        // (CHOICES - 1) / 2 = 3, so choices 0..6 shift the hole by -9..+9 in steps of 3.
        int move = (args[0] - (CHOICES - 1) / 2) * STEP;
        int p = pull[turn];
        // Example: mass 50, choice 5 (+6) and pull -8 give 48.
        mass = mass + move + p; // the void's pull lands on top of the chosen move
        lastMove = move;
        lastPull = p;
        // The band is read before turn++, so it is the band for the turn just played.
        int allowed = band(turn);
        turn++;
        // The loss is checked first, so an overshoot on the final turn loses.
        if (Math.abs(mass - MID) > allowed) {
            return Reply.lose("The hole swells past the field. It slips, and the Well lets go.");
        }
        if (turn >= TURNS) {
            return Reply.win("The hole settles. The Well is held.");
        }
        return Reply.go("");
    }
}
