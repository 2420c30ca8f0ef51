package com.gregtechceu.gtceu.api.registry.registrate.entry;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Stand-in: a handle on a registered GT recipe type. */
public class GTRecipeTypeEntry extends RegistryEntry<GTRecipeType, GTRecipeType> {
    public GTRecipeTypeEntry(ResourceKey<GTRecipeType> key) {
        super(key);
    }

    public GTRecipeBuilder recipeBuilder(ResourceLocation recipeId) {
        return get().recipeBuilder(recipeId);
    }
}
