package com.tterrag.registrate.providers;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

import org.jetbrains.annotations.Nullable;

/** Stand-in: the recipe generator; the recipes it is given go where the generated recipe files would load. */
public class RegistrateRecipeProvider implements RecipeOutput {
    private final RecipeOutput output;

    public RegistrateRecipeProvider(RecipeOutput output) {
        this.output = output;
    }

    @Override
    public void accept(ResourceLocation id, Recipe<?> recipe, @Nullable AdvancementHolder advancement) {
        output.accept(id, recipe, advancement);
    }
}
