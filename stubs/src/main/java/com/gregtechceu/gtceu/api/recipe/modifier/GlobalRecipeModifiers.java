package com.gregtechceu.gtceu.api.recipe.modifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in: the modifiers GT applies to every machine's recipes, after the machine's own. */
public final class GlobalRecipeModifiers {
    private static final List<RecipeModifier> MODIFIERS = new CopyOnWriteArrayList<>();

    private GlobalRecipeModifiers() {}

    public static void register(RecipeModifier modifier) {
        MODIFIERS.add(modifier);
    }

    public static List<RecipeModifier> getModifiers() {
        return MODIFIERS;
    }
}
