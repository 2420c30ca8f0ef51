package com.gregtechceu.gtceu.api.capability.recipe;

import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/** Stand-in: fluids in GT recipes, each content a fluid ingredient with an amount. */
public final class FluidRecipeCapability extends RecipeCapability<SizedFluidIngredient> {
    public static final FluidRecipeCapability CAP = new FluidRecipeCapability();

    private FluidRecipeCapability() {
        super("fluid");
    }

    @Override
    public SizedFluidIngredient of(Object content) {
        return (SizedFluidIngredient) content;
    }
}
