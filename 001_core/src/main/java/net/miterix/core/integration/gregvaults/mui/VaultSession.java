package net.miterix.core.integration.gregvaults.mui;

import brachy.modularui.value.sync.PanelSyncManager;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * One player's view of a vault: a window of six rows onto its storage (SLOTS: a window slot per storage slot, scrolled
 * by rows; STACKED: a window slot per kind of item, with its total count), a 3x3 crafting grid kept with the vault, its
 * result, and the player's 36 slots. The server's session acts on the vault; a client's session (over
 * {@link VaultAccess#CLIENT}) sends its scroll and mode requests to the server's through the panel's sync manager.
 */
public final class VaultSession {
    public static final int ROWS = 6;
    public static final int COLUMNS = 9;

    public final VaultAccess access;
    public final Player player;
    public final boolean server;
    public final PanelSyncManager syncManager;
    public final Sync sync = new Sync();
    public final View view;
    public VaultDisplayMode mode = VaultDisplayMode.SLOTS;
    public int scrollRow;
    public final Grid grid = new Grid();
    public final List<Slot> windowSlots = new ArrayList<>();
    public final List<Slot> gridSlots = new ArrayList<>();
    public final List<Slot> playerSlots = new ArrayList<>();
    public final Slot resultSlot;
    private final ResultContainer result = new ResultContainer();
    /**
     * A slot stays null until the first snapshot; a refill skips null and empty slots.
     */
    private final ItemStack[] snapshot = new ItemStack[9];
    /**
     * The depth of nested bulk updates. The grid is saved only at depth 0.
     */
    private int bulkDepth;
    private boolean skipRefill;

    public VaultSession(VaultAccess access, Player player, boolean server, PanelSyncManager syncManager) {
        this.access = access;
        this.player = player;
        this.server = server;
        this.syncManager = syncManager;
        this.view = new View();
        // Window slot i shows entry scrollRow * 9 + i.
        for (int i = 0; i < ROWS * COLUMNS; i++) windowSlots.add(new Slot(view.window, i, 8 + i % COLUMNS * 18, 18 + i / COLUMNS * 18));
        for (int i = 0; i < 9; i++) gridSlots.add(new Slot(grid, i, 30 + i % 3 * 18, 140 + i / 3 * 18));
        // taking the result by hand refills the grid from the vault, unless a batch refills it itself
        resultSlot = new ResultSlot(player, grid, result, 0, 124, 158) {
            @Override
            public void onTake(Player taker, ItemStack stack) {
                // The snapshot is taken before super.onTake uses up the ingredients, so the refill
                // knows what the grid held.
                if (!skipRefill) snapshotGridIngredients();
                super.onTake(taker, stack);
                // The grid is saved right away, unless a bulk update is open.
                if (!skipRefill) refillGridFromVault(buildVaultSlotMap(), true);
            }
        };
        Inventory inventory = player.getInventory();
        for (int i = 9; i < 36; i++) playerSlots.add(new Slot(inventory, i, 8 + i % 9 * 18, 204 + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) playerSlots.add(new Slot(inventory, i, 8 + i * 18, 262));

        // the saved grid; a null in it is an empty slot
        ItemStack[] saved = access.savedGrid();
        // Each setItem would otherwise recompute the result and save; inside the bulk update this
        // happens once, at the end. The stacks are copied so the grid shares none with the saved
        // array.
        beginGridBulkUpdate();
        for (int i = 0; i < 9; i++) grid.setItem(i, saved[i] == null ? ItemStack.EMPTY : saved[i].copy());
        endGridBulkUpdate();

        if (server) {
            syncManager.registerServerSyncedAction("vault_scroll", buf -> sync.requestScroll(buf.readVarInt()));
            syncManager.registerServerSyncedAction("vault_mode", buf -> sync.requestModeChange());
            // The grid is saved before the vault is told the player closed it.
            syncManager.addCloseListener(closing -> {
                access.saveGrid(gridContents());
                if (closing instanceof ServerPlayer serverPlayer) access.closed(serverPlayer);
            });
        }
    }

    /** Opens the vault's terminal for the player. */
    public static void open(ServerPlayer player, VaultAccess access) {
        // The server's session. The provider's lambda binds its slots onto the menu when the menu
        // is made.
        VaultSession session = new VaultSession(access, player, true, new PanelSyncManager());
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> session.bind(new VaultMenu(id, session)),
                Component.translatable("phoenixcore.vault.terminal")));
        access.opened(player);
    }

    /** The session's slots and sync manager go on its menu, as the GUI is built on it. */
    private VaultMenu bind(VaultMenu menu) {
        menu.construct(syncManager);
        windowSlots.forEach(menu::registerSlot);
        gridSlots.forEach(menu::registerSlot);
        playerSlots.forEach(menu::registerSlot);
        menu.registerSlot(resultSlot);
        return menu;
    }

    public boolean stillValid(Player player) {
        return access.stillValid(player);
    }

    /** Puts the stack into the vault, onto matching stacks first; returns what did not fit. */
    public ItemStack insertIntoVault(ItemStack stack) {
        ItemStackHandler storage = access.storage();
        ItemStack rest = stack;
        // Pass 0 tops up non-empty slots and pass 1 fills empty ones. With 20 cobblestone in slot
        // 5 and slot 0 empty, inserting 30 tops up slot 5 first. With no storage, the stack comes
        // back whole.
        for (int pass = 0; storage != null && pass < 2; pass++) {
            for (int i = 0; i < storage.getSlots() && !rest.isEmpty(); i++) {
                if (storage.getStackInSlot(i).isEmpty() == (pass == 1)) rest = storage.insertItem(i, rest, false);
            }
        }
        return rest;
    }

    /** Each kind of item in the vault, with the storage slots that hold it. */
    public Map<Item, ArrayDeque<Integer>> buildVaultSlotMap() {
        // Keyed by Item alone. A refill checks components per slot and drops the slots that
        // differ.
        Map<Item, ArrayDeque<Integer>> map = new HashMap<>();
        ItemStackHandler storage = access.storage();
        for (int i = 0; storage != null && i < storage.getSlots(); i++) {
            ItemStack stack = storage.getStackInSlot(i);
            if (!stack.isEmpty()) map.computeIfAbsent(stack.getItem(), item -> new ArrayDeque<>()).add(i);
        }
        return map;
    }

    /** Remembers what the grid holds, for a refill after a craft. */
    public void snapshotGridIngredients() {
        for (int i = 0; i < 9; i++) snapshot[i] = grid.getItem(i).copy();
    }

    /**
     * Tops the grid's slots back up to the snapshot from the vault's matching stacks; the vault slots that run out
     * leave the map. Returns whether every slot was restored. {@code persist} saves the grid at once (outside a bulk update).
     */
    public boolean refillGridFromVault(Map<Item, ArrayDeque<Integer>> vaultSlots, boolean persist) {
        ItemStackHandler storage = access.storage();
        boolean complete = true;
        for (int i = 0; i < 9; i++) {
            ItemStack wanted = snapshot[i];
            if (wanted == null || wanted.isEmpty()) continue;
            ItemStack current = grid.getItem(i);
            // A slot that now holds another kind is left alone and counts as not restored.
            if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, wanted)) {
                complete = false;
                continue;
            }
            // A snapshot of 3 with 1 left needs 2 more.
            int need = wanted.getCount() - current.getCount();
            ArrayDeque<Integer> sources = vaultSlots.getOrDefault(wanted.getItem(), new ArrayDeque<>());
            while (need > 0 && storage != null && !sources.isEmpty()) {
                ItemStack inSlot = storage.getStackInSlot(sources.peek());
                // Slots that were emptied or hold a different stack leave the deque. An emptied
                // slot is dropped on the next pass of the loop.
                if (!ItemStack.isSameItemSameComponents(inSlot, wanted)) {
                    sources.poll();
                    continue;
                }
                need -= storage.extractItem(sources.peek(), need, false).getCount();
            }
            // Written straight into the item list, which skips setChanged, so the nine slots do
            // not save one by one. The count is what was there plus what was taken.
            grid.getItems().set(i, wanted.copyWithCount(wanted.getCount() - need));
            complete &= need == 0;
        }
        // The result is worked out once, after all nine slots.
        updateResult();
        if (persist && bulkDepth == 0) access.saveGrid(gridContents());
        return complete;
    }

    /** Grid changes within a bulk update are saved once, as it ends. */
    public void beginGridBulkUpdate() {
        bulkDepth++;
    }

    public void endGridBulkUpdate() {
        // Begin and end calls must pair. Only the outermost end recomputes the result and saves.
        if (--bulkDepth == 0) gridChanged();
    }

    public void setSkipRefill(boolean skipRefill) {
        this.skipRefill = skipRefill;
    }

    private void gridChanged() {
        updateResult();
        if (bulkDepth == 0) access.saveGrid(gridContents());
    }

    private void updateResult() {
        // A client never works out the result; it comes from the server.
        if (!server || !(player.level() instanceof ServerLevel level)) return;
        result.setItem(0, level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid.asCraftInput(), level)
                .map(recipe -> recipe.value().assemble(grid.asCraftInput(), level.registryAccess()))
                .orElse(ItemStack.EMPTY));
    }

    private ItemStack[] gridContents() {
        ItemStack[] contents = new ItemStack[9];
        // Copies, so the saved array never holds the grid's live stacks.
        for (int i = 0; i < 9; i++) contents[i] = grid.getItem(i).copy();
        return contents;
    }

    private void scrollTo(int row) {
        scrollRow = row;
        view.rebuild();
    }

    /** The crafting grid; what it holds is saved with the vault. */
    public final class Grid extends SimpleContainer implements CraftingContainer {
        private Grid() {
            super(9);
        }

        @Override
        public int getWidth() {
            return 3;
        }

        @Override
        public int getHeight() {
            return 3;
        }

        @Override
        public void fillStackedContents(StackedContents contents) {
            for (ItemStack stack : getItems()) contents.accountSimpleStack(stack);
        }

        @Override
        public void setChanged() {
            // Every change to the grid recomputes the result and, outside a bulk update, saves it.
            gridChanged();
        }
    }

    /** What the window shows of the vault. */
    public final class View {
        public final Window window = new Window();
        private int version = access.contentVersion();

        /** Starts over at the top when the vault's storage was restructured, and keeps the scroll within the rows there are. */
        public void rebuild() {
            if (access.contentVersion() != version) {
                version = access.contentVersion();
                scrollRow = 0;
            }
            ItemStackHandler storage = access.storage();
            int entries = storage == null ? 0 : window.isAggregated() ? window.groups().size() : storage.getSlots();
            // The last scroll row is the row count rounded up, minus 6, and never below 0. 100
            // entries make 12 rows, so the scroll stops at 6; 30 entries give 0.
            scrollRow = Math.max(0, Math.min(scrollRow, (entries + COLUMNS - 1) / COLUMNS - ROWS));
        }
    }

    /** The window's slots: storage slots from the scroll row on, or (aggregated) the vault's kinds of item. */
    public final class Window implements Container {
        public boolean isAggregated() {
            return mode == VaultDisplayMode.STACKED;
        }

        /** Each kind of item the vault holds, with its total count, in the order first found. */
        private List<ItemStack> groups() {
            // Rebuilt from the whole storage on every call; nothing is cached.
            List<ItemStack> groups = new ArrayList<>();
            ItemStackHandler storage = access.storage();
            for (int i = 0; storage != null && i < storage.getSlots(); i++) {
                ItemStack stack = storage.getStackInSlot(i);
                if (stack.isEmpty()) continue;
                // Grouping uses the item and its components. Only the copy grows, so a total can
                // exceed the item's stack size.
                ItemStack group = groups.stream().filter(g -> ItemStack.isSameItemSameComponents(g, stack)).findFirst().orElse(null);
                if (group == null) groups.add(stack.copy());
                else group.grow(stack.getCount());
            }
            return groups;
        }

        private int entry(int slot) {
            return scrollRow * COLUMNS + slot;
        }

        @Override
        public int getContainerSize() {
            return ROWS * COLUMNS;
        }

        @Override
        public ItemStack getItem(int slot) {
            ItemStackHandler storage = access.storage();
            if (storage == null) return ItemStack.EMPTY;
            if (isAggregated()) {
                List<ItemStack> groups = groups();
                // Aggregated stacks are copies, so changing them changes nothing in the vault;
                // setItem carries the change across.
                return entry(slot) < groups.size() ? groups.get(entry(slot)) : ItemStack.EMPTY;
            }
            return entry(slot) < storage.getSlots() ? storage.getStackInSlot(entry(slot)) : ItemStack.EMPTY;
        }

        @Override
        public void setItem(int slot, ItemStack stack) {
            ItemStackHandler storage = access.storage();
            if (storage == null) return;
            if (isAggregated()) {
                ItemStack shown = getItem(slot);
                boolean same = ItemStack.isSameItemSameComponents(shown, stack);
                // the slot hands back the shown count plus what was added, or hands the shown kind on when swapped
                if (!shown.isEmpty() && !stack.isEmpty() && !same) extractKind(storage, shown, shown.getCount());
                // Only the difference goes in: 200 shown and 264 handed back inserts 64.
                ItemStack added = same ? stack.copyWithCount(stack.getCount() - shown.getCount()) : stack;
                // Whatever the vault cannot take goes back to the player's inventory.
                player.getInventory().placeItemBackInInventory(insertIntoVault(added));
            } else if (entry(slot) < storage.getSlots()) storage.setStackInSlot(entry(slot), stack);
        }

        /** Takes up to {@code amount}: from the storage slot, or (aggregated) up to a full stack of the kind, from every slot that holds it. */
        @Override
        public ItemStack removeItem(int slot, int amount) {
            ItemStackHandler storage = access.storage();
            ItemStack kind = getItem(slot);
            if (storage == null || kind.isEmpty()) return ItemStack.EMPTY;
            if (!isAggregated()) return storage.extractItem(entry(slot), amount, false);
            // An aggregated take is capped at one full stack of the kind, 64 for most items.
            return extractKind(storage, kind, Math.min(amount, kind.getMaxStackSize()));
        }

        /** Takes up to {@code amount} of the kind, from every storage slot that holds it. */
        private ItemStack extractKind(ItemStackHandler storage, ItemStack kind, int amount) {
            ItemStack taken = kind.copyWithCount(0);
            // Storage slots are searched in order until the amount is reached.
            for (int i = 0; i < storage.getSlots() && taken.getCount() < amount; i++) {
                if (ItemStack.isSameItemSameComponents(storage.getStackInSlot(i), kind)) {
                    taken.grow(storage.extractItem(i, amount - taken.getCount(), false).getCount());
                }
            }
            return taken;
        }

        @Override
        public ItemStack removeItemNoUpdate(int slot) {
            return removeItem(slot, getItem(slot).getCount());
        }

        @Override
        public boolean isEmpty() {
            // This checks the whole storage, not only the rows shown.
            ItemStackHandler storage = access.storage();
            for (int i = 0; storage != null && i < storage.getSlots(); i++) {
                if (!storage.getStackInSlot(i).isEmpty()) return false;
            }
            return true;
        }

        @Override
        public void setChanged() {
        }

        @Override
        public boolean stillValid(Player player) {
            return VaultSession.this.stillValid(player);
        }

        /** The window leaves the vault's contents to the vault. */
        @Override
        public void clearContent() {
        }
    }

    /** The client's requests, carried to the server's session by the panel's sync manager (the server's own act at once). */
    public final class Sync {
        public void requestScroll(int row) {
            // On the server, the registered "vault_scroll" action comes back here and scrolls
            // directly.
            if (server) scrollTo(row);
            else syncManager.callSyncedAction("vault_scroll", buffer(row));
        }

        /** Shows the window in the next display mode. */
        public void requestModeChange() {
            if (server) {
                // The number of entries changes with the mode, so the window starts again at the
                // top.
                mode = mode.next();
                scrollTo(0);
            } else {
                // The 0 is filler; the server's "vault_mode" action reads nothing from the buffer.
                syncManager.callSyncedAction("vault_mode", buffer(0));
            }
        }

        private RegistryFriendlyByteBuf buffer(int value) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.registryAccess());
            buf.writeVarInt(value);
            return buf;
        }
    }
}
