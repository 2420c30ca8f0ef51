package com.gregtechceu.gtceu.api.machine;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;

/** Stand-in for GTCEu's MetaMachine: the logic of a placed machine, made from its creation info. */
public class MetaMachine {
    protected final BlockEntityCreationInfo info;

    public MetaMachine(BlockEntityCreationInfo info) {
        this.info = info;
    }

    /** Host: one server tick of the machine. */
    public void serverTick() {}
}
