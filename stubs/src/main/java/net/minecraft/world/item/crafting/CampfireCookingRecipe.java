package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** Stand-in: a recipe of a campfire. */
public class CampfireCookingRecipe extends AbstractCookingRecipe {
    public CampfireCookingRecipe(String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        super(RecipeType.CAMPFIRE_COOKING, group, category, ingredient, result, experience, cookingTime);
    }
}
