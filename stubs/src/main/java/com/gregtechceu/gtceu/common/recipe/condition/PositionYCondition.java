package com.gregtechceu.gtceu.common.recipe.condition;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.gregtechceu.gtceu.common.data.GTRecipeConditions;

/** Stand-in for GT's recipe condition on the heights the machine must stand between. */
public class PositionYCondition extends RecipeCondition<PositionYCondition> {
    private final int min;
    private final int max;

    public PositionYCondition() {
        this(false, 0, 0);
    }

    public PositionYCondition(int min, int max) {
        this(false, min, max);
    }

    public PositionYCondition(boolean isReverse, int min, int max) {
        super(isReverse);
        this.min = min;
        this.max = max;
    }

    @Override
    protected boolean testCondition(GTRecipe recipe, RecipeLogic recipeLogic) {
        int y = recipeLogic.getMachine().getBlockPos().getY();
        return y >= min && y <= max;
    }

    @Override
    public RecipeConditionType<PositionYCondition> getType() {
        return GTRecipeConditions.POSITION_Y.get();
    }

    @Override
    public PositionYCondition createTemplate() {
        return new PositionYCondition();
    }
}
