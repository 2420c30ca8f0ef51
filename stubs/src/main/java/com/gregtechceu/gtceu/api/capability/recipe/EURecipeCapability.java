package com.gregtechceu.gtceu.api.capability.recipe;

/** Stand-in: energy in GT recipes, in EU; its handlers are energy containers. */
public final class EURecipeCapability extends RecipeCapability<Long> {
    public static final EURecipeCapability CAP = new EURecipeCapability();

    private EURecipeCapability() {
        super("eu");
    }

    @Override
    public Long of(Object content) {
        return (Long) content;
    }
}
