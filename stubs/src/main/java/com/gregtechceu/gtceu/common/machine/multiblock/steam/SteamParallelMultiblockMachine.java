package com.gregtechceu.gtceu.common.machine.multiblock.steam;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.modifier.ModifierFunction;

/** Stand-in: a steam multiblock that runs up to maxParallels recipes at once. */
public class SteamParallelMultiblockMachine extends MetaMachine {
    protected final int maxParallels;

    public SteamParallelMultiblockMachine(BlockEntityCreationInfo info, int maxParallels) {
        super(info);
        this.maxParallels = maxParallels;
    }

    /** The steam multiblocks' modifier; the host runs no recipes, so it leaves a recipe as it is. */
    public static ModifierFunction recipeModifier(MetaMachine machine, GTRecipe recipe) {
        return ModifierFunction.IDENTITY;
    }
}
