package net.miterix.core.integration.gregvaults.mui;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.miterix.core.integration.gregvaults.common.multiblock.VaultMachine;

import org.jetbrains.annotations.Nullable;

/** {@link VaultAccess} backed by a placed {@link VaultMachine} multiblock controller. */
public final class VaultMachineAccess implements VaultAccess {

    private final VaultMachine machine;
    private final boolean remote;

    /**
     * @param remote skip the distance check, so the session stays valid away from the machine
     */
    public VaultMachineAccess(VaultMachine machine, boolean remote) {
        this.machine = machine;
        this.remote = remote;
    }

    public VaultMachine machine() {
        return machine;
    }

    @Override
    public @Nullable ItemStackHandler storage() {
        return machine.getItemHandler();
    }

    @Override
    public int contentVersion() {
        return machine.contentVersion();
    }

    @Override
    public boolean stillValid(Player player) {
        // An unformed multiblock ends every session, remote ones included.
        if (!machine.isFormed()) return false;
        // remote sessions are not bound to the machine's proximity
        if (remote) return true;
        // The limit 64.0 is 8 blocks squared, measured to the controller's block centre. A player
        // 9 blocks away (81) fails the check.
        return player.distanceToSqr(machine.getBlockPos().getCenter()) <= 64.0;
    }

    @Override
    public ItemStack[] savedGrid() {
        return machine.getSavedCraftingGrid();
    }

    @Override
    public void saveGrid(ItemStack[] grid) {
        machine.setSavedCraftingGrid(grid);
    }

    @Override
    public void opened(ServerPlayer player) {
        // Registers the viewer on the machine; closed() removes it again.
        machine.addViewer(player);
    }

    @Override
    public void closed(ServerPlayer player) {
        machine.removeViewer(player);
    }
}
