/*
 * Registers three GTCEu machine recipes: two alternative routes to blazing drilling fluid in the
 * large chemical reactor, and a calcite generator in the chemical reactor.
 */
package net.miterix.core.common.data.recipe.pft;

import com.gregtechceu.gtceu.api.GTValues;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

/** GTCEu machine recipes for the miner fluid line and calcite. */
public final class PftMinerRecipes {

    private PftMinerRecipes() {}

    /**
     * Both fluid routes take 500 mB of drilling fluid for 200 ticks at half the EV voltage value.
     * The ignisium route needs only two dusts and gives 900 mB, while the base route needs lava,
     * cryo ember fluid and two kinds of dust for 750 mB. The calcite recipe keeps its calcite as a
     * catalyst that is not consumed, so each 360-tick run nets ten calcite from 1000 mB of water
     * and 20 mB of lava.
     */
    public static void init(RecipeOutput provider) {
        // Blazing drilling fluid — large_chemical_reactor.
        PftRecipe.gt(provider, "large_chemical_reactor", "blazing_drilling_fluid_recipe_base")
                .inputFluids("gtceu:drilling_fluid 500",
                        "minecraft:lava 150",
                        "phoenixcore:cryo_ember_fluid 10000")
                .itemInputs("10x phoenixcore:dormant_ember_dust", "2x gtceu:sulfur_dust")
                .outputFluids("phoenixcore:blazing_drilling_fluid 750")
                .duration(200).EUt(GTValues.VA[GTValues.EV] / 2).save();
        // Blazing drilling fluid from ignisium dust.
        PftRecipe.gt(provider, "large_chemical_reactor", "blazing_drilling_fluid_recipe_ignisium")
                .inputFluids("gtceu:drilling_fluid 500")
                .itemInputs("2x phoenixcore:ignisium_dust")
                .outputFluids("phoenixcore:blazing_drilling_fluid 900")
                .duration(200).EUt(GTValues.VA[GTValues.EV] / 2).save();

        // Calcite generator — chemical_reactor.
        PftRecipe.gt(provider, "chemical_reactor", "calcite_generator")
                .notConsumable("minecraft:calcite")
                .inputFluids("minecraft:water 1000", "minecraft:lava 20")
                .itemOutputs("10x minecraft:calcite")
                .duration(360).EUt(GTValues.VA[GTValues.HV] / 2).save();
    }
}
