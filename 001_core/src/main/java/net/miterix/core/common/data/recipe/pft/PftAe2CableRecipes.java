/*
 * Declares the machine recipes that turn fluix materials into AE2 cables. Each recipe is a builder
 * chain started by PftRecipe.gt with a machine type and an id, then closed by save(). The recipes
 * run from glass cable to covered cable and then to the dense and smart variants, so each later
 * recipe consumes an earlier output. init holds no state of its own beyond the RecipeOutput it
 * passes to every chain.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

public final class PftAe2CableRecipes {

    /**
     * Private constructor, since the class only carries a static method.
     */
    private PftAe2CableRecipes() {
    }

    public static void init(RecipeOutput provider) {
        PftRecipe.gt(provider, "assembler", "gtceu:glass_fluix_cable")
            .itemInputs("2x ae2:quartz_fiber", "ae2:fluix_crystal")
            .itemOutputs("3x ae2:fluix_glass_cable")
            .duration(100).EUt(30L).save();

        // Three covering recipes share one input and one output and differ only in the fluid: 144
        // rubber, 36 styrene-butadiene rubber or 72 silicone rubber. All three use duration 150
        // and EUt 8, so their ids are the only other thing that tells them apart.
        PftRecipe.gt(provider, "assembler", "gtceu:covered_fluix_worst")
            .itemInputs("ae2:fluix_glass_cable")
            .inputFluids("gtceu:rubber 144")
            .itemOutputs("ae2:fluix_covered_cable")
            .duration(150).EUt(8L).save();

        PftRecipe.gt(provider, "assembler", "gtceu:covered_fluix_mid")
            .itemInputs("ae2:fluix_glass_cable")
            .inputFluids("gtceu:styrene_butadiene_rubber 36")
            .itemOutputs("ae2:fluix_covered_cable")
            .duration(150).EUt(8L).save();

        PftRecipe.gt(provider, "assembler", "gtceu:covered_fluix_best")
            .itemInputs("ae2:fluix_glass_cable")
            .inputFluids("gtceu:silicone_rubber 72")
            .itemOutputs("ae2:fluix_covered_cable")
            .duration(150).EUt(8L).save();

        // Eight covered cables plus one entry from the LV circuit tag return eight smart cables,
        // one for one.
        PftRecipe.gt(provider, "assembler", "gtceu:smart_cable")
            .itemInputs("8x ae2:fluix_covered_cable", "#gtceu:circuits/lv")
            .itemOutputs("8x ae2:fluix_smart_cable")
            .duration(200).EUt(8L).save();

        // The compressor folds four covered cables into one dense cable, with the longest duration
        // and lowest EUt in this file.
        PftRecipe.gt(provider, "compressor", "gtceu:dense_cable")
            .itemInputs("4x ae2:fluix_covered_cable")
            .itemOutputs("ae2:fluix_covered_dense_cable")
            .duration(400).EUt(2L).save();

        PftRecipe.gt(provider, "assembler", "gtceu:smart_dense")
            .itemInputs("8x ae2:fluix_covered_dense_cable", "#gtceu:circuits/mv")
            .itemOutputs("8x ae2:fluix_smart_dense_cable")
            .duration(200).EUt(8L).save();
    }
}
