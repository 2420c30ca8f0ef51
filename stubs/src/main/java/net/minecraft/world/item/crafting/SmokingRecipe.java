package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** Stand-in: a recipe of a smoker. */
public class SmokingRecipe extends AbstractCookingRecipe {
    public SmokingRecipe(String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        super(RecipeType.SMOKING, group, category, ingredient, result, experience, cookingTime);
    }
}
