/*
 * Builds the recipes for AE2 processors, interfaces, pattern providers, molecular assemblers and
 * crafting storage. processorInputs assembles a five-entry input list from a printed name, a
 * circuit tier, a part and a wire material. processor turns that list into a circuit-assembler
 * recipe. core emits a shaped crafting recipe whose plates, conveyor tier and output count come
 * from a three-string tier row. init drives these helpers from literal calls and small tier
 * tables, and adds the canner loop itself.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;
import net.miterix.core.common.data.PftRecipe;

public final class PftAe2LoopRecipes {

    private PftAe2LoopRecipes() {
    }

    /**
     * Every processor recipe uses 74 soldering alloy and a duration of 600; only the id, inputs,
     * output and EUt vary. The cast to Object[] hands the array over as the whole argument list.
     */
    private static void processor(RecipeOutput provider, String id, String[] items, String output, long eut) {
        PftRecipe.gt(provider, "circuit_assembler", id).itemInputs((Object[]) items)
            .inputFluids("gtceu:soldering_alloy 74")
            .itemOutputs(output).duration(600).EUt(eut).save();
    }

    /**
     * Entry order is printed processor, printed silicon, circuit tag, the part string, then two
     * fine wires. For example, ("logic", "mv", "#gtceu:resistors", "aluminium") gives "1x
     * ae2:printed_logic_processor", "1x ae2:printed_silicon", "1x #gtceu:circuits/mv",
     * "#gtceu:resistors" and "2x gtceu:fine_aluminium_wire". The part string is used verbatim, so
     * callers put any count prefix into it themselves.
     */
    private static String[] processorInputs(String printed, String circuit, String part, String wire) {
        return new String[] {
            "1x ae2:printed_" + printed + "_processor",
            "1x ae2:printed_silicon",
            "1x #gtceu:circuits/" + circuit,
            part,
            "2x gtceu:fine_" + wire + "_wire"
        };
    }

    public static void init(RecipeOutput provider) {
        // Each processor family steps through MV, HV, EV and IV circuits and aluminium, electrum,
        // niobium-titanium and hssg wire, with outputs rising 6, 8, 10, 12.
        processor(provider, "processor_logicmv", processorInputs("logic", "mv", "#gtceu:resistors", "aluminium"), "6x ae2:logic_processor", 64L);
        processor(provider, "processor_logichv", processorInputs("logic", "hv", "4x #gtceu:resistors", "electrum"), "8x ae2:logic_processor", 256L);
        processor(provider, "processor_logicev", processorInputs("logic", "ev", "1x gtceu:smd_resistor", "niobium_titanium"), "10x ae2:logic_processor", 512L);
        processor(provider, "processor_logiciv", processorInputs("logic", "iv", "1x gtceu:advanced_smd_resistor", "hssg"), "12x ae2:logic_processor", 1028L);

        processor(provider, "processor_calculation2", processorInputs("calculation", "mv", "gtceu:capacitor", "aluminium"), "6x ae2:calculation_processor", 64L);
        processor(provider, "processor_calculation3", processorInputs("calculation", "hv", "4x gtceu:smd_capacitor", "electrum"), "8x ae2:calculation_processor", 256L);
        processor(provider, "processor_calculation4", processorInputs("calculation", "ev", "1x gtceu:smd_capacitor", "niobium_titanium"), "10x ae2:calculation_processor", 512L);
        processor(provider, "processor_calculation5", processorInputs("calculation", "iv", "1x gtceu:advanced_smd_capacitor", "hssg"), "12x ae2:calculation_processor", 1048L);

        processor(provider, "processor_engineering2", processorInputs("engineering", "mv", "#gtceu:inductors", "aluminium"), "6x ae2:engineering_processor", 64L);
        processor(provider, "processor_engineering3", processorInputs("engineering", "hv", "4x gtceu:smd_inductor", "electrum"), "8x ae2:engineering_processor", 256L);
        processor(provider, "processor_engineering4", processorInputs("engineering", "ev", "1x gtceu:smd_inductor", "niobium_titanium"), "10x ae2:engineering_processor", 512L);
        processor(provider, "processor_engineering5", processorInputs("engineering", "iv", "1x gtceu:advanced_smd_inductor", "hssg"), "12x ae2:engineering_processor", 1048L);

        // Each row holds the conveyor tier, plate material and output count, which core reads as
        // tier[0], tier[1] and tier[2].
        String[][] providers = {
            {"lv", "steel", "1"},
            {"mv", "aluminium", "2"},
            {"hv", "stainless_steel", "3"},
            {"ev", "titanium", "4"}
        };
        // Each row yields two recipes, an interface using the glass-block tag and a pattern
        // provider using a crafting table. For the first row, the id "interface_lv" becomes
        // "interface_lv_pft" inside core, with output "1x ae2:interface".
        for (String[] tier : providers) {
            core(provider, "interface_" + tier[0], tier, "#c:glass_blocks", "ae2:interface");
            core(provider, "pattern_provider_" + tier[0], tier, "minecraft:crafting_table", "ae2:pattern_provider");
        }

        // Molecular assemblers start at HV, and their counts jump 1, 4, 16 rather than rising by
        // one per tier.
        String[][] assemblers = {
            {"hv", "stainless_steel", "1"},
            {"ev", "titanium", "4"},
            {"iv", "tungsten_steel", "16"}
        };
        for (String[] tier : assemblers) {
            core(provider, "molecular_assembler_" + tier[0], tier, "ae2:quartz_glass", "ae2:molecular_assembler");
        }

        // Each canner recipe pairs a crafting unit with the same-size cell component. EUt is 4
        // raised to the index, so 1k runs at 1, 4k at 4, 16k at 16, 64k at 64 and 256k at 256.
        // Math.pow returns a double that is cast to long, which is exact for these small powers.
        String[] sizes = {"1", "4", "16", "64", "256"};
        for (int i = 0; i < sizes.length; i++) {
            PftRecipe.gt(provider, "canner", sizes[i] + "k_crafting_storage")
                .itemInputs("ae2:crafting_unit", "ae2:cell_component_" + sizes[i] + "k")
                .itemOutputs("ae2:" + sizes[i] + "k_crafting_storage")
                .duration(100).EUt((long) Math.pow(4, i)).save();
        }
    }

    /**
     * The pattern puts plates in the four corners and glass in the middle of the top and bottom
     * rows. The middle row holds the annihilation core, the conveyor module and the formation
     * core. The output string is the count, "x " and the item, for example "2x
     * ae2:pattern_provider" for the MV row.
     */
    private static void core(RecipeOutput provider, String id, String[] tier, String glass, String output) {
        PftCrafting.shaped(provider, id + "_pft", tier[2] + "x " + output, new String[]{"PGP", "ACF", "PGP"},
            "P", "#c:plates/" + tier[1],
            "G", glass,
            "A", "ae2:annihilation_core",
            "F", "ae2:formation_core",
            "C", "gtceu:" + tier[0] + "_conveyor_module");
    }
}
