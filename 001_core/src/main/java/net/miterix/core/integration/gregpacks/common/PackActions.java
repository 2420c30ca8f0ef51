package net.miterix.core.integration.gregpacks.common;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackCraftingContainer;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackInventory;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackMenu;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.upgrade.UpgradeEffects;
import net.miterix.core.integration.gregpacks.common.util.PackSettings;

/**
 * Inventory maintenance for the pack's open menu — sort, restock, and the
 * crafting-grid clear / refill. Server-side only.
 * <p>
 * When a pack menu is open these act on its current inventory and mark its
 * host dirty. The pack-scoped action (restock) works without a menu by
 * editing the pack component directly. The crafting-grid clear/refill are
 * menu-only — they touch the open menu's crafting grid.
 */
public final class PackActions {

    /** Sort the pack's storage into a tidy, compressed grid. */
    public static final int SORT = 0;

    /** Top up the hotbar stacks from the pack's storage. */
    public static final int RESTOCK = 1;

    /** Return the crafting grid's stacks to pack storage. */
    public static final int CRAFT_CLEAR = 2;

    /** Pull storage and the player's inventory into the grid to top up its open stacks. */
    public static final int CRAFT_REFILL = 3;

    /** Toggle the pack settings module whose ordinal is the action payload. */
    public static final int TOGGLE = 4;

    private PackActions() {}

    /** Run a maintenance action for {@code player}. The payload is validated
     *  against the open menu / pack. */
    public static void run(ServerPlayer player, int action, int arg) {
        // Restock is handled before the menu check because it also works with no pack menu open.
        if (action == RESTOCK) {
            restock(player);
            return;
        }

        // Every other action needs an open pack menu, and otherwise does nothing.
        if (!(player.containerMenu instanceof OmniPackMenu menu)) return;
        ItemStack pack = menu.getActiveStack();

        switch (action) {
            case SORT -> {
                sort(menu.getPackInventory());
                if (menu.getSourceBlockEntity() != null) menu.getSourceBlockEntity().setChanged();
            }
            case CRAFT_CLEAR -> clearGrid(player, menu);
            case CRAFT_REFILL -> refillGrid(player, menu);
            case TOGGLE -> {
                if (pack == null || pack.isEmpty()) return;
                // Reject an out-of-range ordinal before it is used as an index into the module
                // values.
                if (arg < 0 || arg >= PackSettings.Module.values().length) return;
                PackSettings.toggle(pack, PackSettings.Module.values()[arg]);
            }
            // Unknown actions return here, so the inventory is not marked changed and no sync is
            // broadcast.
            default -> {
                return;
            }
        }
        // Reached after sort, clear, refill or a toggle, so the client sees the result.
        player.getInventory().setChanged();
        menu.broadcastChanges();
    }

    // ---- Sort ----

    /** Compacts storage (merging split stacks) and sorts it — id ascending,
     *  larger stacks first within an id — filling the front of the grid. */
    public static void sort(Container inv) {
        List<ItemStack> all = new ArrayList<>();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            // Work on copies so that merging cannot change the container's stacks before they are
            // rewritten below.
            ItemStack s = inv.getItem(i).copy();
            if (s.isEmpty()) continue;
            for (ItemStack e : all) {
                if (s.isEmpty()) break;
                if (e.getCount() < e.getMaxStackSize() && ItemStack.isSameItemSameComponents(e, s)) {
                    // For example, an entry holding 50 of 64 and an incoming 30 moves 14, and the
                    // remaining 16 become a new entry.
                    int move = Math.min(s.getCount(), e.getMaxStackSize() - e.getCount());
                    e.grow(move);
                    s.shrink(move);
                }
            }
            if (!s.isEmpty()) all.add(s);
        }

        // The sort key is the registry id string. Within one id, larger stacks come first, so 64
        // sorts before 20.
        all.sort(Comparator
                .comparing((ItemStack s) -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString())
                .thenComparing(Comparator.comparingInt(ItemStack::getCount).reversed()));

        // Slots past the compacted list are cleared, so the items end up packed at the front.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            inv.setItem(i, i < all.size() ? all.get(i) : ItemStack.EMPTY);
        }
    }

    // ---- Restock ----

    /** Top up the hotbar stacks of every item already present in the pack.
     *  Works with or without a menu open — the open menu's inventory is used
     *  when it shows this pack, so the two cases share one path: top up the
     *  pack-backed view, then save it onto that same stack. */
    private static void restock(ServerPlayer player) {
        ItemStack pack = OmniPackTickHandler.findActivePack(player);
        if (pack == null || pack.isEmpty()) return;
        OmniPackTier tier = OmniPackTickHandler.packTier(pack);
        if (tier == null) return;

        // The open menu's inventory is used only when it shows this exact stack object. Otherwise
        // a fresh view is built from the item, sized by its upgrades.
        OmniPackMenu open = player.containerMenu instanceof OmniPackMenu m && m.getActiveStack() == pack
                ? m : null;
        OmniPackInventory inv = open != null
                ? open.getPackInventory()
                : OmniPackInventory.fromItem(pack,
                new UpgradeEffects(tier, OmniPackInventory.fromUpgradeItem(pack, tier.defaultMaxUpgrades)).totalSlots);

        boolean changed = false;
        Inventory pi = player.getInventory();
        for (int slot = 0; slot < 9; slot++) {
            ItemStack target = pi.getItem(slot);
            // Stacks with a max size of 1 cannot be topped up.
            if (target.isEmpty() || target.getMaxStackSize() <= 1) continue;
            changed |= pull(inv, target);
        }
        // The pack is written back only when something moved.
        if (changed) {
            inv.saveToItem(pack);
            pi.setChanged();
            if (open != null) open.broadcastChanges();
        }
    }

    /** Pull stacks matching {@code target} out of {@code source}, topping
     *  {@code target} up to its max. Returns whether anything moved. */
    private static boolean pull(Container source, ItemStack target) {
        boolean moved = false;
        // The loop stops as soon as the target is full.
        for (int i = 0; i < source.getContainerSize() && target.getCount() < target.getMaxStackSize(); i++) {
            ItemStack s = source.getItem(i);
            // If the source holds the target stack itself, it is skipped so it never pulls from
            // itself.
            if (s.isEmpty() || s == target) continue;
            if (!ItemStack.isSameItemSameComponents(s, target)) continue;
            int n = Math.min(target.getMaxStackSize() - target.getCount(), s.getCount());
            target.grow(n);
            s.shrink(n);
            // An emptied source stack is replaced with the empty stack.
            if (s.isEmpty()) source.setItem(i, ItemStack.EMPTY);
            moved = true;
        }
        return moved;
    }

    // ---- Crafting-grid clear / refill (menu-only) ----

    /** Return the grid's stacks to pack storage, spilling any that don't fit
     *  into the player's inventory. */
    private static void clearGrid(ServerPlayer player, OmniPackMenu menu) {
        OmniPackCraftingContainer grid = menu.getCraftingContainer();
        if (grid == null) return;
        for (int i = 0; i < 9; i++) {
            // Stacks are removed without per-slot updates. The grid is marked changed once, after
            // the loop.
            ItemStack s = grid.removeItemNoUpdate(i);
            if (s.isEmpty()) continue;
            ItemStack rest = menu.getPackInventory().addItem(s);
            // Anything that does not fit in pack storage goes back to the player's inventory.
            if (!rest.isEmpty()) player.getInventory().placeItemBackInInventory(rest);
        }
        grid.setChanged();
        if (menu.getSourceBlockEntity() != null) menu.getSourceBlockEntity().setChanged();
    }

    /** Top up the grid's existing stacks from the pack storage, then the
     *  player's remaining inventory — like {@link #restock} but for the
     *  crafting grid. */
    private static void refillGrid(ServerPlayer player, OmniPackMenu menu) {
        OmniPackCraftingContainer grid = menu.getCraftingContainer();
        if (grid == null) return;
        Inventory pi = player.getInventory();
        for (int i = 0; i < 9; i++) {
            ItemStack target = grid.getItem(i);
            if (target.isEmpty() || target.getMaxStackSize() <= 1) continue;
            pull(menu.getPackInventory(), target);
            // Then the player's main inventory (the pack's own slot excluded).
            for (int j = 0; j < 36 && target.getCount() < target.getMaxStackSize(); j++) {
                ItemStack s = pi.getItem(j);
                if (s.isEmpty() || j == menu.getPackSlotIndex()) continue;
                if (!ItemStack.isSameItemSameComponents(s, target)) continue;
                int n = Math.min(target.getMaxStackSize() - target.getCount(), s.getCount());
                target.grow(n);
                s.shrink(n);
            }
        }
        grid.setChanged();
        if (menu.getSourceBlockEntity() != null) menu.getSourceBlockEntity().setChanged();
    }
}
