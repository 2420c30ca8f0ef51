package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Stand-in: an open menu: its slots, numbered as they are added, and the stack the player carries on the cursor. */
public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    @Nullable
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /** Sends the slots that changed to the player's screen; the host's client shows the same menu, so nothing is sent. */
    public void broadcastChanges() {}

    /** A container of the menu changed. */
    public void slotsChanged(Container container) {}

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** The menu closes: what the cursor carries goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) player.getInventory().placeItemBackInInventory(carried);
        carried = ItemStack.EMPTY;
    }

    /**
     * A click on a slot, as the server runs the client's click: a shift-click moves the slot's stack while it moves the
     * same item; a left click picks the slot's stack up, puts the carried stack down or onto the same item, or swaps them.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only PICKUP and QUICK_MOVE act, and the button is ignored. A right click moves the whole
        // stack, where vanilla splits it or places one item.
        if (clickType == ClickType.PICKUP && slotId >= 0) pickup(slots.get(slotId), player);
        if (clickType != ClickType.QUICK_MOVE || slotId < 0) return;
        Slot slot = slots.get(slotId);
        if (!slot.mayPickup(player)) return;
        ItemStack moved = quickMoveStack(player, slotId);
        while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
    }

    private void pickup(Slot slot, Player player) {
        ItemStack in = slot.getItem();
        if (carried.isEmpty()) {
            if (in.isEmpty() || !slot.mayPickup(player)) return;
            carried = slot.remove(in.getCount());
            slot.onTake(player, carried);
        } else if (!slot.mayPlace(carried)) {
            return;
        } else if (in.isEmpty() || ItemStack.isSameItemSameComponents(in, carried)) {
            int moved = Math.min(carried.getCount(), slot.getMaxStackSize(carried) - in.getCount());
            if (moved <= 0) return;
            if (in.isEmpty()) slot.set(carried.split(moved));
            else {
                carried.shrink(moved);
                in.grow(moved);
                slot.set(in);
            }
        } else if (slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
            ItemStack placed = carried;
            carried = in;
            slot.set(placed);
        }
    }

    /** Moves the stack into the slots [start, end): onto matching stacks first, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.getItem();
                if (pass == 0 ? in.isEmpty() || !ItemStack.isSameItemSameComponents(stack, in) : !in.isEmpty() || !slot.mayPlace(stack)) continue;
                int room = slot.getMaxStackSize(stack) - in.getCount();
                int move = Math.min(room, stack.getCount());
                if (move <= 0) continue;
                if (in.isEmpty()) slot.set(stack.split(move));
                else {
                    in.grow(move);
                    stack.shrink(move);
                    slot.setChanged();
                }
                moved = true;
            }
        }
        return moved;
    }
}
