/*
 * Adapts the shared single-tank logic to an item stack. The fluid is kept in the stack's custom
 * data through the NBT helper, and capacity comes from upgrades stored on that same stack.
 */
package net.miterix.core.integration.gregpacks.common.fluid;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackInventory;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.upgrade.UpgradeEffects;

import org.jetbrains.annotations.NotNull;

public class OmniPackFluidHandler extends OmniPackFluidStorage implements IFluidHandlerItem {
    private final ItemStack container;
    private final OmniPackTier tier;

    public OmniPackFluidHandler(ItemStack container, OmniPackTier tier) {
        this.container = container;
        this.tier = tier;
    }

    @NotNull
    @Override
    public ItemStack getContainer() {
        return container;
    }

    @NotNull
    @Override
    protected FluidStack readFluid() {
        return FluidNBTHelper.getFluid(container);
    }

    @Override
    protected void writeFluid(@NotNull FluidStack stack) {
        if (stack.isEmpty()) {
            FluidNBTHelper.clear(container);
        } else {
            FluidNBTHelper.setFluid(container, stack);
        }
    }

    @Override
    protected int capacity() {
        // The upgrade inventory is rebuilt from the stack on every capacity query, sized to the
        // tier's default upgrade count. Capacity therefore follows upgrade changes without
        // caching.
        OmniPackInventory upgradeInv = OmniPackInventory.fromUpgradeItem(container, tier.defaultMaxUpgrades);
        UpgradeEffects effects = new UpgradeEffects(tier, upgradeInv);
        // Capacity never falls below 1000, even with no storage upgrades.
        return Math.max(1000, effects.totalFluidStorage);
    }
}
