/*
 * Registers GTCEu machine recipes and crafting-table recipes for extended AE parts. Canner recipes
 * fill AE cell housings. Assembler recipes build each extended part from its base AE part plus
 * processors or cards and an HV circuit, with separate upgrade recipes that leave the base part
 * out. Some outputs feed other recipes: the extended pattern provider and IO port are inputs in
 * PftExpandedAeRecipes, and the extended interface is a key in the oversize interface pattern.
 * Shaped and shapeless recipes go through PftCrafting, pairing each pattern symbol with an item id
 * or #tag.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;
import net.miterix.core.common.data.PftRecipe;

public final class PftExtendedAeRecipes {

    private PftExtendedAeRecipes() {}

    public static void init(RecipeOutput provider) {

        // Both canner recipes use the infinite water cover at 600 EU per tick for 100; this one
        // pairs it with a fluid cell housing and takes no fluid.
        PftRecipe.gt(provider, "canner", "infinite_water_cell")
                .itemInputs("ae2:fluid_cell_housing", "gtceu:infinite_water_cover")
                .itemOutputs("extendedae:infinity_water_cell")
                .duration(100).EUt(600).save();

        // Pairs the same cover with an item cell housing instead, and consumes 5000 lava per
        // craft.
        PftRecipe.gt(provider, "canner", "infinite_cobble_cell")
                .itemInputs("ae2:item_cell_housing", "gtceu:infinite_water_cover")
                .inputFluids("minecraft:lava 5000")
                .itemOutputs("extendedae:infinity_cobblestone_cell")
                .duration(100).EUt(600).save();

        // One plain provider, four engineering processors, a SoC and any item in the HV circuit
        // tag make the extended provider, which is the base item of the expanded provider recipe.
        PftRecipe.gt(provider, "assembler", "extended_pattern_provider")
                .itemInputs("ae2:pattern_provider",
                        "4x ae2:engineering_processor",
                        "gtceu:soc",
                        "#gtceu:circuits/hv")
                .itemOutputs("extendedae:ex_pattern_provider")
                .duration(200).EUt(50).save();

        // Mirrors the provider recipe with logic processors in place of engineering processors;
        // two of the interfaces it makes fill the E slots of the oversize interface pattern.
        PftRecipe.gt(provider, "assembler", "extended_interface")
                .itemInputs("ae2:interface",
                        "4x ae2:logic_processor",
                        "gtceu:soc",
                        "#gtceu:circuits/hv")
                .itemOutputs("extendedae:ex_interface")
                .duration(200).EUt(50).save();

        // Same ingredients as the extended provider recipe minus the plain provider, and 180
        // instead of 200, giving the upgrade item rather than the part.
        PftRecipe.gt(provider, "assembler", "extended_pattern_provider_upgrade")
                .itemInputs("4x ae2:engineering_processor",
                        "gtceu:soc",
                        "#gtceu:circuits/hv")
                .itemOutputs("extendedae:pattern_provider_upgrade")
                .duration(180).EUt(50).save();

        // Interface counterpart of the provider upgrade: four logic processors, a SoC and an HV
        // circuit.
        PftRecipe.gt(provider, "assembler", "extended_interface_upgrade")
                .itemInputs("4x ae2:logic_processor",
                        "gtceu:soc",
                        "#gtceu:circuits/hv")
                .itemOutputs("extendedae:interface_upgrade")
                .duration(180).EUt(50).save();

        // Two wireless_connect items per run from an HV casing, two sensors, an emitter and 1000
        // argon, at 8192 EU per tick, the highest rate in this file.
        PftRecipe.gt(provider, "assembler", "gtceu:extended_card")
                .itemInputs("gtceu:hv_machine_casing",
                        "2x gtceu:hv_sensor",
                        "gtceu:hv_emitter")
                .inputFluids("gtceu:argon 1000")
                .itemOutputs("2x extendedae:wireless_connect")
                .duration(200).EUt(8192).save();

        // This and the import bus recipe below share one layout: two base buses, two speed cards
        // and an HV circuit at 512 EU per tick for 100.
        PftRecipe.gt(provider, "assembler", "gtceu:ebus_out")
                .itemInputs("2x ae2:export_bus",
                        "2x ae2:speed_card",
                        "#gtceu:circuits/hv")
                .itemOutputs("extendedae:ex_export_bus_part")
                .EUt(512).duration(100).save();

        PftRecipe.gt(provider, "assembler", "gtceu:ebus_in")
                .itemInputs("2x ae2:import_bus",
                        "2x ae2:speed_card",
                        "#gtceu:circuits/hv")
                .itemOutputs("extendedae:ex_import_bus_part")
                .EUt(512).duration(100).save();

        // Its inputs are the bus recipes' inputs without the buses; circuit(1) adds one more
        // requirement that those two recipes lack.
        PftRecipe.gt(provider, "assembler", "gtceu:ebus_upgrade")
                .itemInputs("2x ae2:speed_card",
                        "#gtceu:circuits/hv")
                .itemOutputs("extendedae:io_bus_upgrade")
                .circuit(1).EUt(512).duration(100).save();

        // One duct tape plus any item in the fluix dust tag makes the packing tape.
        PftRecipe.gt(provider, "assembler", "gtceu:me_packing_tape")
                .itemInputs("gtceu:duct_tape", "#c:dusts/fluix")
                .itemOutputs("extendedae:me_packing_tape")
                .EUt(120).duration(50).save();

        // Two AE drives, two capacity cards and an HV circuit make one extended drive.
        PftRecipe.gt(provider, "assembler", "gtceu:ex_drive")
                .itemInputs("2x ae2:drive",
                        "2x ae2:capacity_card",
                        "#gtceu:circuits/hv")
                .itemOutputs("extendedae:ex_drive")
                .EUt(120).duration(200).save();

        // Built like the bus upgrade: the drive recipe's inputs without the drives, plus
        // circuit(1).
        PftRecipe.gt(provider, "assembler", "gtceu:drive_upgrade")
                .itemInputs("2x ae2:capacity_card",
                        "#gtceu:circuits/hv")
                .circuit(1)
                .itemOutputs("extendedae:drive_upgrade")
                .EUt(120).duration(200).save();

        // Takes three molecular assemblers, more of its base part than any other recipe here,
        // which take one or two.
        PftRecipe.gt(provider, "assembler", "gtceu:ex_molecular_assembler")
                .itemInputs("3x ae2:molecular_assembler",
                        "2x ae2:capacity_card",
                        "#gtceu:circuits/hv")
                .itemOutputs("extendedae:ex_molecular_assembler")
                .EUt(120).duration(200).save();

        // Two IO ports, two capacity cards and one speed card with no circuit; the expanded IO
        // port recipe consumes its output two at a time.
        PftRecipe.gt(provider, "assembler", "gtceu:ex_io_port")
                .itemInputs("2x ae2:io_port",
                        "2x ae2:capacity_card",
                        "ae2:speed_card")
                .itemOutputs("extendedae:ex_io_port")
                .EUt(120).duration(200).save();

        // Compressor recipe turning 64 cookies into one fishbig; at 1 EU per tick, the total
        // energy drawn equals the duration figure.
        PftRecipe.gt(provider, "compressor", "fishbig")
                .itemInputs("64x minecraft:cookie")
                .itemOutputs("extendedae:fishbig")
                .EUt(1).duration(431152000).save();

        // ─── Shaped: Pattern Modifier ──────────────────────────────────
        PftCrafting.shaped(provider, "pattern_modifier_pftextendedaerecipes", "extendedae:pattern_modifier",
                new String[]{
                        "PDP",
                        "AKB",
                        "PCP"
                },
                "P", "#c:plates/ultimet",
                "D", "gtceu:computer_monitor_cover",
                "A", "ae2:logic_processor",
                "K", "#gtceu:circuits/iv",
                "B", "ae2:engineering_processor",
                "C", "ae2:calculation_processor");

        // ─── Shaped: EX Pattern Access Part ────────────────────────────
        PftCrafting.shaped(provider, "ex_pattern_access_part_pftextendedaerecipes", "extendedae:ex_pattern_access_part",
                new String[]{
                        "PL",
                        "Cs"
                },
                "P", "ae2:pattern_access_terminal",
                "L", "ae2:logic_processor",
                "C", "#gtceu:circuits/hv",
                "s", "#c:tools/screwdriver");

        // ─── Shapeless: Tag Storage Bus ────────────────────────────────
        PftCrafting.shapeless(provider, "tag_storage_bus_shapeless_pftextendedaerecipes", "extendedae:tag_storage_bus",
                "ae2:storage_bus", "gtceu:item_tag_filter");

        // ─── Shapeless: Tag Export Bus ─────────────────────────────────
        PftCrafting.shapeless(provider, "tag_export_bus_shapeless_pftextendedaerecipes", "extendedae:tag_export_bus",
                "ae2:export_bus", "gtceu:item_tag_filter");

        // ─── Shapeless: Precise Storage Bus ────────────────────────────
        PftCrafting.shapeless(provider, "precise_storage_bus_shapeless_pftextendedaerecipes", "extendedae:precise_storage_bus",
                "ae2:storage_bus", "gtceu:lv_robot_arm");

        // ─── Shapeless: Precise Export Bus ─────────────────────────────
        PftCrafting.shapeless(provider, "precise_export_bus_shapeless_pftextendedaerecipes", "extendedae:precise_export_bus",
                "ae2:export_bus", "gtceu:lv_robot_arm");

        // ─── Shapeless: Threshold Export Bus ───────────────────────────
        PftCrafting.shapeless(provider, "threshold_export_bus_shapeless_pftextendedaerecipes", "extendedae:threshold_export_bus",
                "ae2:export_bus", "gtceu:item_detector_cover");

        // ─── Shaped: Oversize Interface ────────────────────────────────
        PftCrafting.shaped(provider, "oversize_interface_pftextendedaerecipes", "extendedae:oversize_interface",
                new String[]{
                        "TFT",
                        "EBE",
                        "TAT"
                },
                "T", "#c:plates/titanium",
                "F", "ae2:formation_core",
                "E", "extendedae:ex_interface",
                "B", "gtceu:hv_buffer",
                "A", "ae2:annihilation_core");
    }
}
