/*
 * Registers four assembler recipes for drone range modules 1 to 4, where each module from 2 onward
 * lists the previous module as an input, so the tiers must be crafted in sequence. Each tier moves
 * its sensors, emitter, circuits and plates up one voltage tier (MV, HV, EV, IV) and runs at that
 * tier's GTValues.VA power. Soldering alloy doubles at every step, from 144 to 1152, and duration
 * grows from 400 to 1000 ticks.
 */
package net.miterix.core.common.data.recipe.pft;

import com.gregtechceu.gtceu.api.GTValues;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

/**
 * Assembler recipes for the four drone range modules; each tier after the first consumes the
 * previous module.
 */
public final class PftDroneRecipes {

    private PftDroneRecipes() {}

    /**
     * The recipes are independent builder chains; the link between tiers lies only in their item
     * inputs, not in call order.
     */
    public static void init(RecipeOutput provider) {
        // Tier 1 has no module input and is the only tier that uses red alloy cables.
        PftRecipe.gt(provider, "assembler", "drone_range_module_1")
                .itemInputs(
                        "2x gtceu:mv_sensor",
                        "gtceu:mv_emitter",
                        "4x #gtceu:circuits/mv",
                        "4x gtceu:aluminium_plate",
                        "2x gtceu:red_alloy_single_cable")
                .inputFluids("gtceu:soldering_alloy 144")
                .itemOutputs("phoenixcore:drone_range_module_1")
                .duration(400)
                .EUt(GTValues.VA[GTValues.MV])
                .save();
        // Consumes module 1; solder doubles from 144 to 288 and time rises from 400 to 600 ticks.
        PftRecipe.gt(provider, "assembler", "drone_range_module_2")
                .itemInputs(
                        "phoenixcore:drone_range_module_1",
                        "2x gtceu:hv_sensor",
                        "gtceu:hv_emitter",
                        "4x #gtceu:circuits/hv",
                        "4x gtceu:stainless_steel_plate")
                .inputFluids("gtceu:soldering_alloy 288")
                .itemOutputs("phoenixcore:drone_range_module_2")
                .duration(600)
                .EUt(GTValues.VA[GTValues.HV])
                .save();
        // Consumes module 2; solder doubles again to 576 and time rises to 800 ticks.
        PftRecipe.gt(provider, "assembler", "drone_range_module_3")
                .itemInputs(
                        "phoenixcore:drone_range_module_2",
                        "2x gtceu:ev_sensor",
                        "gtceu:ev_emitter",
                        "4x #gtceu:circuits/ev",
                        "4x gtceu:titanium_plate")
                .inputFluids("gtceu:soldering_alloy 576")
                .itemOutputs("phoenixcore:drone_range_module_3")
                .duration(800)
                .EUt(GTValues.VA[GTValues.EV])
                .save();
        // The only tier that adds a field generator; solder doubles to 1152 over 1000 ticks.
        PftRecipe.gt(provider, "assembler", "drone_range_module_4")
                .itemInputs(
                        "phoenixcore:drone_range_module_3",
                        "2x gtceu:iv_sensor",
                        "gtceu:iv_emitter",
                        "gtceu:iv_field_generator",
                        "4x #gtceu:circuits/iv",
                        "4x gtceu:tungsten_steel_plate")
                .inputFluids("gtceu:soldering_alloy 1152")
                .itemOutputs("phoenixcore:drone_range_module_4")
                .duration(1000)
                .EUt(GTValues.VA[GTValues.IV])
                .save();
    }
}
