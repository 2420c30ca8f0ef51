package com.gregtechceu.gtceu.common.recipe.condition;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.gregtechceu.gtceu.common.data.GTRecipeConditions;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

/** Stand-in for GT's recipe condition on the biome the machine must stand in. */
public class BiomeCondition extends RecipeCondition<BiomeCondition> {
    private final ResourceKey<Biome> biome;

    public BiomeCondition() {
        this(false, null);
    }

    public BiomeCondition(ResourceKey<Biome> biome) {
        this(false, biome);
    }

    public BiomeCondition(boolean isReverse, ResourceKey<Biome> biome) {
        super(isReverse);
        this.biome = biome;
    }

    /**
     * Any test throws here, while GTCEu compares the biome at the machine's position with the
     * stored key.
     */
    @Override
    protected boolean testCondition(GTRecipe recipe, RecipeLogic recipeLogic) {
        throw new UnsupportedOperationException("the stand-in world has no biomes");
    }

    @Override
    public RecipeConditionType<BiomeCondition> getType() {
        return GTRecipeConditions.BIOME.get();
    }

    @Override
    public BiomeCondition createTemplate() {
        return new BiomeCondition();
    }
}
