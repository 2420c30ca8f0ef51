package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** Stand-in: a recipe of a blast furnace. */
public class BlastingRecipe extends AbstractCookingRecipe {
    public BlastingRecipe(String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        super(RecipeType.BLASTING, group, category, ingredient, result, experience, cookingTime);
    }
}
