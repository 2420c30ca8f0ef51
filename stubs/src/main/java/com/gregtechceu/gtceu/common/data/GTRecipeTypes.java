package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.registry.registrate.entry.GTRecipeTypeEntry;

/** Stand-in: GTCEu's own recipe types that the project names. */
public final class GTRecipeTypes {
    public static final GTRecipeTypeEntry COMPRESSOR_RECIPES = GTCEu.REGISTRATE.recipeType("compressor");
    public static final GTRecipeTypeEntry SIFTER_RECIPES = GTCEu.REGISTRATE.recipeType("sifter");

    private GTRecipeTypes() {}

    public static void init() {}
}
