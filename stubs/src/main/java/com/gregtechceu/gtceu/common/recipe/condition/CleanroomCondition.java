package com.gregtechceu.gtceu.common.recipe.condition;

import com.gregtechceu.gtceu.api.machine.multiblock.CleanroomType;
import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.gregtechceu.gtceu.common.data.GTRecipeConditions;

/** Stand-in for GT's recipe condition on the cleanroom the machine must be in. */
public class CleanroomCondition extends RecipeCondition<CleanroomCondition> {
    private final CleanroomType cleanroom;

    public CleanroomCondition() {
        this(false, null);
    }

    public CleanroomCondition(CleanroomType cleanroom) {
        this(false, cleanroom);
    }

    public CleanroomCondition(boolean isReverse, CleanroomType cleanroom) {
        super(isReverse);
        this.cleanroom = cleanroom;
    }

    /**
     * Any test throws here, while GTCEu checks the cleanroom the machine receives against the
     * stored type.
     */
    @Override
    protected boolean testCondition(GTRecipe recipe, RecipeLogic recipeLogic) {
        throw new UnsupportedOperationException("the stand-in world has no cleanrooms");
    }

    @Override
    public RecipeConditionType<CleanroomCondition> getType() {
        return GTRecipeConditions.CLEANROOM.get();
    }

    @Override
    public CleanroomCondition createTemplate() {
        return new CleanroomCondition();
    }
}
