package com.gregtechceu.gtceu.api.recipe.modifier;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

/** Stand-in: what a machine does to a recipe before it runs it (overclocking, parallels, ...). */
@FunctionalInterface
public interface RecipeModifier {
    ModifierFunction getModifier(MetaMachine machine, GTRecipe recipe);
}
