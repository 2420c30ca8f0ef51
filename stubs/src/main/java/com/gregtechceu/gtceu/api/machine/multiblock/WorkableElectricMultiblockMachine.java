package com.gregtechceu.gtceu.api.machine.multiblock;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeHandlerList;
import com.gregtechceu.gtceu.api.misc.EnergyContainerList;

/** Stand-in for GTCEu's electric recipe multiblock, powered through the energy input hatches of its structure. */
public class WorkableElectricMultiblockMachine extends WorkableMultiblockMachine {
    private EnergyContainerList energyContainer = new EnergyContainerList(new ArrayList<>());

    public WorkableElectricMultiblockMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    public EnergyContainerList getEnergyContainer() {
        return energyContainer;
    }

    /** Formed, it draws from the energy input hatches among its parts. */
    @Override
    public void onStructureFormed() {
        List<IEnergyContainer> inputs = new ArrayList<>();
        for (MultiblockPartMachine part : getParts()) {
            for (RecipeHandlerList list : part.getRecipeHandlers()) {
                if (!list.isValid(IO.IN)) continue;
                for (Object handler : list.getCapability(EURecipeCapability.CAP)) {
                    if (handler instanceof IEnergyContainer container) inputs.add(container);
                }
            }
        }
        energyContainer = new EnergyContainerList(inputs);
        super.onStructureFormed();
    }
}
