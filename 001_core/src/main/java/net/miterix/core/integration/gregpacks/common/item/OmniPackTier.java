package net.miterix.core.integration.gregpacks.common.item;

/** The OmniPack tiers: what a pack holds before its capacity upgrades, and how many upgrades it takes. */
public enum OmniPackTier {
    LV(27, 2, 8_000, 100_000L),
    MV(45, 3, 16_000, 1_000_000L),
    HV(63, 4, 32_000, 10_000_000L);

    public final int baseSlots;
    public final int defaultMaxUpgrades;
    /** The tank, in mB. */
    public final int baseFluidStorage;
    /** The energy store, in EU. */
    public final long baseEnergyStorage;

    OmniPackTier(int baseSlots, int defaultMaxUpgrades, int baseFluidStorage, long baseEnergyStorage) {
        this.baseSlots = baseSlots;
        this.defaultMaxUpgrades = defaultMaxUpgrades;
        this.baseFluidStorage = baseFluidStorage;
        this.baseEnergyStorage = baseEnergyStorage;
    }
}
