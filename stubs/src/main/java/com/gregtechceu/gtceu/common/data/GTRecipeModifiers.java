package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.api.recipe.modifier.ModifierFunction;
import com.gregtechceu.gtceu.api.recipe.modifier.RecipeModifier;

/**
 * Stand-in: GTCEu's recipe modifiers that the project gives its machines. The host runs no recipes,
 * so they are kept on definitions by name and leave a recipe as it is.
 */
public final class GTRecipeModifiers {
    /**
     * Leaves recipes unchanged; GT's overclocks them.
     */
    public static final RecipeModifier OC_NON_PERFECT = (machine, recipe) -> ModifierFunction.IDENTITY;
    /** Parallel runs from a parallel hatch; the stand-in has no parallel hatch, so none. */
    public static final RecipeModifier PARALLEL_HATCH = (machine, recipe) -> ModifierFunction.IDENTITY;
    public static final RecipeModifier BATCH_MODE = (machine, recipe) -> ModifierFunction.IDENTITY;

    private GTRecipeModifiers() {}
}
