package brachy.modularui.screen;

import brachy.modularui.ModularUIMenuTypes;
import brachy.modularui.value.sync.PanelSyncManager;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Stand-in for ModularUI's container menu: valid while its slots' containers are; it keeps no slot groups to shift-click between. */
public class ModularContainerMenu extends AbstractContainerMenu {
    private PanelSyncManager syncManager;

    public ModularContainerMenu(int containerId) {
        super(ModularUIMenuTypes.MODULAR_CONTAINER.get(), containerId);
    }

    /** The GUI's panel is built on the menu: its sync manager hears when the menu closes. */
    public void construct(PanelSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (syncManager != null) syncManager.onClose(player);
    }

    /** Adds a slot the GUI shows. */
    public Slot registerSlot(Slot slot) {
        return addSlot(slot);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return slots.stream().allMatch(slot -> slot.container.stillValid(player));
    }
}
