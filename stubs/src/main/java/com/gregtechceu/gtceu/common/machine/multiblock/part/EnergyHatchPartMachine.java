package com.gregtechceu.gtceu.common.machine.multiblock.part;

import java.util.List;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.EURecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeHandlerList;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableEnergyContainer;

/** Stand-in: GT's energy input or output hatch: a buffer of 64 amps' worth at its tier's voltage. */
public class EnergyHatchPartMachine extends MultiblockPartMachine {
    public final NotifiableEnergyContainer energyContainer;

    public EnergyHatchPartMachine(BlockEntityCreationInfo info, int tier, IO io, int amperage) {
        super(info);
        this.energyContainer = io == IO.OUT
                ? NotifiableEnergyContainer.emitterContainer(GTValues.V[tier] * 64L * amperage, GTValues.V[tier], amperage)
                : new NotifiableEnergyContainer(GTValues.V[tier] * 64L * amperage, GTValues.V[tier], amperage);
    }

    @Override
    public List<RecipeHandlerList> getRecipeHandlers() {
        return List.of(RecipeHandlerList.of(energyContainer.getHandlerIO(), EURecipeCapability.CAP, energyContainer));
    }
}
