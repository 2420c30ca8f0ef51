package net.miterix.core.integration.gregvaults.mui;

/** How the vault window maps visible window slots onto storage. */
public enum VaultDisplayMode {

    /** One window slot per storage slot, same index. */
    SLOTS,

    /** One window slot per distinct item kind (stack view). */
    STACKED;

    /**
     * Any constant other than SLOTS maps to SLOTS, so adding a mode needs this cycle extended.
     */
    public VaultDisplayMode next() {
        return this == SLOTS ? STACKED : SLOTS;
    }
}
