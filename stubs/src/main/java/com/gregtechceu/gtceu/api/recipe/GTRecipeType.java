package com.gregtechceu.gtceu.api.recipe;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeType;

/** Stand-in: a GT recipe type (a machine's kind of work), by id; its recipes are made with its builder. */
public class GTRecipeType implements RecipeType<GTRecipe> {
    public final ResourceLocation id;

    public GTRecipeType(ResourceLocation id) {
        this.id = id;
    }

    /** A recipe under GT's namespace, as GT names recipes made from a plain id. */
    public GTRecipeBuilder recipeBuilder(String id) {
        return recipeBuilder(GTCEu.id(id));
    }

    public GTRecipeBuilder recipeBuilder(ResourceLocation recipeId) {
        return new GTRecipeBuilder(recipeId, this);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
