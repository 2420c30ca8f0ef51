package net.minecraft.world;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** Stand-in: a plain container of a fixed size; a change to a slot marks it changed. */
public class SimpleContainer implements Container {
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public SimpleContainer(ItemStack... stacks) {
        this.items = NonNullList.of(ItemStack.EMPTY, stacks);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    /**
     * An out-of-range slot throws here, where the game's SimpleContainer returns an empty stack.
     */
    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
        // setChanged is the interface's empty default here, so no listener hears of the change,
        // unlike the game's, which tells its added listeners.
        setChanged();
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = items.get(slot).split(amount);
        if (items.get(slot).isEmpty()) items.set(slot, ItemStack.EMPTY);
        if (!taken.isEmpty()) setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack taken = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return taken;
    }

    /** Puts the stack onto matching stacks, then into empty slots; returns what did not fit. */
    public ItemStack addItem(ItemStack stack) {
        ItemStack rest = stack.copy();
        for (int pass = 0; pass < 2 && !rest.isEmpty(); pass++) {
            for (int i = 0; i < items.size() && !rest.isEmpty(); i++) {
                ItemStack in = items.get(i);
                if (pass == 0 ? in.isEmpty() || !ItemStack.isSameItemSameComponents(in, rest) : !in.isEmpty()) continue;
                int limit = Math.min(getMaxStackSize(), rest.getMaxStackSize());
                int moved = Math.min(rest.getCount(), limit - in.getCount());
                if (moved <= 0) continue;
                if (in.isEmpty()) items.set(i, rest.copyWithCount(moved));
                else in.grow(moved);
                rest.shrink(moved);
            }
        }
        if (rest.getCount() != stack.getCount()) setChanged();
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    /** The slots' stacks themselves. */
    public List<ItemStack> getItems() {
        return items;
    }
}
