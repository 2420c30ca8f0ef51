/*
 * Registers the AE2 recipes. It builds GregTech machine recipes with PftRecipe.gt, which takes a
 * machine type and a recipe id and then chains inputs, outputs, duration and EUt before save(),
 * and shaped crafting-grid recipes with PftCrafting.shaped. Every recipe is written into the
 * RecipeOutput passed to init, and the class holds no state. Many outputs here are inputs to other
 * recipes in the same method, so the recipes form chains: quartz glass feeds vibrant glass and
 * quartz fibers, mixed fluix dust feeds the autoclave crystals, and energy cells feed dense cells
 * and then the creative cell.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;
import net.miterix.core.common.data.PftRecipe;

public final class PftAe2Recipes {

    private PftAe2Recipes() {}

    /**
     * Called with the data-generation RecipeOutput, this saves every recipe below into it in one
     * pass, returns nothing and keeps nothing on the class.
     */
    public static void init(RecipeOutput provider) {
        // Ingredient strings carry an optional count prefix such as 4x and a leading # for an item
        // tag, and save() at the end of each chain writes the recipe. Here 4 glass blocks and 5
        // certus dusts give 4 quartz glass over 100 at 8 EUt.
        PftRecipe.gt(provider, "alloy_smelter", "gtceu:quartz_glass")
                .itemInputs("4x #c:glass_blocks", "5x #c:dusts/certus_quartz")
                .itemOutputs("4x ae2:quartz_glass")
                .duration(100).EUt(8).save();

        // Consumes the quartz glass from the recipe above: one glass plus 2 glowstone dust yields
        // 2 vibrant glass, so each vibrant glass costs half a quartz glass and one glowstone.
        PftRecipe.gt(provider, "alloy_smelter", "gtceu:vibrant_quartz_glass")
                .itemInputs("ae2:quartz_glass", "2x minecraft:glowstone_dust")
                .itemOutputs("2x ae2:quartz_vibrant_glass")
                .duration(100).EUt(8).save();

        // One TNT and 9000 water become 4 tiny TNT; a fluid is written as its name followed by an
        // amount.
        PftRecipe.gt(provider, "cutter", "gtceu:tiny_tnt")
                .inputFluids("minecraft:water 9000")
                .itemInputs("minecraft:tnt")
                .itemOutputs("4x ae2:tiny_tnt")
                .duration(200).EUt(30).save();

        // Compresses 8 energy cells into one dense cell. The creative cell recipe further down
        // takes 8 dense cells, which is 64 energy cells in all.
        PftRecipe.gt(provider, "compressor", "gtceu:dense_energy_cell")
                .itemInputs("8x ae2:energy_cell")
                .itemOutputs("ae2:dense_energy_cell")
                .duration(100).EUt(30).save();

        // Both canner recipes use a crafting unit as the base, and the second input decides the
        // result: an engineering processor gives the accelerator here and a storage monitor gives
        // the crafting monitor below.
        PftRecipe.gt(provider, "canner", "gtceu:ae2_accelerator")
                .itemInputs("ae2:crafting_unit", "ae2:engineering_processor")
                .itemOutputs("ae2:crafting_accelerator")
                .duration(100).EUt(64).save();

        PftRecipe.gt(provider, "canner", "gtceu:crafting_monitor")
                .itemInputs("ae2:crafting_unit", "ae2:storage_monitor")
                .itemOutputs("ae2:crafting_monitor")
                .duration(100).EUt(4).save();

        // One each of nether quartz, certus quartz and redstone dust gives 3 fluix dust, so the
        // count is one for one; the autoclave recipes below turn this dust into crystals.
        PftRecipe.gt(provider, "mixer", "gtceu:fluix_dust")
                .itemInputs("#c:dusts/nether_quartz", "#c:dusts/certus_quartz", "#c:dusts/redstone")
                .itemOutputs("3x gtceu:fluix_dust")
                .duration(200).EUt(16).save();

        // The gem is named by item id, not by a tag.
        PftRecipe.gt(provider, "polarizer", "gtceu:charged_certus_quartz")
                .itemInputs("gtceu:certus_quartz_gem")
                .itemOutputs("ae2:charged_certus_quartz_crystal")
                .duration(100).EUt(16).save();

        // At 480 EUt this is the highest rate in the method. The pearl it makes is later used by
        // the quantum link and the wireless receiver.
        PftRecipe.gt(provider, "chemical_reactor", "gtceu:fluix_pearl")
                .itemInputs("#c:dusts/fluix", "ender_eye")
                .itemOutputs("ae2:fluix_pearl")
                .duration(200).EUt(480).save();

        // circuit(3) adds a circuit setting of 3 beside the steel plate, and one plate yields 8
        // cable anchors in 20.
        PftRecipe.gt(provider, "extruder", "gtceu:cable_anchor")
                .itemInputs("#c:plates/steel").circuit(3)
                .itemOutputs("8x ae2:cable_anchor")
                .duration(20).EUt(16).save();

        // One certus dust and one quartz glass give 2 quartz fibers.
        PftRecipe.gt(provider, "alloy_smelter", "gtceu:quartz_fibers")
                .itemInputs("#c:dusts/certus_quartz", "ae2:quartz_glass")
                .itemOutputs("2x ae2:quartz_fiber")
                .duration(60).EUt(16).save();

        // The two autoclave variants share input and output and differ only in fluid and time.
        // This one uses 100 water over 200, which at 24 EUt is 4800 per crystal.
        PftRecipe.gt(provider, "autoclave", "gtceu:fluix_crystal")
                .itemInputs("gtceu:fluix_dust")
                .inputFluids("water 100")
                .itemOutputs("ae2:fluix_crystal")
                .duration(200).EUt(24).save();

        // This variant uses 20 distilled water over 100, or 2400 at 24 EUt, which is half the
        // energy and a fifth of the fluid. Its id must differ from the one above because both make
        // the same crystal.
        PftRecipe.gt(provider, "autoclave", "gtceu:fluix_crystal_faster")
                .itemInputs("gtceu:fluix_dust")
                .inputFluids("gtceu:distilled_water 20")
                .itemOutputs("ae2:fluix_crystal")
                .duration(100).EUt(24).save();

        // The three circuit assembler recipes share every input except the printed processor
        // plate. Each takes one printed plate, one printed silicon, an LV circuit, a resistor and
        // 2 tin fine wires, and yields 4 processors.
        PftRecipe.gt(provider, "circuit_assembler", "gtceu:logic_processor")
                .itemInputs("ae2:printed_logic_processor", "ae2:printed_silicon",
                        "#gtceu:circuits/lv", "#gtceu:resistors", "2x #c:fine_wires/tin")
                .itemOutputs("4x ae2:logic_processor")
                .duration(200).EUt(30).save();

        PftRecipe.gt(provider, "circuit_assembler", "gtceu:engineering_processor")
                .itemInputs("ae2:printed_engineering_processor", "ae2:printed_silicon",
                        "#gtceu:circuits/lv", "#gtceu:resistors", "2x #c:fine_wires/tin")
                .itemOutputs("4x ae2:engineering_processor")
                .duration(200).EUt(30).save();

        PftRecipe.gt(provider, "circuit_assembler", "gtceu:calculation_processor")
                .itemInputs("ae2:printed_calculation_processor", "ae2:printed_silicon",
                        "#gtceu:circuits/lv", "#gtceu:resistors", "2x #c:fine_wires/tin")
                .itemOutputs("4x ae2:calculation_processor")
                .duration(200).EUt(30).save();

        // shaped takes the provider, a recipe id, the result, the grid rows and then alternating
        // key and ingredient pairs; every letter used in the rows needs a pair. The
        // frost-reinforced stained steel parts come from the phoenixcore namespace.
        PftCrafting.shaped(provider, "wireless_access_point_pftae2recipes", "ae2:wireless_access_point",
                new String[] { "PWP", "RCR", "PFP" },
                "P", "phoenixcore:frost_reinforced_stained_steel_plate",
                "W", "ae2:wireless_receiver",
                "R", "phoenixcore:frost_reinforced_stained_steel_rod",
                "C", "ae2:calculation_processor",
                "F", "ae2:fluix_glass_cable");

        // Both quantum recipes yield 2 per craft and put the HV field generator in the centre
        // slot.
        PftCrafting.shaped(provider, "quantum_ring_pftae2recipes", "2x ae2:quantum_ring",
                new String[] { "PLP", "EHE", "PLP" },
                "P", "gtceu:titanium_plate",
                "L", "ae2:logic_processor",
                "E", "ae2:engineering_processor",
                "H", "gtceu:hv_field_generator");

        PftCrafting.shaped(provider, "quantum_link_pftae2recipes", "2x ae2:quantum_link",
                new String[] { "GPG", "PHP", "GPG" },
                "G", "ae2:quartz_glass",
                "P", "ae2:fluix_pearl",
                "H", "gtceu:hv_field_generator");

        PftCrafting.shaped(provider, "drive_pftae2recipes", "ae2:drive",
                new String[] { "PEP", "KCK", "PEP" },
                "P", "#c:plates/steel",
                "E", "ae2:engineering_processor",
                "K", "ae2:fluix_glass_cable",
                "C", "#gtceu:circuits/lv");

        PftCrafting.shaped(provider, "chest_pftae2recipes", "ae2:chest",
                new String[] { "GTG", "KCK", "PFP" },
                "G", "ae2:quartz_glass",
                "T", "ae2:terminal",
                "K", "ae2:fluix_glass_cable",
                "C", "#gtceu:circuits/ulv",
                "P", "#c:plates/steel",
                "F", "#c:gems/fluix");

        PftCrafting.shaped(provider, "cell_workbench_pftae2recipes", "ae2:cell_workbench",
                new String[] { "FKL", "PCP", "PPP" },
                "F", "gtceu:item_filter",
                "K", "ae2:fluix_glass_cable",
                "L", "gtceu:fluid_filter",
                "P", "#c:plates/steel",
                "C", "#c:chests/wooden");

        // Takes the drive from the recipe above twice, so one IO port consumes two finished
        // drives.
        PftCrafting.shaped(provider, "io_port_pftae2recipes", "ae2:io_port",
                new String[] { "UGR", "DCD", "PLP" },
                "U", "gtceu:lv_pump",
                "G", "#c:glass_blocks",
                "R", "gtceu:lv_robot_arm",
                "D", "ae2:drive",
                "C", "ae2:fluix_glass_cable",
                "P", "#c:plates/steel",
                "L", "ae2:logic_processor");

        PftCrafting.shaped(provider, "condenser_pftae2recipes", "ae2:condenser",
                new String[] { "PCP", "CHC", "PCP" },
                "P", "#c:plates/stainless_steel",
                "C", "gtceu:hv_electric_piston",
                "H", "#gtceu:circuits/hv");

        PftCrafting.shaped(provider, "energy_acceptor_pftae2recipes", "ae2:energy_acceptor",
                new String[] { "PFP", "FVF", "PFP" },
                "P", "#c:plates/steel",
                "F", "#c:plates/fluix",
                "V", "gtceu:lv_voltage_coil");

        // Both vibrant glass slots use the output of the alloy smelter recipe near the top.
        PftCrafting.shaped(provider, "energy_cell_pftae2recipes", "ae2:energy_cell",
                new String[] { "SPS", "CGC", "SPS" },
                "S", "gtceu:certus_quartz_gem",
                "P", "#c:plates/certus_quartz",
                "C", "gtceu:lv_voltage_coil",
                "G", "ae2:quartz_vibrant_glass");

        PftCrafting.shaped(provider, "crafting_unit_pftae2recipes", "ae2:crafting_unit",
                new String[] { "PCP", "KMK", "PLP" },
                "P", "#c:plates/aluminium",
                "C", "ae2:calculation_processor",
                "K", "ae2:fluix_glass_cable",
                "M", "#gtceu:circuits/mv",
                "L", "ae2:logic_processor");

        // Eight dense cells surround a UV field generator. Through the compressor recipe that is 8
        // × 8 = 64 energy cells.
        PftCrafting.shaped(provider, "creative_energy_cell_pftae2recipes", "ae2:creative_energy_cell",
                new String[] { "CCC", "CUC", "CCC" },
                "C", "ae2:dense_energy_cell",
                "U", "gtceu:uv_field_generator");

        // Rows padded with spaces keep a three-by-three grid, and the blank slots take no item.
        PftCrafting.shaped(provider, "memory_card_pftae2recipes", "ae2:memory_card",
                new String[] { "EC ", "WP ", "   " },
                "E", "ae2:calculation_processor",
                "C", "#gtceu:circuits/lv",
                "W", "#c:fine_wires/gold",
                "P", "#c:plates/iron");

        // In these recipes lowercase keys are used only for tool tags: w here, m and x in the
        // second monitor recipe.
        PftCrafting.shaped(provider, "network_tool_pftae2recipes", "ae2:network_tool",
                new String[] { "wC ", "EP ", "   " },
                "w", "#c:tools/wrench",
                "E", "ae2:calculation_processor",
                "C", "#gtceu:circuits/lv",
                "P", "#ae2:illuminated_panel");

        PftCrafting.shaped(provider, "wireless_receiver_pftae2recipes", "ae2:wireless_receiver",
                new String[] { "CPC", "RSR", "   " },
                "C", "#gtceu:circuits/ev",
                "P", "ae2:fluix_pearl",
                "R", "phoenixcore:frost_reinforced_stained_steel_ingot",
                "S", "gtceu:hv_sensor");

        // The annihilation and formation cores differ only in the dust, nether quartz against
        // certus quartz. The import and export buses and the planes in the terminal recipes
        // consume these cores.
        PftCrafting.shaped(provider, "annihilation_core_pftae2recipes", "ae2:annihilation_core",
                new String[] { "CPB" },
                "C", "#gtceu:circuits/ulv",
                "P", "ae2:logic_processor",
                "B", "#c:dusts/nether_quartz");

        PftCrafting.shaped(provider, "formation_core_pftae2recipes", "ae2:formation_core",
                new String[] { "CPB" },
                "C", "#gtceu:circuits/ulv",
                "P", "ae2:logic_processor",
                "B", "#c:dusts/certus_quartz");

        // This first monitor route fits in a single row of three slots.
        PftCrafting.shaped(provider, "semi_dark_monitor_pftae2recipes", "ae2:semi_dark_monitor",
                new String[] { "WSG" },
                "W", "#c:fine_wires/tin",
                "S", "gtceu:computer_monitor_cover",
                "G", "ae2:quartz_vibrant_glass");

        // The _2 suffix keeps this recipe id apart from the first one, since both produce the
        // semi-dark monitor.
        PftCrafting.shaped(provider, "semi_dark_monitor_pftae2recipes_2", "ae2:semi_dark_monitor",
                new String[] { "mWG", "TCV", "xWG" },
                "m", "#c:tools/mallet",
                "x", "#c:tools/wire_cutter",
                "W", "#c:fine_wires/copper",
                "G", "#c:plates/glass",
                "T", "#c:fine_wires/tin",
                "C", "#gtceu:circuits/lv",
                "V", "ae2:quartz_vibrant_glass");

        // Only two rows are given, each ending in a blank slot.
        PftCrafting.shaped(provider, "wireless_booster_pftae2recipes", "ae2:wireless_booster",
                new String[] { "EC ", "PP " },
                "E", "gtceu:lv_emitter",
                "C", "ae2:fluix_glass_cable",
                "P", "#c:plates/steel");
    }
}
