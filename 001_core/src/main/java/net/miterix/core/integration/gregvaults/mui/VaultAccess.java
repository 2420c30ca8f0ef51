package net.miterix.core.integration.gregvaults.mui;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * What the vault GUI needs from whatever backs a vault view, such as a multiblock machine
 * ({@link VaultMachineAccess}). Hiding the backing behind this seam lets the action logic
 * (sessions, GUI, insert/extract, crafting-grid save) stay agnostic to where the data lives.
 */
public interface VaultAccess {

    /** The storage, or {@code null} where no server data exists (the client-side dummy). */
    @Nullable ItemStackHandler storage();

    /** Bumped when storage is restructured so live views re-materialize. */
    int contentVersion();

    /** Whether {@code player} may still use this vault — drives container {@code stillValid}. */
    boolean stillValid(Player player);

    /** The persisted crafting grid contents. */
    ItemStack[] savedGrid();

    /** Persist the crafting grid contents. */
    void saveGrid(ItemStack[] grid);

    /** Track a player as viewing this vault. */
    default void opened(ServerPlayer player) {}

    /** Forget a player viewing this vault (called on close). */
    default void closed(ServerPlayer player) {}

    /** Client-side session placeholder — carries no server data. */
    VaultAccess CLIENT = new VaultAccess() {

        @Override
        public @Nullable ItemStackHandler storage() {
            // Callers must cope with a null storage here, because the client holds no server data.
            return null;
        }

        @Override
        public int contentVersion() {
            // Stays zero because the dummy never changes, so views built on it never
            // re-materialize.
            return 0;
        }

        @Override
        public boolean stillValid(Player player) {
            // Always valid, so the client copy never closes the menu on its own.
            return true;
        }

        @Override
        public ItemStack[] savedGrid() {
            // Returns a new 3x3 array on every call, filled with null rather than ItemStack.EMPTY,
            // so readers must tolerate null entries.
            return new ItemStack[9];
        }

        @Override
        public void saveGrid(ItemStack[] grid) {}
    };
}
