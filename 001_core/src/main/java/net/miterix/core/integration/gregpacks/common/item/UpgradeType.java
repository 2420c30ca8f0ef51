package net.miterix.core.integration.gregpacks.common.item;

/** The OmniPack upgrade modules; a crafting module gives the pack its 3x3 crafting grid. */
public enum UpgradeType {
    ITEM_CAPACITY_I,
    ITEM_CAPACITY_II,
    ITEM_CAPACITY_III,
    FLUID_CAPACITY_I,
    FLUID_CAPACITY_II,
    FLUID_CAPACITY_III,
    ENERGY_CAPACITY_I,
    ENERGY_CAPACITY_II,
    ENERGY_CAPACITY_III,
    MAGNET_I,
    MAGNET_II,
    JETPACK_I,
    JETPACK_II,
    CRAFTING;

    /** Its category, by its name without the tier: ITEM_CAPACITY_II is ITEM_CAPACITY, MAGNET_I is MAGNET. */
    public UpgradeCategory getCategory() {
        return UpgradeCategory.valueOf(name().replaceAll("_I+$", ""));
    }
}
