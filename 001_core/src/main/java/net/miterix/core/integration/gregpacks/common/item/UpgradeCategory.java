package net.miterix.core.integration.gregpacks.common.item;

/**
 * Grouping label for an {@link UpgradeType}.
 */
public enum UpgradeCategory {
    ITEM_CAPACITY,
    FLUID_CAPACITY,
    ENERGY_CAPACITY,
    MAGNET,
    JETPACK,
    FEEDING,
    MAINTENANCE,
    CRAFTING,
    /**
     * Only PROCESSING passes false. Every other category uses the no-argument constructor and is
     * exclusive.
     */
    PROCESSING(false);

    private final boolean exclusive;

    UpgradeCategory() { this(true); }
    UpgradeCategory(boolean exclusive) { this.exclusive = exclusive; }

    /**
     * Whether this category is mutually exclusive. PROCESSING is the only category that is not.
     */
    public boolean isExclusive() { return exclusive; }
}
