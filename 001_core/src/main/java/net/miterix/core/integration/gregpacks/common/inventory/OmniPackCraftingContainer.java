/*
 * Holds a 3x3 crafting grid whose contents are stored in the NBT of a pack item stack. The nine
 * slots are loaded from the pack's CraftingGrid list when the container is built or rebound. Each
 * edit marks the grid dirty, and setItem, removeItem and setChanged also run the optional change
 * listener. Edits reach the pack stack only when a caller invokes save or forceSave.
 */
package net.miterix.core.integration.gregpacks.common.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.util.StackNbt;

import org.jetbrains.annotations.NotNull;

public class OmniPackCraftingContainer implements CraftingContainer {
    public static final String NBT_KEY = "CraftingGrid";
    /**
     * Slots are reset to ItemStack.EMPTY before any load, and removals store EMPTY, so other
     * methods call isEmpty on entries without null checks.
     */
    private final ItemStack[] items = new ItemStack[9];

    private ItemStack packStack;
    /**
     * Set by edits and cleared by load and save; save writes nothing while this is false.
     */
    private boolean dirty = false;

    private Runnable changeListener = null;
    public void setChangeListener(Runnable listener) { this.changeListener = listener; }
    private void notifyChanged() { if (changeListener != null) changeListener.run(); }

    public OmniPackCraftingContainer(ItemStack packStack) {
        this.packStack = packStack;
        for (int i = 0; i < 9; i++) items[i] = ItemStack.EMPTY;
        load();
    }

    /**
     * Wipes the slots and dirty flag before loading, so slots the new stack has no entry for end
     * up empty instead of keeping the old stack's items; unsaved edits for the old stack are
     * dropped.
     */
    public void rebind(ItemStack newPackStack) {
        this.packStack = newPackStack;
        for (int i = 0; i < 9; i++) items[i] = ItemStack.EMPTY;
        dirty = false;
        load();
    }

    @Override public int getWidth() { return 3; }
    @Override public int getHeight() { return 3; }

    @Override
    @NotNull
    public List<ItemStack> getItems() {
        // The list is new, so adding or removing elements leaves the grid alone, but its stacks
        // are the same objects held in the slots.
        List<ItemStack> list = new ArrayList<>(9);
        for (ItemStack s : items) list.add(s);
        return list;
    }

    @Override
    public void fillStackedContents(@NotNull StackedContents helper) {
        for (ItemStack s : items) helper.accountSimpleStack(s);
    }

    @Override public int getContainerSize() { return 9; }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    @NotNull
    public ItemStack getItem(int slot) {
        return (slot >= 0 && slot < 9) ? items[slot] : ItemStack.EMPTY;
    }

    @Override
    @NotNull
    public ItemStack removeItem(int slot, int amount) {
        if (slot < 0 || slot >= 9 || items[slot].isEmpty()) return ItemStack.EMPTY;
        ItemStack stack = items[slot];
        dirty = true;
        ItemStack out;
        // Asking for the whole count or more returns the stored stack itself and empties the slot;
        // otherwise split takes the amount off it, e.g. 5 items with amount 2 returns 2 and leaves
        // 3.
        if (stack.getCount() <= amount) {
            items[slot] = ItemStack.EMPTY;
            out = stack;
        } else {
            out = stack.split(amount);
        }
        notifyChanged();
        return out;
    }

    @Override
    @NotNull
    public ItemStack removeItemNoUpdate(int slot) {
        // Takes the whole stack like a full removeItem but does not run the change listener; it
        // still marks the grid dirty.
        if (slot < 0 || slot >= 9 || items[slot].isEmpty()) return ItemStack.EMPTY;
        ItemStack result = items[slot];
        items[slot] = ItemStack.EMPTY;
        dirty = true;
        return result;
    }

    @Override
    public void setItem(int slot, @NotNull ItemStack stack) {
        if (slot >= 0 && slot < 9) {
            items[slot] = stack;
            dirty = true;
            notifyChanged();
        }
    }

    @Override
    public void setChanged() { notifyChanged(); }

    @Override
    public boolean stillValid(@NotNull Player player) { return true; }

    @Override
    public void clearContent() {
        for (int i = 0; i < 9; i++) items[i] = ItemStack.EMPTY;
        dirty = true;
    }

    public void load() {
        // With no stack or no tag, the current slots and dirty flag are left as they are.
        if (packStack == null || packStack.isEmpty() || !StackNbt.hasTag(packStack)) return;
        CompoundTag tag = StackNbt.getTag(packStack);
        if (!tag.contains(NBT_KEY)) return;
        ListTag list = tag.getList(NBT_KEY, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            // Reads the byte as unsigned, 0 to 255, so a stored -1 becomes 255 and is skipped like
            // any index of 9 or more.
            int slot = entry.getByte("Slot") & 0xFF;
            if (slot < 9) items[slot] = StackNbt.loadStack(entry);
        }
        dirty = false;
    }

    public void save() {
        // Empty slots are not written, so an empty grid stores an empty list under the key rather
        // than removing it.
        if (!dirty || packStack == null || packStack.isEmpty()) return;
        ListTag list = new ListTag();
        for (int i = 0; i < 9; i++) {
            if (!items[i].isEmpty()) {
                CompoundTag entry = new CompoundTag();
                StackNbt.saveInto(items[i], entry);
                entry.putByte("Slot", (byte) i);
                list.add(entry);
            }
        }
        StackNbt.getOrCreateTag(packStack).put(NBT_KEY, list);
        dirty = false;
    }

    /**
     * Setting dirty makes save write even when nothing changed since the last load or save.
     */
    public void forceSave() { dirty = true; save(); }
}
