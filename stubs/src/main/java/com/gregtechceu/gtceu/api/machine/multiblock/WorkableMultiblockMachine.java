package com.gregtechceu.gtceu.api.machine.multiblock;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.feature.IRecipeLogicMachine;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;

/** Stand-in for GTCEu's recipe-running multiblock. */
public class WorkableMultiblockMachine extends MultiblockControllerMachine implements IRecipeLogicMachine {
    private final RecipeLogic recipeLogic = new RecipeLogic(this);

    public WorkableMultiblockMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    public RecipeLogic getRecipeLogic() {
        return recipeLogic;
    }

    /** The machine's subscriptions, then a tick of its recipe logic. */
    @Override
    public void serverTick() {
        super.serverTick();
        // Ticked directly here; GTCEu's recipe logic, a machine trait, ticks by its own
        // subscription.
        recipeLogic.serverTick();
    }
}
