package com.gregtechceu.gtceu.api.recipe.condition;

import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.recipe.RecipeCondition;
import com.mojang.serialization.MapCodec;

/** Stand-in: a registered kind of recipe condition: how to make a blank one, and its codec (absent for GT's own in the stand-in, which writes no recipe). */
public record RecipeConditionType<T extends RecipeCondition<T>>(Supplier<T> factory, MapCodec<T> codec) {}
