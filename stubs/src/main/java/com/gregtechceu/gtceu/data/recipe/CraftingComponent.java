package com.gregtechceu.gtceu.data.recipe;

import java.util.Map;
import java.util.TreeMap;

/** Stand-in: a crafting component GT's machine recipes take, one ingredient (a stack or a tag) per tier. */
public class CraftingComponent {
    private final String name;
    private final Map<Integer, Object> ingredients = new TreeMap<>();

    public CraftingComponent(String name) {
        this.name = name;
    }

    /** Sets the ingredient for a tier, in place of the one there. */
    public CraftingComponent add(int tier, Object ingredient) {
        ingredients.put(tier, ingredient);
        return this;
    }

    public Object get(int tier) {
        // Missing tier gives null, not GT's fallback.
        return ingredients.get(tier);
    }

    void clear() {
        ingredients.clear();
    }

    @Override
    public String toString() {
        return name + ingredients;
    }
}
