package com.gregtechceu.gtceu.api.capability.recipe;

/** Stand-in: what handles one kind of recipe content for a machine (an energy buffer, a tank, a slot handler). */
public interface IRecipeHandler<K> {}
