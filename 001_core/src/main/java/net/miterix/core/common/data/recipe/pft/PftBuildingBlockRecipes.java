package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

/**
 * Building block recipes, each with a base machine recipe and a construction core variant. Uses
 * {@link PftRecipe#gt} for the GT-controller recipes.
 */
public final class PftBuildingBlockRecipes {

    private PftBuildingBlockRecipes() {}

    /**
     * Both recipes share the same item inputs and both set circuit 1, so the circuit must be set
     * to 1 in either machine.
     */
    public static void init(RecipeOutput provider) {
        // skystone_dust
        PftRecipe.gt(provider, "mixer", "skystone_dust")
                .itemInputs("gtceu:stone_dust", "#c:dusts/certus_quartz")
                .itemOutputs("2x ae2:sky_dust")
                .circuit(1).EUt(2L).duration(20).save();

        // Four times the mixer yield, 2 to 8, at the same 2 EU/t rather than the 8 EU/t other core
        // recipes use.
        PftRecipe.gt(provider, "construction_core", "skystone_dust")
                .itemInputs("gtceu:stone_dust", "#c:dusts/certus_quartz")
                .itemOutputs("8x ae2:sky_dust")
                .inputFluids("gtceu:construction_foam 100")
                .circuit(1).EUt(2L).duration(20).save();
    }
}
