package com.gregtechceu.gtceu.common.recipe.condition;

import java.util.List;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.gregtechceu.gtceu.common.data.GTRecipeConditions;

import net.minecraft.world.level.material.Fluid;

/** Stand-in for GT's recipe condition on the fluids that must be next to the machine. */
public class AdjacentFluidCondition extends RecipeCondition<AdjacentFluidCondition> {
    private final List<Fluid> fluids;

    public AdjacentFluidCondition() {
        this(false, List.of());
    }

    private AdjacentFluidCondition(boolean isReverse, List<Fluid> fluids) {
        super(isReverse);
        this.fluids = fluids;
    }

    public static AdjacentFluidCondition fromFluids(Fluid[] fluids) {
        return new AdjacentFluidCondition(false, List.of(fluids));
    }

    /**
     * Any test of this condition throws here, while GTCEu checks the fluids around the machine and
     * returns true or false.
     */
    @Override
    protected boolean testCondition(GTRecipe recipe, RecipeLogic recipeLogic) {
        throw new UnsupportedOperationException("the stand-in world keeps no blocks");
    }

    @Override
    public RecipeConditionType<AdjacentFluidCondition> getType() {
        return GTRecipeConditions.ADJACENT_FLUID.get();
    }

    @Override
    public AdjacentFluidCondition createTemplate() {
        return new AdjacentFluidCondition();
    }
}
