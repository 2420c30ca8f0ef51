package com.gregtechceu.gtceu.common.machine.multiblock.part;

import java.util.List;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.FluidRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.machine.multiblock.part.MultiblockPartMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeHandlerList;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableFluidTank;

/** Stand-in: GT's fluid input or output hatch, its tank doubling with each tier. */
public class FluidHatchPartMachine extends MultiblockPartMachine {
    public final NotifiableFluidTank tank;

    public FluidHatchPartMachine(BlockEntityCreationInfo info, int tier, IO io, int initialCapacity, int slots) {
        super(info);
        this.tank = attachTrait(new NotifiableFluidTank(slots, initialCapacity * (1 << Math.min(9, tier)), io));
    }

    @Override
    public List<RecipeHandlerList> getRecipeHandlers() {
        return List.of(RecipeHandlerList.of(tank.getHandlerIO(), FluidRecipeCapability.CAP, tank));
    }
}
