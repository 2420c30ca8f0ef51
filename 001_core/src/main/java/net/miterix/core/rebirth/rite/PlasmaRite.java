package net.miterix.core.rebirth.rite;

import net.miterix.core.common.machine.multiblock.electric.plasma.PlasmaRing;
import net.miterix.core.rebirth.Capstone;

/**
 * Plasma - tune the plasma ring until it locks, within {@link #SLACK} moves
 * over the pattern's par.
 *
 * <p>{@code data()} layout: {@code [state, par, moves, budget]}. Action
 * {@code [cell]}, a cell from 0 to 5.</p>
 */
public final class PlasmaRite extends Rite {

    public static final int TUNE = 0;
    public static final int SLACK = 3;

    private int state;
    private int par;
    private int moves;

    public PlasmaRite(long seed) {
        super(Capstone.PLASMA, seed);
        // The pattern comes from the rite's seed, so the same seed gives the same state and par.
        PlasmaRing.Pattern p = PlasmaRing.generate(seed, 4);
        this.state = p.state();
        this.par = p.par();
    }

    /**
     * Example: par 5 gives a budget of 8 tunes.
     */
    public int budget() {
        return par + SLACK;
    }

    @Override
    public int[] data() {
        return new int[]{state, par, moves, budget()};
    }

    @Override
    public Reply act(int action, int[] args) {
        if (action != TUNE || args.length < 1) {
            return Reply.go("");
        }
        int cell = args[0];
        if (cell < 0 || cell >= PlasmaRing.CELLS) {
            return Reply.go("");
        }
        state = PlasmaRing.tune(state, cell);
        moves++;
        // A lock is checked before the budget, so locking on the last allowed move wins.
        if (PlasmaRing.locked(state)) {
            return Reply.win("The plasma locks.");
        }
        if (moves >= budget()) {
            return Reply.lose("The coils overheat. The ring scrambles.");
        }
        return Reply.go("");
    }
}
