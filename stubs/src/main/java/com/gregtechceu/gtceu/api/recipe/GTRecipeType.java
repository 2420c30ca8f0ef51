package com.gregtechceu.gtceu.api.recipe;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a GT recipe type (a machine's kind of work), by id. */
public class GTRecipeType {
    private final ResourceLocation registryName;

    public GTRecipeType(ResourceLocation registryName) {
        this.registryName = registryName;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    @Override
    public String toString() {
        return registryName.toString();
    }
}
