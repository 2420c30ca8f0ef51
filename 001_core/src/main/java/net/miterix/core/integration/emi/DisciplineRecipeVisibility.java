/*
 * Decides whether EMI should hide a recipe: one backed by a GT recipe is hidden as soon as any of
 * its conditions reports hiddenInViewer, and anything else stays visible.
 */
package net.miterix.core.integration.emi;

import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.RecipeCondition;

import dev.emi.emi.api.recipe.EmiRecipe;

import net.minecraft.world.item.crafting.RecipeHolder;

public final class DisciplineRecipeVisibility {

    private DisciplineRecipeVisibility() {}

    /** Whether a condition of the backing GT recipe hides this EMI recipe from the viewer. */
    public static boolean hide(EmiRecipe recipe) {
        RecipeHolder<?> backing = recipe.getBackingRecipe();
        // A recipe with no backing recipe, or a non-GT one, is never hidden here.
        return backing != null && backing.value() instanceof GTRecipe gt && hidden(gt);
    }

    public static boolean hidden(GTRecipe gt) {
        for (RecipeCondition<?> condition : gt.conditions) {
            if (condition.hiddenInViewer(gt)) {
                return true;
            }
        }
        return false;
    }
}
