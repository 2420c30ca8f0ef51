package com.gregtechceu.gtceu.common.recipe.condition;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.gregtechceu.gtceu.common.data.GTRecipeConditions;

/** Stand-in for GT's recipe condition on the rain level there must be at least. */
public class RainingCondition extends RecipeCondition<RainingCondition> {
    private final float level;

    public RainingCondition() {
        this(false, 0);
    }

    public RainingCondition(float level) {
        this(false, level);
    }

    public RainingCondition(boolean isReverse, float level) {
        super(isReverse);
        this.level = level;
    }

    /**
     * Any test throws here, while GTCEu compares the level's rain strength with the stored level.
     */
    @Override
    protected boolean testCondition(GTRecipe recipe, RecipeLogic recipeLogic) {
        throw new UnsupportedOperationException("the stand-in world has no weather");
    }

    @Override
    public RecipeConditionType<RainingCondition> getType() {
        return GTRecipeConditions.RAINING.get();
    }

    @Override
    public RainingCondition createTemplate() {
        return new RainingCondition();
    }
}
