package com.gregtechceu.gtceu.common.recipe.condition;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.gregtechceu.gtceu.common.data.GTRecipeConditions;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Stand-in for GT's recipe condition on the dimension the machine must be in. */
public class DimensionCondition extends RecipeCondition<DimensionCondition> {
    private final ResourceKey<Level> dimension;

    public DimensionCondition() {
        this(false, Level.OVERWORLD);
    }

    public DimensionCondition(ResourceKey<Level> dimension) {
        this(false, dimension);
    }

    public DimensionCondition(boolean isReverse, ResourceKey<Level> dimension) {
        super(isReverse);
        this.dimension = dimension;
    }

    @Override
    protected boolean testCondition(GTRecipe recipe, RecipeLogic recipeLogic) {
        return dimension.equals(recipeLogic.getMachine().getLevel().dimension());
    }

    @Override
    public RecipeConditionType<DimensionCondition> getType() {
        return GTRecipeConditions.DIMENSION.get();
    }

    @Override
    public DimensionCondition createTemplate() {
        return new DimensionCondition();
    }
}
