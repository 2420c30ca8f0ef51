package com.gregtechceu.gtceu.api.machine.multiblock;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.MetaMachine;

/** Stand-in for GTCEu's multiblock controller: formed once its structure checks out. */
public class MultiblockControllerMachine extends MetaMachine {
    private boolean formed;

    public MultiblockControllerMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    public boolean isFormed() {
        return formed;
    }

    /** Called when the structure check finds the multiblock complete. */
    public void onStructureFormed() {
        formed = true;
    }
}
