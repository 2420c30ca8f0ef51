package com.gregtechceu.gtceu.integration.emi.recipe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;

/** Stand-in: a GT machine recipe as GT's EMI plugin shows it, in its recipe type's category, backed by the recipe. */
public class GTEmiRecipe implements EmiRecipe {
    private static final Map<GTRecipeType, EmiRecipeCategory> CATEGORIES = new HashMap<>();

    private final RecipeHolder<GTRecipe> holder;

    public GTEmiRecipe(RecipeHolder<GTRecipe> holder) {
        this.holder = holder;
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return CATEGORIES.computeIfAbsent(holder.value().recipeType, type -> new EmiRecipeCategory(type.id));
    }

    @Override
    public ResourceLocation getId() {
        return holder.id();
    }

    /**
     * Inputs and outputs are always empty here, while GTCEu's EMI recipe lists the recipe's
     * ingredients and results.
     */
    @Override
    public List<EmiIngredient> getInputs() {
        return List.of();
    }

    @Override
    public List<EmiStack> getOutputs() {
        return List.of();
    }

    @Override
    public RecipeHolder<GTRecipe> getBackingRecipe() {
        return holder;
    }
}
