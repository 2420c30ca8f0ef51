package net.miterix.core.rebirth.rite;

import net.miterix.core.rebirth.Capstone;

/**
 * Resonant Engine - a Nim position. Heaps of leaves; take any number from one
 * heap; take the last leaf to win. The xor of the heap sizes decides the game:
 * a position with xor 0 is lost for the player to move. After each of the
 * player's moves the Engine answers, playing the winning move when one exists.
 *
 * <p><b>State</b> {@code data()}: {@code [h0, h1, h2, lastBranch, lastTake]}.</p>
 *
 * <p><b>Action</b> ({@code args [branch, take]}): take {@code take} leaves
 * from heap {@code branch}. Invalid moves do nothing.</p>
 */
public final class EngineRite extends Rite {

    public static final int TAKE = 0;

    private final int[] heaps = new int[3];
    private int lastBranch = -1;
    private int lastTake;

    public EngineRite(long seed) {
        super(Capstone.ENGINE, seed);
        // Start from a position with xor != 0, so the player, who moves first,
        // can force a win.
        do {
            for (int i = 0; i < 3; i++) {
                // Each heap holds 3..8 leaves.
                heaps[i] = 3 + rng.nextInt(6);
            }
        } while ((heaps[0] ^ heaps[1] ^ heaps[2]) == 0);
    }

    @Override
    public int[] data() {
        return new int[]{heaps[0], heaps[1], heaps[2], lastBranch, lastTake};
    }

    /** The heap sizes, in branch order. */
    public int[] heaps() {
        return heaps.clone();
    }

    @Override
    public Reply act(int action, int[] args) {
        if (action != TAKE || args.length < 2) {
            return Reply.go("");
        }
        int branch = args[0];
        int take = args[1];
        if (branch < 0 || branch > 2 || take < 1 || take > heaps[branch]) {
            return Reply.go("");
        }
        heaps[branch] -= take;
        // This is reset before the Engine answers, so a winning player move leaves lastBranch at
        // -1.
        lastBranch = -1;
        lastTake = 0;
        // The player's win is checked before the Engine moves, so the Engine never plays on empty
        // heaps.
        if ((heaps[0] + heaps[1] + heaps[2]) == 0) {
            return Reply.win("You took the last leaf. The Engine yields.");
        }
        engineMove();
        if ((heaps[0] + heaps[1] + heaps[2]) == 0) {
            return Reply.lose("The Engine took the last leaf. Study the branches and begin again.");
        }
        return Reply.go("");
    }

    /** Plays the winning Nim move if one exists, else a legal fallback. */
    private void engineMove() {
        int x = heaps[0] ^ heaps[1] ^ heaps[2];
        if (x != 0) {
            for (int i = 0; i < 3; i++) {
                // want is smaller only for a heap holding x's top bit. Example: heaps 3, 4, 6 give
                // x = 1; heap 0 goes to 2, and 2^4^6 = 0.
                int want = heaps[i] ^ x;
                if (want < heaps[i]) {
                    lastBranch = i;
                    lastTake = heaps[i] - want;
                    heaps[i] = want;
                    return;
                }
            }
        }
        // Lost position: take one leaf from the largest heap.
        int big = 0;
        for (int i = 1; i < 3; i++) {
            if (heaps[i] > heaps[big]) {
                big = i;
            }
        }
        lastBranch = big;
        lastTake = 1;
        heaps[big]--;
    }
}
