package dev.emi.emi.api.recipe;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a category of EMI recipes, told apart as objects. */
public class EmiRecipeCategory {
    public EmiRecipeCategory(ResourceLocation id) {}
}
