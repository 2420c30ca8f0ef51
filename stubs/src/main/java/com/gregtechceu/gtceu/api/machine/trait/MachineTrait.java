package com.gregtechceu.gtceu.api.machine.trait;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

/** Stand-in: a piece of a machine's state and logic (a store, a slot, a tank), attached to the machine. */
public class MachineTrait {
    private MetaMachine machine;

    public MachineTrait() {}

    public MetaMachine getMachine() {
        return machine;
    }

    /** Host: the machine attaching the trait. */
    public void setMachine(MetaMachine machine) {
        this.machine = machine;
    }
}
