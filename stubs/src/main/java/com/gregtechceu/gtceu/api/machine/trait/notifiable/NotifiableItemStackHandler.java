package com.gregtechceu.gtceu.api.machine.trait.notifiable;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;

import com.gregtechceu.gtceu.api.transfer.item.CustomItemStackHandler;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Stand-in: a part's item slots, with the direction they serve recipes in; {@link #storage} is the same slots as the
 * GUI's slots see them. A filter says what the slots take.
 */
public class NotifiableItemStackHandler extends ItemStackHandler implements IRecipeHandler<SizedIngredient> {
    private final IO handlerIO;
    public final CustomItemStackHandler storage = new CustomItemStackHandler(stacks);
    private Predicate<ItemStack> filter = stack -> true;

    public NotifiableItemStackHandler(int slots, IO handlerIO) {
        super(slots);
        this.handlerIO = handlerIO;
    }

    /** Slots serving recipes in {@code handlerIO}, reached from outside (pipes, hoppers) as {@code capabilityIO}. */
    public NotifiableItemStackHandler(int slots, IO handlerIO, IO capabilityIO) {
        this(slots, handlerIO);
    }

    public NotifiableItemStackHandler setFilter(Predicate<ItemStack> filter) {
        this.filter = filter;
        storage.setFilter(filter);
        return this;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return filter.test(stack);
    }

    /** The machine's own take from a slot, whatever the direction. */
    public ItemStack extractItemInternal(int slot, int amount, boolean simulate) {
        return extractItem(slot, amount, simulate);
    }

    public IO getHandlerIO() {
        return handlerIO;
    }
}
