package com.gregtechceu.gtceu.api.registry.registrate.entry;

import com.gregtechceu.gtceu.GTCEu;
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

    /** A recipe under GT's namespace, as GT names recipes made from a plain id. */
    public GTRecipeBuilder recipeBuilder(String id) {
        return recipeBuilder(GTCEu.id(id));
    }

    public GTRecipeBuilder recipeBuilder(ResourceLocation recipeId) {
        return get().recipeBuilder(recipeId);
    }
}
