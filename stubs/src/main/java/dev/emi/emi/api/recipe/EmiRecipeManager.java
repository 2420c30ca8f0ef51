package dev.emi.emi.api.recipe;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the recipes EMI knows since its last reload. */
public interface EmiRecipeManager {
    List<EmiRecipe> getRecipes();

    @Nullable
    EmiRecipe getRecipe(ResourceLocation id);
}
