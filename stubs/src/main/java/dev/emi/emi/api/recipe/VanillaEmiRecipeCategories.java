package dev.emi.emi.api.recipe;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: EMI's categories of the game's own recipes. */
public final class VanillaEmiRecipeCategories {
    public static final EmiRecipeCategory CRAFTING = new EmiRecipeCategory(ResourceLocation.withDefaultNamespace("crafting"));

    private VanillaEmiRecipeCategories() {}
}
