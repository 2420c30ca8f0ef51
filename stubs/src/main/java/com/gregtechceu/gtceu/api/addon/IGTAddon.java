package com.gregtechceu.gtceu.api.addon;

import net.minecraft.data.recipes.RecipeOutput;

/**
 * Stand-in for GTCEu's addon hook: what GT calls on each addon while it loads its materials, registers its
 * recipe conditions and builds its recipes. An addon hands itself in with
 * {@link com.gregtechceu.gtceu.GTCEu#registerAddon} (GT finds @GTAddon classes; the stand-in loader scans for none).
 */
public interface IGTAddon {
    /** After GT's own materials: register the addon's. */
    default void registerMaterials() {}

    /** Once every material is registered: change any of them (flags and the like). */
    default void modifyMaterials() {}

    /** Then: the names of the addon's materials. */
    default void registerMaterialLang() {}

    /** While GT registers its recipe condition types: register the addon's. */
    default void registerRecipeConditions() {}

    /** On each server data load, after GT's own recipes: the addon's recipes, into {@code provider}. */
    default void addRecipes(RecipeOutput provider) {}
}
