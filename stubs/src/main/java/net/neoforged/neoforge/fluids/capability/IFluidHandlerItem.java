package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

/** Stand-in: the fluid tanks of an item stack. */
public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
