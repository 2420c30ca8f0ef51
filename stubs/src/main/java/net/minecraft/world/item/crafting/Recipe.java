package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stand-in: a recipe: its type, what it takes and what it makes. The kinds read from data files here
 * match no grid; a custom recipe matches and assembles by its own code.
 */
public interface Recipe<T extends RecipeInput> {
    RecipeType<?> getType();

    default boolean matches(T input, Level level) {
        return false;
    }

    default ItemStack assemble(T input, HolderLookup.Provider registries) {
        return getResultItem(registries).copy();
    }

    default boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    /** What stays in each slot of the grid once the result is taken, beyond what the grid uses up. */
    default NonNullList<ItemStack> getRemainingItems(T input) {
        return NonNullList.withSize(input.size(), ItemStack.EMPTY);
    }

    default RecipeSerializer<?> getSerializer() {
        return null;
    }

    default NonNullList<Ingredient> getIngredients() {
        return NonNullList.create();
    }

    ItemStack getResultItem(HolderLookup.Provider registries);
}
