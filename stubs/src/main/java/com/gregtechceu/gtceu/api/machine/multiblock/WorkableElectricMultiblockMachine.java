package com.gregtechceu.gtceu.api.machine.multiblock;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.MetaMachine;

/** Stand-in: a multiblock controller that runs recipes on electricity. */
public class WorkableElectricMultiblockMachine extends MetaMachine {
    public WorkableElectricMultiblockMachine(BlockEntityCreationInfo info) {
        super(info);
    }
}
