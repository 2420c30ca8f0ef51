package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Stand-in: item slots whose stacks may also be set outright. */
public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
