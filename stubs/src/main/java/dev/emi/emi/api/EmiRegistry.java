package dev.emi.emi.api;

import java.util.function.Predicate;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.handler.EmiRecipeHandler;
import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Stand-in: what plugins add to EMI as it reloads. */
public interface EmiRegistry {
    /** A handler that fills recipes into menus of the type. */
    <T extends AbstractContainerMenu> void addRecipeHandler(MenuType<T> type, EmiRecipeHandler<T> handler);

    void addCategory(EmiRecipeCategory category);

    /** A block or item that works the category's recipes. */
    void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation);

    void addRecipe(EmiRecipe recipe);

    /** Takes out the recipes that match, once every plugin has added its own. */
    void removeRecipes(Predicate<EmiRecipe> predicate);
}
