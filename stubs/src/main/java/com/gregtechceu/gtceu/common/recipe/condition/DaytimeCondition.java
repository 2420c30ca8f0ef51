package com.gregtechceu.gtceu.common.recipe.condition;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.gregtechceu.gtceu.common.data.GTRecipeConditions;

/** Stand-in for GT's recipe condition on that it must be day where the machine is. */
public class DaytimeCondition extends RecipeCondition<DaytimeCondition> {
    public DaytimeCondition() {
        this(false);
    }

    public DaytimeCondition(boolean isReverse) {
        super(isReverse);
    }

    /**
     * Any test throws here, while GTCEu checks whether it is day in the machine's level.
     */
    @Override
    protected boolean testCondition(GTRecipe recipe, RecipeLogic recipeLogic) {
        throw new UnsupportedOperationException("the stand-in world has no time of day");
    }

    @Override
    public RecipeConditionType<DaytimeCondition> getType() {
        return GTRecipeConditions.DAYTIME.get();
    }

    @Override
    public DaytimeCondition createTemplate() {
        return new DaytimeCondition();
    }
}
