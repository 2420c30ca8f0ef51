package com.gregtechceu.gtceu.api.machine.multiblock;

import java.util.ArrayList;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.misc.EnergyContainerList;

/** Stand-in for GTCEu's electric recipe multiblock, powered through the energy hatches of its structure. */
public class WorkableElectricMultiblockMachine extends WorkableMultiblockMachine {
    private final EnergyContainerList energyContainer = new EnergyContainerList(new ArrayList<>());

    public WorkableElectricMultiblockMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    public EnergyContainerList getEnergyContainer() {
        return energyContainer;
    }
}
