package net.miterix.core.rebirth.rite;

import net.miterix.core.rebirth.Capstone;

/**
 * TESLA TOWER. Three dials are tuned toward a hidden target; each probe returns the signal
 * strength. Lock (action 1) wins once the signal is strong enough.
 */
public final class TeslaRite extends Rite {

    public static final int PROBE = 0;
    public static final int LOCK = 1;
    public static final int RANGE = 100;
    /** Locking needs the signal at or above this. */
    public static final int LOCK_SIGNAL = 960;

    private final int[] target = new int[3];

    public TeslaRite(long seed) {
        super(Capstone.TESLA, seed);
        // Keep the peak inside the dial.
        for (int i = 0; i < 3; i++) {
            // Targets are 12..87.
            target[i] = 12 + rng.nextInt(76);
        }
    }

    /** The signal [0,1000]: an exponential of distance-from-target with cross-coupled axes. */
    public int signal(int a, int b, int c) {
        // Each error term mixes two axes, so tuning one dial shifts the readings of the others.
        double ea = a - target[0] + 0.35 * (b - target[1]);
        double eb = b - target[1] - 0.35 * (c - target[2]);
        double ec = c - target[2] + 0.35 * (a - target[0]);
        double dist = Math.sqrt(ea * ea + eb * eb + ec * ec);
        // The signal is 1000 at the target. Reaching 960 needs a distance of about 1.6 or less.
        return (int) Math.round(1000.0 * Math.exp(-dist / 40.0));
    }

    @Override
    public int[] data() {
        return new int[] {RANGE, LOCK_SIGNAL};
    }

    @Override
    public Reply act(int verb, int[] a) {
        // Only LOCK is tested, so any other verb acts as a probe.
        if (a.length < 3) {
            return Reply.go("");
        }
        // Out-of-range dials are clamped to 0..RANGE, not rejected.
        int x = Math.max(0, Math.min(RANGE, a[0]));
        int y = Math.max(0, Math.min(RANGE, a[1]));
        int z = Math.max(0, Math.min(RANGE, a[2]));
        int s = signal(x, y, z);
        if (verb == LOCK) {
            return s >= LOCK_SIGNAL
                    ? Reply.win("The tower rings true.")
                    : Reply.go("The lock slips: the signal is only " + (s / 10) + "%.", s);
        }
        return Reply.go("", s); // probe: the signal travels back as extra data
    }
}
