package net.miterix.core.rebirth.rite;

import net.miterix.core.rebirth.Capstone;

/**
 * Phoenix Infuser - the Tower of Hanoi, three pegs, four disks. All disks start
 * on peg 0 and must be moved to peg 2. The optimal solution is
 * {@code 2^4 - 1 = 15} moves; the rite allows {@link #BUDGET}.
 *
 * <p><b>State</b> {@code data()}: {@code [moves, budget, disks, peg per disk]}.
 * Disk {@code 0} is smallest.</p>
 *
 * <p><b>Move</b> ({@code args [from, to]}): moves a peg's top disk onto another
 * peg, legal only onto a larger disk or an empty peg.</p>
 */
public final class InfuserRite extends Rite {

    public static final int MOVE = 0;
    public static final int DISKS = 4;
    public static final int PEGS = 3;
    /** Optimal for 4 disks is 15; seven of slack. */
    public static final int BUDGET = 22;

    /**
     * peg[d] is disk d's peg. The zero start puts every disk on peg 0.
     */
    private final int[] peg = new int[DISKS];
    private int moves;

    public InfuserRite(long seed) {
        super(Capstone.PHOENIX_INFUSER, seed);
        // Fixed start: every disk on peg 0.
    }

    @Override
    public int[] data() {
        int[] out = new int[3 + DISKS];
        out[0] = moves;
        out[1] = BUDGET;
        out[2] = DISKS;
        System.arraycopy(peg, 0, out, 3, DISKS);
        return out;
    }

    /** Top disk of a peg, or {@code -1} if empty. */
    private int top(int p) {
        // Disk 0 is smallest and legal stacking keeps smaller disks above larger ones, so the
        // lowest-numbered disk on a peg is its top.
        for (int d = 0; d < DISKS; d++) {
            if (peg[d] == p) {
                return d;
            }
        }
        return -1;
    }

    @Override
    public Reply act(int action, int[] args) {
        // Bad pegs and moving a peg onto itself are ignored and cost no move.
        if (action != MOVE || args.length < 2
                || args[0] < 0 || args[0] >= PEGS || args[1] < 0 || args[1] >= PEGS
                || args[0] == args[1]) {
            return Reply.go("");
        }
        int from = args[0];
        int to = args[1];
        int disk = top(from);
        if (disk < 0) {
            return Reply.go("That peg is bare.");
        }
        int landing = top(to);
        // A smaller number on the landing peg means a smaller disk there. Illegal moves are
        // refused before the move count rises.
        if (landing >= 0 && landing < disk) {
            return Reply.go("A larger disk cannot rest on a smaller one.");
        }
        peg[disk] = to;
        moves++;
        boolean done = true;
        for (int d = 0; d < DISKS; d++) {
            if (peg[d] != PEGS - 1) {
                done = false;
            }
        }
        // The win is checked before the budget, so finishing on move 22 still wins.
        if (done) {
            return Reply.win("The tower stands again, whole. The Infuser takes the flame.");
        }
        if (moves >= BUDGET) {
            return Reply.lose("The fire gutters out before the tower is done. It is rebuilt.");
        }
        return Reply.go("");
    }
}
