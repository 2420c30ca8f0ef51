package com.gregtechceu.gtceu.api.machine.feature;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import org.jetbrains.annotations.Nullable;

/** Stand-in: a machine that runs recipes through its recipe logic. */
public interface IRecipeLogicMachine {
    /** Whether the machine may start the recipe; the recipe logic asks before it sets one up. */
    default boolean beforeWorking(@Nullable GTRecipe recipe) {
        return true;
    }

    /** Each tick of a running recipe; false stops the recipe. */
    default boolean onWorking() {
        return true;
    }

    /** As a recipe run finishes. */
    default void afterWorking() {}
}
