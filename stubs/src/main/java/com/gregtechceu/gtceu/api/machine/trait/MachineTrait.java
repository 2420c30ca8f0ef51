package com.gregtechceu.gtceu.api.machine.trait;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.sync_system.SyncDataHolder;

/** Stand-in: a piece of a machine's state and logic (a store, a slot, a tank), attached to the machine. */
public class MachineTrait {
    private MetaMachine machine;
    private SyncDataHolder syncDataHolder;

    public MachineTrait() {}

    public MetaMachine getMachine() {
        return machine;
    }

    /** Host: the machine attaching the trait. */
    public void setMachine(MetaMachine machine) {
        this.machine = machine;
        this.syncDataHolder = new SyncDataHolder(machine, this);
    }

    /** The trait's synced fields, which the machine's client copy takes into its own trait. */
    public SyncDataHolder getSyncDataHolder() {
        return syncDataHolder;
    }

    /** The machine's data changed, to be saved. */
    public void markAsChanged() {
        if (machine != null) machine.setChanged();
    }
}
