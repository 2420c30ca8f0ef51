package dev.emi.emi.api.recipe;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a category of EMI recipes. */
public class EmiRecipeCategory {
    private final ResourceLocation id;

    public EmiRecipeCategory(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }
}
