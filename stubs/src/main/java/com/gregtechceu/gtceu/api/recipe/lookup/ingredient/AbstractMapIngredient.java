package com.gregtechceu.gtceu.api.recipe.lookup.ingredient;

/**
 * Stand-in: a key of GT's recipe lookup tree. Equal ingredients make equal keys; the hash is the subclass's, worked
 * out once.
 */
public abstract class AbstractMapIngredient {
    private int hash;
    private boolean hashed;

    protected abstract int hash();

    @Override
    public final int hashCode() {
        if (!hashed) {
            hash = hash();
            hashed = true;
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass();
    }
}
