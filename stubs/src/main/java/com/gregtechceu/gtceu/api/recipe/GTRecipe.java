package com.gregtechceu.gtceu.api.recipe;

/** Stand-in: a GT machine recipe. */
public class GTRecipe {}
