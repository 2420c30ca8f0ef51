package com.gregtechceu.gtceu.api.registry.registrate.entry;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.resources.ResourceKey;

/** Stand-in: a handle on a registered GT recipe type. */
public class GTRecipeTypeEntry extends RegistryEntry<GTRecipeType, GTRecipeType> {
    public GTRecipeTypeEntry(ResourceKey<GTRecipeType> key) {
        super(key);
    }
}
