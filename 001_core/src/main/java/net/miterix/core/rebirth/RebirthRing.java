package net.miterix.core.rebirth;

/**
 * The cipher's geometry: a ring is an array of {@link Capstone#COUNT} distinct capstone ordinals.
 */
public final class RebirthRing {

    private RebirthRing() {}

    /** The ring to match: the progression order, then any capstones not in it, in ordinal order. */
    public static int[] secret(long seed) {
        int[] out = new int[Capstone.COUNT];
        int n = 0;
        for (Capstone c : Capstone.PROGRESSION) out[n++] = c.ordinal();
        boolean[] used = new boolean[Capstone.COUNT];
        for (int i = 0; i < n; i++) used[out[i]] = true;
        // The n < out.length guard stops once all COUNT slots are filled. A progression that lists
        // every capstone adds nothing here.
        for (int i = 0; i < Capstone.COUNT && n < out.length; i++) if (!used[i]) out[n++] = i;
        return out;
    }

    /** A well-formed ring: the right length and every capstone ordinal exactly once. */
    public static boolean isRing(int[] ring) {
        // Rejects null, a wrong length, out-of-range ordinals and repeats, so a true result can be
        // indexed by ordinal.
        if (ring == null || ring.length != Capstone.COUNT) return false;
        boolean[] seen = new boolean[Capstone.COUNT];
        for (int v : ring) {
            if (v < 0 || v >= Capstone.COUNT || seen[v]) return false;
            seen[v] = true;
        }
        return true;
    }

    /** How many positions of {@code ring} match {@code secret}. */
    public static int aligned(int[] secret, int[] ring) {
        int n = 0;
        // Both arrays need at least COUNT entries. A ring equal to the secret gives COUNT.
        for (int i = 0; i < Capstone.COUNT; i++) if (secret[i] == ring[i]) n++;
        return n;
    }
}
