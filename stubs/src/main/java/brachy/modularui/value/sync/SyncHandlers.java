package brachy.modularui.value.sync;

import brachy.modularui.widgets.slot.ModularSlot;

import net.neoforged.neoforge.items.IItemHandler;

/** Stand-in: makers of the common sync handlers. */
public final class SyncHandlers {
    private SyncHandlers() {}

    /** A slot of an item handler, as a GUI slot. */
    public static ModularSlot itemSlot(IItemHandler inventory, int index) {
        return new ModularSlot(inventory, index);
    }
}
