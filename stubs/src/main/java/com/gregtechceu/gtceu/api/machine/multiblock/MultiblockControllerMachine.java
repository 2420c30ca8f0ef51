package com.gregtechceu.gtceu.api.machine.multiblock;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.sync_system.annotations.SyncToClient;

/**
 * Stand-in for GTCEu's multiblock controller: formed once its structure checks out. The stand-in matches no
 * world: the structure check calls {@link #formStructure} with the pattern's name when it finds the multiblock whole,
 * and {@link #invalidateStructure} when a block of it goes.
 */
public class MultiblockControllerMachine extends MetaMachine {
    @SyncToClient
    private boolean isFormed;

    public MultiblockControllerMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    public boolean isFormed() {
        return isFormed;
    }

    /** Called when the structure check finds the multiblock complete. */
    public void onStructureFormed() {
        isFormed = true;
        getSyncDataHolder().markClientSyncFieldDirty("isFormed");
    }

    public void formStructure(String name) {
        onStructureFormed();
    }

    public void invalidateStructure(String name) {
        isFormed = false;
        getSyncDataHolder().markClientSyncFieldDirty("isFormed");
    }
}
