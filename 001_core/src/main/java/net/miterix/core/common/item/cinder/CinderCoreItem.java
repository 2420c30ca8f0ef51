/*
 * The Cinder Core item, with an item-handler view over the materials stocked in its stack data.
 * The stock is a list of saved stacks under one key: reads load a slot straight from it, and
 * writes pad the list to all 27 slots before replacing one. Each slot holds one kind of item with
 * no count limit, so insertion merges whole stacks and extraction splits them.
 */
package net.miterix.core.common.item.cinder;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.util.StackNbt;
import net.neoforged.neoforge.items.IItemHandler;

/** The Cinder Core: the multiblock it targets ({@link CinderSchemaData}) and the materials stocked in it for that build. */
public class CinderCoreItem extends Item {
    public CinderCoreItem(Properties properties) {
        super(properties);
    }

    /** The core's stocked materials, kept in its data: one kind a slot, any amount of it. */
    public static class StockedMaterialsHandler implements IItemHandler {
        public static final int SLOTS = 27;
        private static final String STOCK = "Stock";

        private final ItemStack core;

        public StockedMaterialsHandler(ItemStack core) {
            this.core = core;
        }

        @Override
        public int getSlots() {
            return SLOTS;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            CompoundTag tag = StackNbt.getTag(core);
            // A slot the list has not reached yet reads as an empty compound, since getCompound
            // gives one for an index past the list's end.
            return tag == null ? ItemStack.EMPTY : StackNbt.loadStack(tag.getList(STOCK, Tag.TAG_COMPOUND).getCompound(slot));
        }

        private void setStackInSlot(int slot, ItemStack stack) {
            CompoundTag tag = StackNbt.getOrCreateTag(core);
            if (!tag.contains(STOCK)) tag.put(STOCK, new ListTag());
            ListTag stock = tag.getList(STOCK, Tag.TAG_COMPOUND);
            while (stock.size() < SLOTS) stock.add(new CompoundTag());
            // The list is padded first because ListTag.set throws for an index past its end.
            stock.set(slot, StackNbt.saveStack(stack));
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            ItemStack held = getStackInSlot(slot);
            // A stack is taken whole or not at all: 40 iron held plus 30 iron inserted leaves 70,
            // while a different item or components is handed back unchanged.
            if (stack.isEmpty() || !held.isEmpty() && !ItemStack.isSameItemSameComponents(held, stack)) return stack;
            if (!simulate) setStackInSlot(slot, stack.copyWithCount(held.getCount() + stack.getCount()));
            return ItemStack.EMPTY;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack held = getStackInSlot(slot);
            // Extraction is capped by what is held: asking 64 of 70 takes 64 and leaves 6, while
            // an empty slot or a zero amount returns empty and writes nothing.
            int taken = Math.min(amount, held.getCount());
            if (taken <= 0) return ItemStack.EMPTY;
            if (!simulate) setStackInSlot(slot, held.copyWithCount(held.getCount() - taken));
            return held.copyWithCount(taken);
        }

        @Override
        public int getSlotLimit(int slot) {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return true;
        }
    }
}
