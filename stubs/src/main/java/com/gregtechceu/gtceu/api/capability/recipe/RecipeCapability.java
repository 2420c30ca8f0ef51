package com.gregtechceu.gtceu.api.capability.recipe;

/** Stand-in for a GT recipe capability: a kind of thing recipes take and make (items, fluids), and its ingredient form. */
public abstract class RecipeCapability<T> {
    public final String name;

    protected RecipeCapability(String name) {
        this.name = name;
    }

    /** A recipe content of this kind, as its ingredient. */
    public abstract T of(Object content);

    @Override
    public String toString() {
        return name;
    }
}
