/*
 * Computes a pack's slot count, tank size and energy capacity from its tier's base values and the
 * modules in an upgrade container. Item modules add slots, while fluid and energy modules
 * multiply, so several of one kind compound. When the config instance is absent, the loop is
 * skipped and the base values stand.
 */
package net.miterix.core.integration.gregpacks.common.upgrade;

import net.minecraft.world.Container;
import net.miterix.core.configs.PhoenixConfigs;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.item.UpgradeItem;

/** What a pack holds: its tier's storage, with the bonuses (PhoenixConfigs.ModuleValues) of its installed capacity upgrades. */
public final class UpgradeEffects {
    public final int totalSlots;
    public final int totalFluidStorage;
    public final long totalEnergyStorage;

    public UpgradeEffects(OmniPackTier tier, Container upgrades) {
        int slots = tier.baseSlots;
        double fluid = tier.baseFluidStorage;
        double energy = tier.baseEnergyStorage;
        // A null config leads to skipping every module instead of failing.
        PhoenixConfigs.UpgradeConfigs cfg = PhoenixConfigs.INSTANCE == null ? null : PhoenixConfigs.INSTANCE.ModuleValues;
        for (int i = 0; cfg != null && i < upgrades.getContainerSize(); i++) {
            // Slots holding anything but an UpgradeItem are skipped, and that includes empty ones.
            if (!(upgrades.getItem(i).getItem() instanceof UpgradeItem upgrade)) continue;
            switch (upgrade.getUpgradeType()) {
                case ITEM_CAPACITY_I -> slots += cfg.itemModule1Bonus;
                case ITEM_CAPACITY_II -> slots += cfg.itemModule2Bonus;
                case ITEM_CAPACITY_III -> slots += cfg.itemModule3Bonus;
                // Multipliers compound. For example, LV's 8000 mB with two modules of bonus 2
                // gives 32000.
                case FLUID_CAPACITY_I -> fluid *= cfg.fluidModule1Bonus;
                case FLUID_CAPACITY_II -> fluid *= cfg.fluidModule2Bonus;
                case FLUID_CAPACITY_III -> fluid *= cfg.fluidModule3Bonus;
                case ENERGY_CAPACITY_I -> energy *= cfg.energyModule1Bonus;
                case ENERGY_CAPACITY_II -> energy *= cfg.energyModule2Bonus;
                case ENERGY_CAPACITY_III -> energy *= cfg.energyModule3Bonus;
                // Magnet, jetpack and crafting modules do not change storage.
                default -> {}
            }
        }
        this.totalSlots = slots;
        // The casts truncate toward zero, so 12000.7 mB becomes 12000. A double beyond the int
        // range is cast to Integer.MAX_VALUE.
        this.totalFluidStorage = (int) fluid;
        this.totalEnergyStorage = (long) energy;
    }
}
