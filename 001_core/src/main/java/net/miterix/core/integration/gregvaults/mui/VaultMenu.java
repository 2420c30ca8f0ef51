package net.miterix.core.integration.gregvaults.mui;

import brachy.modularui.screen.ModularContainerMenu;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * The {@link ModularContainerMenu} hosting a {@link VaultSession}. Shift-click routing between
 * the vault window, the crafting grid and the player inventory lives here; validity is checked
 * through the session.
 */
public final class VaultMenu extends ModularContainerMenu {

    private final VaultSession session;

    public VaultMenu(int containerId, VaultSession session) {
        super(containerId);
        this.session = session;
    }

    public VaultSession session() {
        return session;
    }

    @Override
    public boolean stillValid(Player player) {
        // Both the session's check and the base menu's check must pass.
        return session.stillValid(player) && super.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Items move only on the server with a live view; otherwise nothing moves.
        if (player.level().isClientSide || !session.server || session.view == null) return ItemStack.EMPTY;
        if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        // Work on a copy and write the slot once at the end, so a route that moves nothing leaves
        // the slot untouched.
        ItemStack stack = slot.getItem().copy();
        ItemStack original = stack.copy();

        boolean inWindow = session.windowSlots.contains(slot);
        boolean inGrid = session.gridSlots.contains(slot);

        // Stacked display slots are not tied to one storage slot, so they take their own path.
        if (inWindow && session.view.window.isAggregated()) return quickMoveGrouped(slot);
        if (slot == session.resultSlot) return quickCraft(player, slot);

        if (inWindow) { // vault -> inventory
            // If the inventory takes nothing, the vault slot stays as it was.
            if (!mergeInto(session.playerSlots, stack, true)) return ItemStack.EMPTY;
        } else if (inGrid) { // grid -> vault
            stack = session.insertIntoVault(stack);
            if (!stack.isEmpty()) // overflow into the inventory
                mergeInto(session.playerSlots, stack, true);
        } else { // inventory -> vault
            // count only what the vault actually accepted; a full vault must not void the stack
            ItemStack remaining = session.insertIntoVault(stack.copy());
            int moved = stack.getCount() - remaining.getCount();
            stack.shrink(moved);
            // Whatever the vault refused goes into the crafting grid, front slot first.
            if (!stack.isEmpty()) mergeInto(session.gridSlots, stack, false);
        }
        // Returning EMPTY when nothing moved stops the shift-click caller from repeating the move.
        if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return original;
    }

    /** Quick moving a stacked display slot moves up to one full stack of the item. */
    private ItemStack quickMoveGrouped(Slot slot) {
        ItemStack visible = slot.getItem();
        if (visible.isEmpty()) return ItemStack.EMPTY;
        // Capped by one full stack and by inventory room. With 200 items shown and room for 40, 40
        // are taken.
        int toMove = Math.min(capacityFor(visible), visible.getMaxStackSize());
        if (toMove <= 0) return ItemStack.EMPTY;
        ItemStack extracted = slot.remove(toMove);
        if (extracted.isEmpty()) return ItemStack.EMPTY;
        // The slot may hand back more than was asked for.
        if (extracted.getCount() > toMove) { // over-extraction goes back into the vault
            session.insertIntoVault(extracted.split(extracted.getCount() - toMove));
        }
        ItemStack remaining = extracted.copy();
        mergeInto(session.playerSlots, remaining, true);
        // whatever didn't fit goes back into the vault rather than being voided
        if (!remaining.isEmpty()) session.insertIntoVault(remaining);
        session.view.rebuild();
        // Always EMPTY, so the caller does not repeat the move on a rebuilt display.
        return ItemStack.EMPTY;
    }

    /** Shift-click on the result slot: craft repeatedly, bounded by what the grid and inventory allow. */
    private ItemStack quickCraft(Player player, Slot slot) {
        ItemStack result = slot.getItem();
        if (result.isEmpty()) return ItemStack.EMPTY;
        int outputPerCraft = result.getCount();
        if (outputPerCraft <= 0) return ItemStack.EMPTY;

        Level level = player.level();
        CraftingRecipe recipe = level.getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, session.grid.asCraftInput(), level)
                .map(RecipeHolder::value)
                .orElse(null);
        if (recipe == null) return ItemStack.EMPTY;

        // the grid is re-fed from the vault between iterations, so bound iterations by output
        // stacking and the durability of damageable grid items
        int maxByStack = result.getMaxStackSize() / outputPerCraft;
        int maxByDurability = Integer.MAX_VALUE;
        for (int gi = 0; gi < session.grid.getContainerSize(); gi++) {
            ItemStack gridItem = session.grid.getItem(gi);
            if (!gridItem.isEmpty() && gridItem.isDamageableItem()) {
                // each craft is counted as one durability point on every damageable ingredient
                int uses = Math.max(0, gridItem.getMaxDamage() - gridItem.getDamageValue());
                maxByDurability = Math.min(maxByDurability, uses);
            }
        }
        // a damageable output also bounds the crafts by its remaining durability per output item
        if (result.isDamageableItem()) {
            int uses = Math.max(0, (result.getMaxDamage() - result.getDamageValue()) / Math.max(1, outputPerCraft));
            maxByDurability = Math.min(maxByDurability, uses);
        }
        int maxCrafts = Math.min(maxByStack, maxByDurability);
        // A limit of zero means not even one craft fits.
        if (maxCrafts <= 0) return ItemStack.EMPTY;

        // snapshot of the result before crafting; the loop stops once the result slot shows something else
        ItemStack itemAtStart = result.copy();

        // one grid/vault transaction for the whole batch; the vault slot map is built once
        ItemStack collected = ItemStack.EMPTY; // accumulate one type; stop if a different kind shows up
        // The bulk update and the refill skip are always undone in the finally block, even if a
        // craft throws.
        session.beginGridBulkUpdate();
        try {
            Map<Item, ArrayDeque<Integer>> vaultSlotMap = session.buildVaultSlotMap();
            // the inline refill below replaces the automatic refill while the batch runs
            session.setSkipRefill(true);
            for (int craft = 0; craft < maxCrafts; craft++) {
                ItemStack current = slot.getItem();
                // stop when the result changed or the output no longer fits
                if (current.isEmpty() || !ItemStack.isSameItemSameComponents(current, itemAtStart)
                        || capacityFor(result) < outputPerCraft) break;
                ItemStack crafted = current.copyWithCount(outputPerCraft);
                // The collected stack holds one kind only, so a differing output ends the batch.
                if (!collected.isEmpty() && !ItemStack.isSameItemSameComponents(collected, crafted)) break;
                // record the grid before onTake so the refill knows what was consumed
                session.snapshotGridIngredients();
                slot.onTake(player, current);
                boolean refilled = session.refillGridFromVault(vaultSlotMap, false);
                if (collected.isEmpty()) collected = crafted.copy();
                else collected.grow(crafted.getCount());
                // The craft just taken is already counted before the loop stops.
                if (!refilled) break; // vault ran dry
            }
            // whatever the inventory can't take goes into the vault
            if (!collected.isEmpty()) {
                mergeInto(session.playerSlots, collected, true);
                if (!collected.isEmpty()) {
                    ItemStack leftover = session.insertIntoVault(collected);
                    // Last resort: drop the leftover at the player so nothing is voided.
                    if (!leftover.isEmpty()) player.drop(leftover, false);
                }
            }
        } finally {
            session.setSkipRefill(false);
            session.endGridBulkUpdate();
        }
        // Always EMPTY, so the caller does not re-run the whole batch.
        return ItemStack.EMPTY;
    }

    /** How many items of this kind the player slots could still absorb. */
    private int capacityFor(ItemStack template) {
        int space = 0;
        for (Slot s : session.playerSlots) {
            if (!s.mayPlace(template)) continue;
            ItemStack inSlot = s.getItem();
            if (inSlot.isEmpty()) {
                // An empty slot takes the smaller of the slot limit and the item limit.
                space += Math.min(s.getMaxStackSize(), template.getMaxStackSize());
            } else if (ItemStack.isSameItemSameComponents(inSlot, template)) {
                // A matching stack of 60 in a 64-limit slot adds 4.
                space += Math.min(s.getMaxStackSize(), inSlot.getMaxStackSize()) - inSlot.getCount();
            }
        }
        return space;
    }

    /** Merge like {@code moveItemStackTo}: stacking pass, then empty-slot pass. */
    private boolean mergeInto(List<? extends Slot> targets, ItemStack stack, boolean fromEnd) {
        boolean moved = false;
        int n = targets.size();
        // The first pass only tops up matching, non-empty stacks, so existing stacks fill before
        // empty slots. fromEnd walks the list backwards.
        for (int k = 0; k < n && !stack.isEmpty(); k++) {
            Slot target = targets.get(fromEnd ? n - 1 - k : k);
            ItemStack inSlot = target.getItem();
            if (inSlot.isEmpty() || !ItemStack.isSameItemSameComponents(stack, inSlot) || !target.mayPlace(stack)) {
                continue;
            }
            // Capped by both the slot's limit for this item and the resident stack's own maximum.
            int limit = Math.min(target.getMaxStackSize(stack), inSlot.getMaxStackSize());
            int room = limit - inSlot.getCount();
            if (room > 0) {
                int move = Math.min(room, stack.getCount());
                inSlot.grow(move);
                stack.shrink(move);
                // The stack was grown in place rather than set, so the slot must be told it
                // changed.
                target.setChanged();
                moved = true;
            }
        }
        // The second pass places the rest into empty slots, in the same order as the first pass.
        for (int k = 0; k < n && !stack.isEmpty(); k++) {
            Slot target = targets.get(fromEnd ? n - 1 - k : k);
            if (target.getItem().isEmpty() && target.mayPlace(stack)) {
                int move = Math.min(target.getMaxStackSize(stack), stack.getCount());
                if (move > 0) {
                    // split() shrinks the source stack, so the caller sees only what did not fit.
                    target.set(stack.split(move));
                    moved = true;
                }
            }
        }
        // True if anything moved, even partly. The caller's stack holds the remainder.
        return moved;
    }
}
