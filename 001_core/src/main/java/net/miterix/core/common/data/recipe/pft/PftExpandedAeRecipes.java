/*
 * Adds three assembler recipes for expanded AE parts. The provider and its upgrade use the same 16
 * engineering processors, two SoCs and one IV circuit. The provider also consumes the extended
 * pattern provider made in PftExtendedAeRecipes and runs 200 instead of 180. The IO port is built
 * from two extended IO ports and cards at 120 EU per tick.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

/**
 * ExpandedAE compatibility recipes — pattern provider, its upgrade and the IO port (assembler).
 */
public final class PftExpandedAeRecipes {

    private PftExpandedAeRecipes() {}

    /**
     * Ingredient strings use "Nx" for a count and a leading # for a tag, so "#gtceu:circuits/iv"
     * accepts any item in that tag.
     */
    public static void init(RecipeOutput provider) {
        // ─── Assembler: Expanded Pattern Provider ──────────────────────
        PftRecipe.gt(provider, "assembler", "expanded_pattern_provider")
                .itemInputs("extendedae:ex_pattern_provider",
                        "16x ae2:engineering_processor",
                        "2x gtceu:soc",
                        "#gtceu:circuits/iv")
                .itemOutputs("expandedae:exp_pattern_provider")
                .duration(200).EUt(50).save();

        // ─── Assembler: Expanded Pattern Provider Upgrade ──────────────
        PftRecipe.gt(provider, "assembler", "expanded_pattern_provider_upgrade")
                .itemInputs("16x ae2:engineering_processor",
                        "2x gtceu:soc",
                        "#gtceu:circuits/iv")
                .itemOutputs("expandedae:exp_pattern_provider_upgrade")
                .duration(180).EUt(50).save();

        // ─── Assembler: Expanded IO Port ───────────────────────────────
        PftRecipe.gt(provider, "assembler", "gtceu:exp_io_port")
                .itemInputs("2x extendedae:ex_io_port",
                        "8x ae2:capacity_card",
                        "4x ae2:speed_card")
                .itemOutputs("expandedae:exp_io_port")
                .EUt(120).duration(200).save();
    }
}
