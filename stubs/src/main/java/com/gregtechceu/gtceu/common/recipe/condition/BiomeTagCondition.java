package com.gregtechceu.gtceu.common.recipe.condition;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.gregtechceu.gtceu.api.recipe.condition.RecipeConditionType;
import com.gregtechceu.gtceu.common.data.GTRecipeConditions;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/** Stand-in for GT's recipe condition on the biome tag the machine's biome must be in. */
public class BiomeTagCondition extends RecipeCondition<BiomeTagCondition> {
    private final TagKey<Biome> biomes;

    public BiomeTagCondition() {
        this(false, null);
    }

    public BiomeTagCondition(TagKey<Biome> biomes) {
        this(false, biomes);
    }

    public BiomeTagCondition(boolean isReverse, TagKey<Biome> biomes) {
        super(isReverse);
        this.biomes = biomes;
    }

    /**
     * Any test throws here, while GTCEu checks whether the biome at the machine is in the stored
     * tag.
     */
    @Override
    protected boolean testCondition(GTRecipe recipe, RecipeLogic recipeLogic) {
        throw new UnsupportedOperationException("the stand-in world has no biomes");
    }

    @Override
    public RecipeConditionType<BiomeTagCondition> getType() {
        return GTRecipeConditions.BIOME_TAG.get();
    }

    @Override
    public BiomeTagCondition createTemplate() {
        return new BiomeTagCondition();
    }
}
