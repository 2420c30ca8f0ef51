package dev.emi.emi.api.recipe;

import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;

import org.jetbrains.annotations.Nullable;

/** Stand-in: a recipe as EMI shows it: its category, stacks, card size and widgets, and the game recipe behind it. */
public interface EmiRecipe {
    EmiRecipeCategory getCategory();

    @Nullable
    ResourceLocation getId();

    List<EmiIngredient> getInputs();

    List<EmiStack> getOutputs();

    default List<EmiIngredient> getCatalysts() {
        return List.of();
    }

    default int getDisplayWidth() {
        return 118;
    }

    default int getDisplayHeight() {
        return 54;
    }

    /** Lays the recipe's card out. */
    default void addWidgets(WidgetHolder widgets) {}

    @Nullable
    default RecipeHolder<?> getBackingRecipe() {
        return null;
    }
}
