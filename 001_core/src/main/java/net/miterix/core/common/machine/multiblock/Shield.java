package net.miterix.core.common.machine.multiblock;

/** A capstone's containment shield: its state, by the key the client is sent, and its full strength. */
public final class Shield {
    /** Hit points of a shield raised to 100%. */
    public static final int MAX_HEALTH = 1000;

    private Shield() {}

    public enum ShieldTypes {
        /** Never raised. */
        NONE(0),
        /** Up. */
        NORMAL(1),
        /** Spent: worn down by work. */
        DECAYED(3);

        public final int key;

        ShieldTypes(int key) {
            this.key = key;
        }
    }
}
