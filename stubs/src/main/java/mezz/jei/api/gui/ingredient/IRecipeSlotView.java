package mezz.jei.api.gui.ingredient;

import java.util.stream.Stream;

import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;

/** Stand-in: one slot of a recipe's layout and the stacks it shows. */
public interface IRecipeSlotView {
    Stream<ItemStack> getItemStacks();

    RecipeIngredientRole getRole();

    default boolean isEmpty() {
        return getItemStacks().findAny().isEmpty();
    }
}
