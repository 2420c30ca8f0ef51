package com.gregtechceu.gtceu.api.recipe.modifier;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

/** Stand-in: how a modifier changes one recipe run. */
@FunctionalInterface
public interface ModifierFunction {
    ModifierFunction IDENTITY = recipe -> recipe;

    GTRecipe apply(GTRecipe recipe);
}
