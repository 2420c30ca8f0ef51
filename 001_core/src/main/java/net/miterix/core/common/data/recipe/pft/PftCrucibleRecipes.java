/*
 * Registers Aether Crucible recipes in three steps run by init: four dimension echo recipes that
 * turn 8000 of a drilling fluid into large batches of raw ores, one common-ores recipe per
 * Discipline value, and the assembler recipe that builds the crucible controller. Echo and
 * discipline recipes start from DisciplineRecipes helpers and are finished here with fluid,
 * circuit, duration and power calls before save(); the controller uses PftRecipe.gt directly.
 * Circuit numbers differ between otherwise similar recipes: the overworld echo sets none, the
 * nether and moon echoes use 1, the end echo uses 2, and the discipline recipes count up from 1.
 */
package net.miterix.core.common.data.recipe.pft;

import com.gregtechceu.gtceu.api.GTValues;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;
import net.miterix.core.common.data.recipe.pft.discipline.Discipline;
import net.miterix.core.common.data.recipe.pft.discipline.DisciplineRecipes;

/**
 * Aether Crucible recipes: dimensional echoes, per-discipline ore recipes and the assembler
 * recipe for the crucible controller itself.
 */
public final class PftCrucibleRecipes {

    private PftCrucibleRecipes() {}

    /**
     * The three steps are independent; init only fixes the order in which their recipes reach
     * provider.
     */
    public static void init(RecipeOutput provider) {
        echoes(provider);
        disciplines(provider);
        controller(provider);
    }

    /**
     * Each echo takes 8000 of a drilling fluid and runs at half of GTValues.VA[GTValues.EV] per
     * tick, for 12000 to 18000 ticks; only the moon echo uses voidic fluid instead of blazing
     * fluid.
     */
    private static void echoes(RecipeOutput provider) {
        // Overworld echo — chalcopyrite, cassiterite, galena, sphalerite, magnetite, gold, silver, ...
        DisciplineRecipes.crucibleAny(provider, "echo_overworld")
                .inputFluids("phoenixcore:blazing_drilling_fluid  8000")
                .itemOutputs(
                        "23x gtceu:raw_chalcopyrite",
                        "18x gtceu:raw_cassiterite",
                        "14x gtceu:raw_galena",
                        "14x gtceu:raw_sphalerite",
                        "29x gtceu:raw_magnetite",
                        "14x minecraft:raw_gold",
                        "14x gtceu:raw_silver",
                        "14x gtceu:raw_pentlandite",
                        "39x gtceu:raw_coal",
                        "23x gtceu:raw_redstone",
                        "23x gtceu:raw_lapis",
                        "14x gtceu:raw_graphite",
                        "23x gtceu:raw_sulfur",
                        "14x gtceu:raw_diamond")
                .duration(15000)
                .EUt(GTValues.VA[GTValues.EV] / 2)
                .save();

        // Nether echo
        DisciplineRecipes.crucibleAny(provider, "echo_nether")
                .inputFluids("phoenixcore:blazing_drilling_fluid  8000")
                .itemOutputs(
                        "29x gtceu:raw_sulfur",
                        "23x gtceu:raw_pyrite",
                        "20x phoenixcore:raw_dormant_ember",
                        "14x gtceu:raw_cinnabar",
                        "29x gtceu:raw_nether_quartz",
                        "23x gtceu:raw_magnetite",
                        "14x gtceu:raw_barite",
                        "14x gtceu:raw_tetrahedrite",
                        "14x gtceu:raw_stibnite",
                        "14x gtceu:raw_bastnasite",
                        "14x gtceu:raw_redstone",
                        "14x gtceu:raw_electrotine",
                        "14x gtceu:raw_saltpeter",
                        "14x minecraft:raw_gold",
                        "14x gtceu:raw_chalcocite",
                        "14x gtceu:raw_sphalerite")
                .duration(17000)
                .EUt(GTValues.VA[GTValues.EV] / 2)
                .circuit(1)
                .save();

        // End echo
        DisciplineRecipes.crucibleAny(provider, "echo_end")
                .inputFluids("phoenixcore:blazing_drilling_fluid  8000")
                .itemOutputs(
                        "17x gtceu:raw_naquadah",
                        "20x phoenixcore:raw_permafrost",
                        "17x gtceu:raw_palladium",
                        "17x gtceu:raw_platinum",
                        "17x gtceu:raw_molybdenite",
                        "29x gtceu:raw_magnetite",
                        "17x gtceu:raw_aluminium",
                        "17x gtceu:raw_plutonium_239",
                        "17x gtceu:raw_chromite",
                        "17x gtceu:raw_vanadium_magnetite",
                        "17x gtceu:raw_lithium",
                        "17x gtceu:raw_scheelite",
                        "17x gtceu:raw_cooperite",
                        "17x gtceu:raw_bornite",
                        "17x gtceu:raw_pitchblende",
                        "17x gtceu:raw_uraninite")
                .circuit(2)
                .duration(18000)
                .EUt(GTValues.VA[GTValues.EV] / 2)
                .save();

        // Moon echo — uses voidic fluid.
        DisciplineRecipes.crucibleAny(provider, "echo_moon")
                .inputFluids("phoenixcore:voidic_drilling_fluid  8000")
                .itemOutputs(
                        "28x gtceu:raw_ilmenite",
                        "28x gtceu:raw_bauxite",
                        "17x phoenixcore:raw_fluorite",
                        "28x gtceu:raw_magnetite",
                        "28x gtceu:raw_cooperite",
                        "12x phoenixcore:raw_nevvonian_iron",
                        "12x phoenixcore:raw_ignisium")
                .duration(12000)
                .circuit(1)
                .EUt(GTValues.VA[GTValues.EV] / 2)
                .save();
    }

    /**
     * Iterates Discipline.values() in declaration order, so each discipline's circuit number is
     * its position plus one: the first gets 1, the second 2, and so on. Reordering or inserting
     * constants in Discipline changes which circuit selects which recipe.
     */
    private static void disciplines(RecipeOutput provider) {
        // One recipe per discipline, each on its own circuit number.
        int circuit = 1;
        for (Discipline d : Discipline.values()) {
            // commonOres gets the discipline and the count 6; its builder is then finished with
            // 2000 distilled water, 6000 ticks and DisciplineRecipes.DEFAULT_EUT. circuit++ passes
            // the current value and then increments, so the numbers run with no gaps.
            DisciplineRecipes.commonOres(provider, d, 6)
                    .inputFluids("gtceu:distilled_water 2000")
                    .circuit(circuit++)
                    .duration(6000)
                    .EUt(DisciplineRecipes.DEFAULT_EUT)
                    .save();
        }
    }

    /**
     * Assembler recipe for the Aether Crucible controller.
     */
    private static void controller(RecipeOutput provider) {
        // The controller costs 288 soldering alloy and full EV recipe power for 600 ticks, twice
        // the per-tick power of the echo recipes.
        PftRecipe.gt(provider, "assembler", "aether_crucible_controller")
                .itemInputs(
                        "1x gtceu:ev_machine_hull",
                        "2x phoenixcore:source_fiber_machine_casing",
                        "1x gtceu:ev_field_generator",
                        "2x gtceu:ev_electric_pump",
                        "4x gtceu:nickel_plate",
                        "4x gtceu:zinc_plate",
                        "2x gtceu:silver_plate")
                .inputFluids("gtceu:soldering_alloy 288")
                .itemOutputs("1x phoenixcore:aether_crucible")
                .duration(600)
                .EUt(GTValues.VA[GTValues.EV])
                .save();
    }
}
