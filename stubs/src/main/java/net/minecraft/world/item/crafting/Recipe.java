package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** Stand-in: a recipe: its type, what it takes and what it makes. */
public interface Recipe<T extends RecipeInput> {
    RecipeType<?> getType();

    default NonNullList<Ingredient> getIngredients() {
        return NonNullList.create();
    }

    ItemStack getResultItem(HolderLookup.Provider registries);
}
