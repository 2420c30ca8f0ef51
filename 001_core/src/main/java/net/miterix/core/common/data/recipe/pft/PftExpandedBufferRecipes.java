/*
 * Registers two assembly_line recipes for expanded ME pattern buffer parts, both running 4000 at
 * the ZPM entry of GTCEu's GTValues.VA voltage table. Each lists the fine uranium rhodium
 * dinaquadide wire as four separate 48x entries, 192 wires in total, with 1152 soldering alloy.
 * Each calls stationResearch with the matching gtceu pattern buffer item.
 */
package net.miterix.core.common.data.recipe.pft;

import com.gregtechceu.gtceu.api.GTValues;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

/**
 * Expanded ME pattern buffer recipes — Assembly Line category.
 */
public final class PftExpandedBufferRecipes {

    private PftExpandedBufferRecipes() {}

    /**
     * The buffer takes a ZPM dual input hatch, emitters, pattern providers, interfaces and cards
     * with 4000 lubricant. The proxy takes a machine hull, sensors and quantum link parts with
     * 2000 lubricant. Their stationResearch calls differ only in the item and the third argument,
     * 16 versus 32.
     */
    public static void init(RecipeOutput provider) {
        // ─── Assembly Line: Expanded ME Pattern Buffer ─────────────────
        PftRecipe.gt(provider, "assembly_line", "expanded_me_pattern_buffer")
                .itemInputs(
                        "gtceu:zpm_dual_input_hatch",
                        "2x gtceu:zpm_emitter",
                        "4x #gtceu:circuits/zpm",
                        "4x ae2:pattern_provider",
                        "4x ae2:interface",
                        "8x ae2:speed_card",
                        "4x ae2:capacity_card",
                        "48x gtceu:fine_uranium_rhodium_dinaquadide_wire",
                        "48x gtceu:fine_uranium_rhodium_dinaquadide_wire",
                        "48x gtceu:fine_uranium_rhodium_dinaquadide_wire",
                        "48x gtceu:fine_uranium_rhodium_dinaquadide_wire")
                .inputFluids("gtceu:soldering_alloy 1152", "gtceu:lubricant 4000")
                .itemOutputs("phoenixcore:expanded_me_pattern_buffer")
                .stationResearch("gtceu:me_pattern_buffer", 30, 16, 32000, null)
                .duration(4000).EUt(GTValues.VA[GTValues.ZPM]).save();

// ─── Assembly Line: Expanded ME Pattern Buffer Proxy ───────────
        PftRecipe.gt(provider, "assembly_line", "expanded_me_pattern_buffer_proxy")
                .itemInputs(
                        "gtceu:zpm_machine_hull",
                        "4x gtceu:zpm_sensor",
                        "2x #gtceu:circuits/zpm",
                        "2x ae2:quantum_link",
                        "4x ae2:quantum_ring",
                        "48x gtceu:fine_uranium_rhodium_dinaquadide_wire",
                        "48x gtceu:fine_uranium_rhodium_dinaquadide_wire",
                        "48x gtceu:fine_uranium_rhodium_dinaquadide_wire",
                        "48x gtceu:fine_uranium_rhodium_dinaquadide_wire")
                .inputFluids("gtceu:soldering_alloy 1152", "gtceu:lubricant 2000")
                .itemOutputs("phoenixcore:expanded_me_pattern_buffer_proxy")
                .stationResearch("gtceu:me_pattern_buffer_proxy", 30, 32, 32000, null)
                .duration(4000).EUt(GTValues.VA[GTValues.ZPM]).save();
    }
}
