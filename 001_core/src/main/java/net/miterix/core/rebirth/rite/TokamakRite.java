/*
 * Holds a hidden triple of feed levels and scores each injected triple by its summed absolute
 * difference from it, so a score of zero wins. Every valid try is stored with its score, and
 * data() flattens the stored tries after the try count and budget: two tries give 2+2*4=10
 * entries.
 */
package net.miterix.core.rebirth.rite;

import net.miterix.core.rebirth.Capstone;

/**
 * TOKAMAK. Three feed levels (0..9) must match a hidden mix; each try reports the total distance
 * from the target, and the tries are limited.
 */
public final class TokamakRite extends Rite {

    public static final int INJECT = 0;
    public static final int FEEDS = 3;
    public static final int MAX = 9;
    public static final int BUDGET = 8;
    public static final int WORST = FEEDS * MAX;

    private final int[] target = new int[FEEDS];
    private final int[][] tried = new int[BUDGET][FEEDS + 1]; // three feeds + the total loss
    private int tries;

    public TokamakRite(long seed) {
        super(Capstone.TOKAMAK, seed);
        for (int i = 0; i < FEEDS; i++) {
            target[i] = rng.nextInt(MAX + 1);
        }
    }

    @Override
    public int[] data() {
        int[] out = new int[2 + tries * (FEEDS + 1)];
        out[0] = tries;
        out[1] = BUDGET;
        for (int t = 0; t < tries; t++) {
            for (int k = 0; k <= FEEDS; k++) {
                out[2 + t * (FEEDS + 1) + k] = tried[t][k];
            }
        }
        return out;
    }

    @Override
    public Reply act(int verb, int[] a) {
        if (verb != INJECT || a.length < FEEDS) {
            return Reply.go("");
        }
        int loss = 0;
        for (int i = 0; i < FEEDS; i++) {
            // An out-of-range level rejects the whole try before anything is recorded, so it uses
            // up no try. Example: target {3,7,0} and input {5,7,1} score 2+0+1=3.
            if (a[i] < 0 || a[i] > MAX) return Reply.go("");
            loss += Math.abs(a[i] - target[i]);
        }
        for (int i = 0; i < FEEDS; i++) {
            tried[tries][i] = a[i];
        }
        tried[tries][FEEDS] = loss;
        tries++;
        if (loss == 0) {
            return Reply.win("The mix is right. The plasma ignites and holds.");
        }
        if (tries >= BUDGET) {
            return Reply.lose("The field collapses. The reactor purges itself and begins again.");
        }
        return Reply.go("");
    }
}
