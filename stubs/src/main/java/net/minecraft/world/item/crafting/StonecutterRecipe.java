package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** Stand-in: a stonecutter recipe: one ingredient cut into one result. */
public class StonecutterRecipe implements Recipe<RecipeInput> {
    private final String group;
    private final Ingredient ingredient;
    private final ItemStack result;

    public StonecutterRecipe(String group, Ingredient ingredient, ItemStack result) {
        this.group = group;
        this.ingredient = ingredient;
        this.result = result;
    }

    /**
     * This stub never matches: Recipe's default matches stays false, while the game's stonecutter
     * recipe matches when its ingredient takes the input item.
     */
    @Override
    public RecipeType<?> getType() {
        return RecipeType.STONECUTTING;
    }

    @Override
    public NonNullList<Ingredient> getIngredients() {
        NonNullList<Ingredient> list = NonNullList.create();
        list.add(ingredient);
        return list;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }
}
