/*
 * Registers two assembler recipes that turn GregTech detector covers into voiding covers, each
 * taking 100 ticks at 30 EU/t.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

/**
 * Assembler recipes for the fluid and item voiding covers.
 */
public final class PftComponentsRecipes {

    private PftComponentsRecipes() {}

    /**
     * Saves both recipes into provider; they share no state, so neither depends on the other.
     */
    public static void init(RecipeOutput provider) {
        // The fluid version pairs the fluid detector cover with a bronze fluid pipe and two steel
        // screws.
        PftRecipe.gt(provider, "assembler", "fluid_voiding_cover")
                .itemInputs(
                        "2x #c:screws/steel",
                        "gtceu:fluid_detector_cover",
                        "gtceu:bronze_normal_fluid_pipe")
                .itemOutputs("gtceu:fluid_voiding_cover")
                .duration(100)
                .EUt(30L)
                .save();
        // The item version swaps in the item detector cover, and a hopper in place of the pipe.
        PftRecipe.gt(provider, "assembler", "item_voiding_cover")
                .itemInputs(
                        "2x #c:screws/steel",
                        "gtceu:item_detector_cover",
                        "hopper")
                .itemOutputs("gtceu:item_voiding_cover")
                .duration(100)
                .EUt(30L)
                .save();
    }
}
