package net.miterix.core.rebirth.rite;

import net.miterix.core.rebirth.Capstone;

/**
 * Honey - memory. The comb shows a fixed sequence of cells; recall it and
 * press it back in order. The sequence can be shown a limited number of times.
 *
 * <p><b>State</b> {@code data()}: {@code [showsLeft, progress, length, cells]}.</p>
 *
 * <p><b>Show</b> (no args): shows the sequence, spends a show and resets
 * progress.<br>
 * <b>Pick</b> ({@code args [cell]}): press the next cell of the sequence.</p>
 *
 * <p>Pressing the right cell advances; full recall finishes the rite. A wrong
 * cell resets progress, and ends the rite once no shows are left.</p>
 */
public final class HoneyRite extends Rite {

    public static final int SHOW = 0;
    public static final int PICK = 1;

    public static final int CELLS = 7;
    public static final int LENGTH = 6;
    public static final int SHOWS = 3;

    private final int[] sequence = new int[LENGTH];
    private int progress;
    private int showsLeft = SHOWS;

    public HoneyRite(long seed) {
        super(Capstone.HONEY, seed);
        int prev = -1;
        for (int i = 0; i < LENGTH; i++) {
            int c;
            // No cell follows itself directly, but a cell may recur further on.
            do {
                c = rng.nextInt(CELLS);
            } while (c == prev);
            sequence[i] = c;
            prev = c;
        }
    }

    @Override
    public int[] data() {
        // The sequence is never part of this state; it only travels in the reply to a show.
        return new int[]{showsLeft, progress, LENGTH, CELLS};
    }

    @Override
    public Reply act(int action, int[] args) {
        if (action == SHOW) {
            if (showsLeft <= 0) {
                return Reply.go("The comb will not show it again.");
            }
            showsLeft--;
            // Each show restarts recall from the first cell.
            progress = 0;
            return Reply.go("Watch the comb.", sequence.clone());
        }

        if (action != PICK || args.length < 1) {
            return Reply.go("");
        }
        int cell = args[0];
        // An out-of-range cell is ignored and leaves progress alone.
        if (cell < 0 || cell >= CELLS) {
            return Reply.go("");
        }
        if (cell != sequence[progress]) {
            // A wrong cell only resets progress; it is fatal once no shows are left.
            progress = 0;
            // While shows remain, a wrong cell costs only progress.
            if (showsLeft <= 0) {
                return Reply.lose("The comb crumbles for good. Begin again.");
            }
            return Reply.go("Wrong cell. The comb crumbles back to the start.");
        }
        progress++;
        if (progress >= LENGTH) {
            return Reply.win("The comb sets, gold and whole.");
        }
        return Reply.go("");
    }
}
