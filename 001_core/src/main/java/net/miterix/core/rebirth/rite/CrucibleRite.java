package net.miterix.core.rebirth.rite;

import java.util.ArrayList;
import java.util.List;

import net.miterix.core.rebirth.Capstone;

/**
 * Aether Crucible - a row of vessels of differing heats, joined in order.
 * Combining two adjacent vessels of equal heat leaves one vessel one heat
 * higher. The batch must finish as a single vessel of gold. There is no undo
 * of an individual merge, only a restart.
 *
 * <p><b>State</b> {@code data()}: {@code [GOLD, size, heats...]}, one heat per
 * vessel in row order.</p>
 *
 * <p><b>Merge</b> ({@code args [i]}): merges vessels {@code i} and
 * {@code i + 1}, which must be equal.</p>
 *
 * <p><b>Restart</b>: pours the batch back into the order it started in.</p>
 */
public final class CrucibleRite extends Rite {

    public static final int MERGE = 0;
    public static final int RESTART = 1;

    public static final int GOLD = 5;
    public static final int LENGTH = 9;

    private final List<Integer> start = new ArrayList<>();
    private final List<Integer> row = new ArrayList<>();

    public CrucibleRite(long seed) {
        super(Capstone.AETHER_CRUCIBLE, seed);
        // Build the row by repeatedly splitting a vessel into two adjacent
        // vessels one heat lower, starting from a single gold vessel.
        List<Integer> r = new ArrayList<>();
        r.add(GOLD);
        while (r.size() < LENGTH) {
            List<Integer> splittable = new ArrayList<>();
            for (int i = 0; i < r.size(); i++) {
                // A vessel at heat 0 cannot split, so heats never go negative. With at most nine
                // vessels there is always a split: one gold vessel equals 2^5 = 32 vessels at heat
                // 0.
                if (r.get(i) > 0) {
                    splittable.add(i);
                }
            }
            int i = splittable.get(rng.nextInt(splittable.size()));
            int v = r.get(i);
            r.set(i, v - 1);
            // The copy is inserted right after the original, so the two stay adjacent and remain
            // mergeable.
            r.add(i + 1, v - 1);
        }
        start.addAll(r);
        row.addAll(r);
    }

    @Override
    public int[] data() {
        int[] out = new int[2 + row.size()];
        out[0] = GOLD;
        out[1] = row.size();
        for (int i = 0; i < row.size(); i++) {
            out[2 + i] = row.get(i);
        }
        return out;
    }

    private boolean anyMerge() {
        for (int i = 0; i + 1 < row.size(); i++) {
            // equals compares values; == on two boxed Integers would compare references.
            if (row.get(i).equals(row.get(i + 1))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Reply act(int action, int[] args) {
        if (action == RESTART) {
            row.clear();
            row.addAll(start);
            return Reply.go("The batch is poured back as it was.");
        }

        if (action != MERGE || args.length < 1) {
            return Reply.go("");
        }
        int i = args[0];
        if (i < 0 || i + 1 >= row.size() || !row.get(i).equals(row.get(i + 1))) {
            return Reply.go("");
        }
        row.set(i, row.get(i) + 1);
        row.remove(i + 1);

        if (row.size() == 1 && row.get(0) == GOLD) {
            return Reply.win("One vessel, all gold. The Crucible is satisfied.");
        }
        // A dead end is not a loss. The rite stays open and only a restart recovers it.
        if (!anyMerge()) {
            return Reply.go("Nothing left that can merge. Restart the batch and order it differently.");
        }
        return Reply.go("");
    }
}
