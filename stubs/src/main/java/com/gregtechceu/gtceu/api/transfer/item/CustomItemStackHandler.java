package com.gregtechceu.gtceu.api.transfer.item;

import java.util.function.Predicate;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/** Stand-in: GT's item slots, with a filter and a change hook each slot's change calls. */
public class CustomItemStackHandler extends ItemStackHandler {
    private Predicate<ItemStack> filter = stack -> true;

    public CustomItemStackHandler(int size) {
        super(size);
    }

    public CustomItemStackHandler(NonNullList<ItemStack> stacks) {
        super(stacks);
    }

    public CustomItemStackHandler setFilter(Predicate<ItemStack> filter) {
        this.filter = filter;
        return this;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return filter.test(stack);
    }

    /**
     * The onContentsChanged call does nothing unless a subclass overrides it, whereas GTCEu's
     * handler also runs a change callback that can be set on it.
     */
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    /** A slot changed. */
    public void onContentsChanged(int slot) {}
}
