/*
 * Registers one assembler recipe that turns four leather, two ender eyes and 2000 ender air into
 * an ender bag, at 2048 EU per tick for 100.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

public final class PftEnderBagRecipes {
    private PftEnderBagRecipes() {
    }

    public static void init(RecipeOutput provider) {

        PftRecipe.gt(provider, "assembler", "ender_bag")
                .itemInputs("4x minecraft:leather", "2x minecraft:ender_eye")
                .inputFluids("gtceu:ender_air 2000")
                .itemOutputs("enderchests:ender_bag")
                .duration(100).EUt(2048)
                .save();
    }
}
