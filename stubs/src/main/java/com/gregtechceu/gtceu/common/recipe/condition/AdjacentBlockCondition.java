package com.gregtechceu.gtceu.common.recipe.condition;

import java.util.List;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.gregtechceu.gtceu.common.data.GTRecipeConditions;

import net.minecraft.world.level.block.Block;

/** Stand-in for GT's recipe condition on the blocks that must be next to the machine. */
public class AdjacentBlockCondition extends RecipeCondition<AdjacentBlockCondition> {
    private final List<Block> blocks;

    public AdjacentBlockCondition() {
        this(false, List.of());
    }

    private AdjacentBlockCondition(boolean isReverse, List<Block> blocks) {
        super(isReverse);
        this.blocks = blocks;
    }

    public static AdjacentBlockCondition fromBlocks(Block[] blocks) {
        return new AdjacentBlockCondition(false, List.of(blocks));
    }

    /**
     * Any test of this condition throws here, while GTCEu checks the blocks around the machine and
     * returns true or false.
     */
    @Override
    protected boolean testCondition(GTRecipe recipe, RecipeLogic recipeLogic) {
        throw new UnsupportedOperationException("the stand-in world keeps no blocks");
    }

    @Override
    public RecipeConditionType<AdjacentBlockCondition> getType() {
        return GTRecipeConditions.ADJACENT_BLOCK.get();
    }

    @Override
    public AdjacentBlockCondition createTemplate() {
        return new AdjacentBlockCondition();
    }
}
