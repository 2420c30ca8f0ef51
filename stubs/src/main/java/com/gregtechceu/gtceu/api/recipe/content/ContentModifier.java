package com.gregtechceu.gtceu.api.recipe.content;

/** Stand-in: a change of a recipe's amounts, {@code amount * multiplier + addition}. */
public record ContentModifier(double multiplier, double addition) {
    public static final ContentModifier IDENTITY = new ContentModifier(1, 0);

    public static ContentModifier multiplier(double multiplier) {
        return new ContentModifier(multiplier, 0);
    }

    public int apply(int amount) {
        return (int) (amount * multiplier + addition);
    }
}
