package com.gregtechceu.gtceu.api.capability.recipe;

import net.neoforged.neoforge.common.crafting.SizedIngredient;

/** Stand-in: items in GT recipes, each content an ingredient with a count. */
public final class ItemRecipeCapability extends RecipeCapability<SizedIngredient> {
    public static final ItemRecipeCapability CAP = new ItemRecipeCapability();

    private ItemRecipeCapability() {
        super("item");
    }

    @Override
    public SizedIngredient of(Object content) {
        return (SizedIngredient) content;
    }
}
