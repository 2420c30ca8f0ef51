/*
 * Adds four assembler recipes for blank patterns that share steel plates, red-alloy fine wire and
 * an MV circuit. They differ only in the polymer plate, the output count and EUt. Moving from
 * polyethylene to PVC, PTFE and polybenzimidazole raises the output from 1 to 4, 16 and 64. The
 * last two run at EUt 480 instead of 120, and all four keep duration 200.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

public final class PftAe2PatternRecipes {

    private PftAe2PatternRecipes() {
    }

    public static void init(RecipeOutput provider) {
        // This base recipe, with polyethylene, yields a single pattern.
        PftRecipe.gt(provider, "assembler", "gtceu:blank_pattern")
            .itemInputs("3x #c:plates/steel", "2x #c:plates/polyethylene", "4x #c:fine_wires/red_alloy", "#gtceu:circuits/mv")
            .itemOutputs("ae2:blank_pattern")
            .duration(200).EUt(120L).save();

        PftRecipe.gt(provider, "assembler", "gtceu:blank_pattern_good")
            .itemInputs("3x #c:plates/steel", "2x #c:plates/polyvinyl_chloride", "4x #c:fine_wires/red_alloy", "#gtceu:circuits/mv")
            .itemOutputs("4x ae2:blank_pattern")
            .duration(200).EUt(120L).save();

        // From here on EUt rises to 480 while the other inputs stay unchanged.
        PftRecipe.gt(provider, "assembler", "gtceu:blank_pattern_better")
            .itemInputs("3x #c:plates/steel", "2x #c:plates/polytetrafluoroethylene", "4x #c:fine_wires/red_alloy", "#gtceu:circuits/mv")
            .itemOutputs("16x ae2:blank_pattern")
            .duration(200).EUt(480L).save();

        PftRecipe.gt(provider, "assembler", "gtceu:blank_pattern_best")
            .itemInputs("3x #c:plates/steel", "2x #c:plates/polybenzimidazole", "4x #c:fine_wires/red_alloy", "#gtceu:circuits/mv")
            .itemOutputs("64x ae2:blank_pattern")
            .duration(200).EUt(480L).save();
    }
}
