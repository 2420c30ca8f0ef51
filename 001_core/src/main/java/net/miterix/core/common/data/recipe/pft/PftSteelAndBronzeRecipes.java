/*
 * Registers a batch of crafting-grid and GregTech machine recipes built around steel, bronze,
 * furnace tiers and machine casings. Every statement in init passes the same RecipeOutput to one
 * of two helpers. PftRecipe.gt opens a machine-recipe builder that is chained through inputs,
 * outputs, duration and energy and then closed with save(). PftCrafting.shaped and
 * PftCrafting.shapeless take a recipe id, an output id (optionally prefixed with a count such as
 * "2x ") and the ingredients. The class keeps no state of its own. Recipes depend on one another
 * only through the item id strings they share, so the results of one call are never passed into
 * another.
 */
package net.miterix.core.common.data.recipe.pft;

import com.gregtechceu.gtceu.api.GTValues;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;
import net.miterix.core.common.data.PftRecipe;

/**
 * Holds only static registration code. Being final with a private constructor, it is used solely
 * through init.
 */
public final class PftSteelAndBronzeRecipes {

    /**
     * Blocks instantiation, since nothing in the class needs an instance.
     */
    private PftSteelAndBronzeRecipes() {}

    /**
     * Adds this group's recipes to provider in one pass. Each statement is a standalone call whose
     * first argument is provider. Items made by one recipe, such as a copper furnace or a steam
     * machine casing, are used by later recipes only as id strings, not as objects.
     */
    public static void init(RecipeOutput provider) {


            // Compressor route to the rubber plate: one sticky resin becomes one plate in 250
            // ticks at 12 EU/t, which is 3000 EU in total (250 × 12). The third argument is the
            // recipe id. save() closes the builder chain, as it does for every gt builder in this
            // method.
            PftRecipe.gt(provider, "compressor", "rubber_sheet1")
                    .itemInputs("1x gtceu:sticky_resin")
                    .itemOutputs("1x gtceu:rubber_plate")
                    .duration(250).EUt(12L).save();

            PftCrafting.shaped(
                    provider,
                    "copper_furnace",
                    "ironfurnaces:copper_furnace",
                    new String[]{"IPI","PFP","IPI"},
                    "I","minecraft:copper_ingot",
                    "P","gtceu:copper_plate",
                    "F","minecraft:furnace"
            );

            // Wrought iron ingots and plates surround the copper furnace from the recipe above.
            PftCrafting.shaped(
                    provider,
                    "iron_furnace",
                    "ironfurnaces:iron_furnace",
                    new String[]{"IPI","PFP","IPI"},
                    "I","gtceu:wrought_iron_ingot",
                    "P","gtceu:wrought_iron_plate",
                    "F","ironfurnaces:copper_furnace"
            );

            // Silver parts surround the iron furnace.
            PftCrafting.shaped(
                    provider,
                    "silver_furnace",
                    "ironfurnaces:silver_furnace",
                    new String[]{"IPI","PFP","IPI"},
                    "I","gtceu:silver_ingot",
                    "P","gtceu:silver_plate",
                    "F","ironfurnaces:iron_furnace"
            );

            // The gold furnace takes aurum steel ingots and plates around the silver furnace.
            PftCrafting.shaped(
                    provider,
                    "gold_furnace",
                    "ironfurnaces:gold_furnace",
                    new String[]{"IPI","PFP","IPI"},
                    "I","phoenixcore:aurum_steel_ingot",
                    "P","phoenixcore:aurum_steel_plate",
                    "F","ironfurnaces:silver_furnace"
            );

            // The layout changes to CDP/DFD/PDC. Cut gems sit in the top-left and bottom-right
            // corners, plates in the other two corners, four diamonds on the edges and the gold
            // furnace in the centre.
            PftCrafting.shaped(
                    provider,
                    "diamond_furnace",
                    "ironfurnaces:diamond_furnace",
                    new String[]{"CDP","DFD","PDC"},
                    "C","gtceu:diamond_princess_cut",
                    "D","minecraft:diamond",
                    "P","gtceu:diamond_plate",
                    "F","ironfurnaces:gold_furnace"
            );

            // Same layout as the diamond tier, built from emerald parts around the diamond
            // furnace, which makes this the last link of the chain.
            PftCrafting.shaped(
                    provider,
                    "emerald_furnace",
                    "ironfurnaces:emerald_furnace",
                    new String[]{"CEP","EFE","PEC"},
                    "C","gtceu:emerald_princess_cut",
                    "E","minecraft:emerald",
                    "P","gtceu:emerald_plate",
                    "F","ironfurnaces:diamond_furnace"
            );

            // The upgrade items form a chain of their own. PIP/IUI/PIP puts plates in the corners,
            // ingots on the edges and the U item in the centre. Here U is cobblestone, so this
            // first upgrade needs no earlier tier.
            PftCrafting.shaped(
                    provider,
                    "stone_to_copper_upgrade",
                    "ironfurnaces:upgrade_copper",
                    new String[]{"PIP","IUI","PIP"},
                    "P","gtceu:copper_plate",
                    "I","minecraft:copper_ingot",
                    "U","minecraft:cobblestone"
            );

            PftCrafting.shaped(
                    provider,
                    "copper_to_iron_upgrade",
                    "ironfurnaces:upgrade_iron2",
                    new String[]{"PIP","IUI","PIP"},
                    "P","gtceu:wrought_iron_plate",
                    "I","gtceu:wrought_iron_ingot",
                    "U","minecraft:copper_ingot"
            );

            PftCrafting.shaped(
                    provider,
                    "iron_to_silver_upgrade",
                    "ironfurnaces:upgrade_silver2",
                    new String[]{"PIP","IUI","PIP"},
                    "P","gtceu:silver_plate",
                    "I","gtceu:silver_ingot",
                    "U","gtceu:wrought_iron_ingot"
            );

            PftCrafting.shaped(
                    provider,
                    "silver_to_gold_upgrade",
                    "ironfurnaces:upgrade_gold2",
                    new String[]{"PIP","IUI","PIP"},
                    "P","phoenixcore:aurum_steel_plate",
                    "I","phoenixcore:aurum_steel_ingot",
                    "U","gtceu:silver_ingot"
            );

            // DPC/DUD/CPD gives four D items (top-left, middle-left, middle-right, bottom-right),
            // two plates, two cut gems, and the aurum steel ingot from the previous upgrade in the
            // centre.
            PftCrafting.shaped(
                    provider,
                    "gold_to_diamond_upgrade",
                    "ironfurnaces:upgrade_diamond",
                    new String[]{"DPC","DUD","CPD"},
                    "D","minecraft:diamond",
                    "P","gtceu:diamond_plate",
                    "C","gtceu:diamond_princess_cut",
                    "U","phoenixcore:aurum_steel_ingot"
            );

            // Same layout as the diamond upgrade. D is bound to the emerald item, C to the
            // diamond_emerald_cut id and U to a diamond, the D item of the previous upgrade.
            PftCrafting.shaped(
                    provider,
                    "diamond_to_emerald_upgrade",
                    "ironfurnaces:upgrade_emerald",
                    new String[]{"DPC","DUD","CPD"},
                    "D","minecraft:emerald",
                    "P","gtceu:emerald_plate",
                    "C","gtceu:diamond_emerald_cut",
                    "U","minecraft:diamond"
            );

            {
                // The braces give out and in a block scope, so every block below can declare the
                // same two names again. Here one coal dust and one iron-source item make one steel
                // dust. The two calls share the locals and differ only in the iron source.
                // Shapeless arguments are the id, the output, then any number of ingredients.
                String out = "gtceu:steel_dust";
                String in = "1x gtceu:coal_dust";
                // The suffixes _2 to _13 on this base id keep the thirteen steel dust recipes in
                // this method distinct, since every one of them outputs gtceu:steel_dust. Any
                // further variant needs a new suffix.
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes", out, in, "gtceu:iron_dust");
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_2", out, in, "gtceu:wrought_iron_dust");
            }


            {
                // Three sugar cane, given as one counted ingredient entry, make one paper.
                String out = "minecraft:paper";
                String in = "3x minecraft:sugar_cane";
                // No ingredients follow in, so the sugar cane entry is the whole recipe.
                PftCrafting.shapeless(provider, "paper_shapeless_pftsteelandbronzerecipes", out, in);
            }


            {
                // Same pairing as the first steel block, with vanilla coal in place of coal dust.
                // It uses ids _3 and _4, and the iron sources are listed in the opposite order.
                String out = "gtceu:steel_dust";
                String in = "1x minecraft:coal";
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_3", out, in, "gtceu:wrought_iron_dust");
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_4", out, in, "gtceu:iron_dust");
            }


            {
                // Six glass panes make one glass tube.
                String out = "gtceu:glass_tube";
                String in = "6x minecraft:glass_pane";
                PftCrafting.shapeless(provider, "glass_tube_shapeless_pftsteelandbronzerecipes", out, in);
            }


            {
                // One obsidian becomes one crying obsidian, with no other ingredient.
                String out = "minecraft:crying_obsidian";
                String in = "1x minecraft:obsidian";
                PftCrafting.shapeless(provider, "crying_obsidian_shapeless_pftsteelandbronzerecipes", out, in);
            }


            {
                // The mortar is an item tag, so any item in #c:tools/mortar fits. Combined with
                // one dormant ember ingot, it gives one dormant ember dust.
                String out = "phoenixcore:dormant_ember_dust";
                PftCrafting.shapeless(provider, "dormant_ember_dust_shapeless_pftsteelandbronzerecipes", out, "#c:tools/mortar", "phoenixcore:dormant_ember_ingot");
            }


            {
                // Five inputs (three copper dust, one tin dust and one dormant ember dust) give
                // four fiery bronze dust. The ember dust comes from the block above, and the
                // plates, rods, pipes and gears used by most recipes below are named after this
                // material.
                String out = "4x phoenixcore:fiery_bronze_dust";
                PftCrafting.shapeless(provider, "fiery_bronze_dust_shapeless_pftsteelandbronzerecipes", out, "3x gtceu:copper_dust", "1x gtceu:tin_dust", "1x phoenixcore:dormant_ember_dust");
            }


            {
                // Any item in the gtceu:circuits tag turns into one programmed circuit.
                String out = "1x gtceu:programmed_circuit";
                PftCrafting.shapeless(provider, "programmed_circuit_shapeless_pftsteelandbronzerecipes", out, "#gtceu:circuits");
            }


            {
                // Three iron dust and one tin dust (written without a count prefix) give four tin
                // alloy dust.
                String out = "4x gtceu:tin_alloy_dust";
                PftCrafting.shapeless(provider, "tin_alloy_dust_shapeless_pftsteelandbronzerecipes", out, "3x gtceu:iron_dust", "gtceu:tin_dust");
            }


            {
                // Four redstone and one copper dust give a single red alloy dust.
                String out = "1x gtceu:red_alloy_dust";
                String in = "4x minecraft:redstone";
                PftCrafting.shapeless(provider, "red_alloy_dust_shapeless_pftsteelandbronzerecipes", out, in, "1x gtceu:copper_dust");
            }


            {
                // Six inputs (2 steel dust, 1 gold dust, 2 dormant ember dust and 1 aurum wood
                // dust) give five aurum steel dust. The steel dust comes from the steel blocks in
                // this method, and the aurum wood dust from the recipe near the end.
                String out = "5x phoenixcore:aurum_steel_dust";
                PftCrafting.shapeless(provider, "aurum_steel_dust_shapeless_pftsteelandbronzerecipes", out, "2x gtceu:steel_dust", "1x gtceu:gold_dust", "2x phoenixcore:dormant_ember_dust", "1x phoenixcore:aurum_wood_dust");
            }


            // Hand route to a wood plate. The recipe is a single middle column with the hammer tag
            // on top and two planks below it, and any item in #minecraft:planks fits.
            PftCrafting.shaped(
                    provider,
                    "wood_plate_pftsteelandbronzerecipes",
                    "gtceu:wood_plate",
                    new String[]{" L "," S "," S "},
                    "S","#minecraft:planks",
                    "L","#c:tools/hammer"
            );

            // SPS/PCP/SLS puts four steam machine casings in the corners, dense steel plates on
            // the top, left and right edges, a fiery bronze gear at bottom middle and the hp steam
            // compressor in the centre.
            PftCrafting.shaped(
                    provider,
                    "large_steam_compressor_pftsteelandbronzerecipes",
                    "gtceu:large_steam_compressor",
                    new String[]{"SPS","PCP","SLS"},
                    "S","gtceu:steam_machine_casing",
                    "L","phoenixcore:fiery_bronze_gear",
                    "P","gtceu:dense_steel_plate",
                    "C","gtceu:hp_steam_compressor"
            );

            // Hand counterpart of the compressor recipe at the top. The column holds two sticky
            // resin, so the hand route costs two resin per plate where the compressor costs one.
            PftCrafting.shaped(
                    provider,
                    "rubber_plate_pftsteelandbronzerecipes",
                    "gtceu:rubber_plate",
                    new String[]{" L "," S "," S "},
                    "S","gtceu:sticky_resin",
                    "L","#c:tools/hammer"
            );

            // Seven fiery bronze plates, glass in the centre and a bronze brick casing at bottom
            // middle.
            PftCrafting.shaped(
                    provider,
                    "lp_steam_liquid_boiler_pftsteelandbronzerecipes",
                    "gtceu:lp_steam_liquid_boiler",
                    new String[]{"PPP","PBP","PWP"},
                    "P","phoenixcore:fiery_bronze_plate",
                    "W","gtceu:bronze_brick_casing",
                    "B","minecraft:glass"
            );

            // The wrench tag sits in the centre among five plates, and the bottom row is bricks,
            // furnace, bricks.
            PftCrafting.shaped(
                    provider,
                    "lp_steam_solid_boiler_pftsteelandbronzerecipes",
                    "gtceu:lp_steam_solid_boiler",
                    new String[]{"PPP","PTP","GBG"},
                    "P","phoenixcore:fiery_bronze_plate",
                    "B","minecraft:furnace",
                    "G","minecraft:bricks",
                    "T","#c:tools/wrench"
            );

            // Top row is glass, the middle row three silver plates, and the bottom row two small
            // fiery bronze pipes on either side of the brick casing.
            PftCrafting.shaped(
                    provider,
                    "lp_steam_solar_boiler_pftsteelandbronzerecipes",
                    "gtceu:lp_steam_solar_boiler",
                    new String[]{"BBB","PPP","FWF"},
                    "P","gtceu:silver_plate",
                    "W","gtceu:bronze_brick_casing",
                    "B","minecraft:glass",
                    "F","phoenixcore:fiery_bronze_small_fluid_pipe"
            );

            // Six small pipes fill the top and bottom rows. The middle row is the piston tag, the
            // brick casing and glass.
            PftCrafting.shaped(
                    provider,
                    "lp_steam_extractor_pftsteelandbronzerecipes",
                    "gtceu:lp_steam_extractor",
                    new String[]{"FFF","ZWB","FFF"},
                    "W","gtceu:bronze_brick_casing",
                    "B","minecraft:glass",
                    "F","phoenixcore:fiery_bronze_small_fluid_pipe",
                    "Z","#c:pistons"
            );

            // Diamonds in both top corners, five small pipes, the bronze machine casing in the
            // centre and a piston at bottom middle.
            PftCrafting.shaped(
                    provider,
                    "lp_steam_macerator_pftsteelandbronzerecipes",
                    "gtceu:lp_steam_macerator",
                    new String[]{"PFP","FWF","FZF"},
                    "P","minecraft:diamond",
                    "W","gtceu:bronze_machine_casing",
                    "F","phoenixcore:fiery_bronze_small_fluid_pipe",
                    "Z","#c:pistons"
            );

            // Two pistons flank the machine casing, and six small pipes fill the top and bottom
            // rows.
            PftCrafting.shaped(
                    provider,
                    "lp_steam_compressor_pftsteelandbronzerecipes",
                    "gtceu:lp_steam_compressor",
                    new String[]{"FFF","ZWZ","FFF"},
                    "W","gtceu:bronze_machine_casing",
                    "F","phoenixcore:fiery_bronze_small_fluid_pipe",
                    "Z","#c:pistons"
            );

            // A piston at top middle and an anvil at bottom middle surround the machine casing,
            // with pipes in the other six cells.
            PftCrafting.shaped(
                    provider,
                    "lp_steam_forge_hammer_pftsteelandbronzerecipes",
                    "gtceu:lp_steam_forge_hammer",
                    new String[]{"FZF","FWF","FAF"},
                    "W","gtceu:bronze_machine_casing",
                    "F","phoenixcore:fiery_bronze_small_fluid_pipe",
                    "Z","#c:pistons",
                    "A","minecraft:anvil"
            );

            // Seven pipes surround the brick casing, with a furnace at bottom middle.
            PftCrafting.shaped(
                    provider,
                    "lp_steam_furnace_pftsteelandbronzerecipes",
                    "gtceu:lp_steam_furnace",
                    new String[]{"FFF","FWF","FAF"},
                    "W","gtceu:bronze_brick_casing",
                    "F","phoenixcore:fiery_bronze_small_fluid_pipe",
                    "A","minecraft:furnace"
            );

            // Two furnaces flank the brick casing in the middle row, and six pipes fill the outer
            // rows.
            PftCrafting.shaped(
                    provider,
                    "lp_steam_alloy_smelter_pftsteelandbronzerecipes",
                    "gtceu:lp_steam_alloy_smelter",
                    new String[]{"FFF","AWA","FFF"},
                    "W","gtceu:bronze_brick_casing",
                    "F","phoenixcore:fiery_bronze_small_fluid_pipe",
                    "A","minecraft:furnace"
            );

            // The same four kinds of item as the macerator, but with pistons in both top corners,
            // diamonds in both bottom corners and four pipes.
            PftCrafting.shaped(
                    provider,
                    "lp_steam_rock_crusher_pftsteelandbronzerecipes",
                    "gtceu:lp_steam_rock_crusher",
                    new String[]{"ZFZ","FWF","PFP"},
                    "P","minecraft:diamond",
                    "W","gtceu:bronze_machine_casing",
                    "F","phoenixcore:fiery_bronze_small_fluid_pipe",
                    "Z","#c:pistons"
            );

            // Unlike the other steam machines, this uses normal fluid pipes and small fiery bronze
            // gears (bottom corners), with diamonds in the top corners around the brick casing.
            PftCrafting.shaped(
                    provider,
                    "lp_steam_miner_pftsteelandbronzerecipes",
                    "gtceu:lp_steam_miner",
                    new String[]{"PFP","FWF","ZFZ"},
                    "P","minecraft:diamond",
                    "W","gtceu:bronze_brick_casing",
                    "F","phoenixcore:fiery_bronze_normal_fluid_pipe",
                    "Z","phoenixcore:small_fiery_bronze_gear"
            );

            // Yields two casings. The hammer and wrench tags sit in the middle column among six
            // plates, with bricks in the centre. The welder recipe near the end makes the same two
            // casings from six plates and one brick, with no tools.
            PftCrafting.shaped(
                    provider,
                    "steam_machine_casing_pftsteelandbronzerecipes",
                    "2x gtceu:steam_machine_casing",
                    new String[]{"PFP","PZP","PWP"},
                    "P","phoenixcore:fiery_bronze_plate",
                    "W","#c:tools/wrench",
                    "F","#c:tools/hammer",
                    "Z","minecraft:bricks"
            );

            // Same layout and yield of two as the steam machine casing, with a steel frame in
            // place of the bricks.
            PftCrafting.shaped(
                    provider,
                    "industrial_steam_casing_pftsteelandbronzerecipes",
                    "2x gtceu:industrial_steam_casing",
                    new String[]{"PFP","PZP","PWP"},
                    "P","phoenixcore:fiery_bronze_plate",
                    "W","#c:tools/wrench",
                    "F","#c:tools/hammer",
                    "Z","gtceu:steel_frame"
            );

            // Four plates, four rods and a frame make two firebox casings. The welder recipe near
            // the end makes two from three rods, three plates and the frame.
            PftCrafting.shaped(
                    provider,
                    "bronze_firebox_casing_pftsteelandbronzerecipes",
                    "2x gtceu:bronze_firebox_casing",
                    new String[]{"PRP","RFR","PRP"},
                    "P","phoenixcore:fiery_bronze_plate",
                    "F","phoenixcore:fiery_bronze_frame",
                    "R","phoenixcore:fiery_bronze_rod"
            );

            // The phoenix feather conversions start here: a full grid of nine feathers gives 17
            // tantalite ore.
            PftCrafting.shaped(
                    provider,
                    "tantalite_ore_pftsteelandbronzerecipes",
                    "17x gtceu:tantalite_ore",
                    new String[]{"PPP","PPP","PPP"},
                    "P","phoenixcore:phoenix_feather"
            );

            // One feather in the bottom-right cell, with the other cells blank, gives 16 rubber
            // saplings.
            PftCrafting.shaped(
                    provider,
                    "rubber_sapling_pftsteelandbronzerecipes",
                    "16x gtceu:rubber_sapling",
                    new String[]{"   ","   ","  P"},
                    "P","phoenixcore:phoenix_feather"
            );

            // Eight feathers with the bottom-right cell empty give 17 apatite ore.
            PftCrafting.shaped(
                    provider,
                    "apatite_ore_pftsteelandbronzerecipes",
                    "17x gtceu:apatite_ore",
                    new String[]{"PPP","PPP","PP "},
                    "P","phoenixcore:phoenix_feather"
            );

            // One feather in the top-left cell gives 64 clay balls.
            PftCrafting.shaped(
                    provider,
                    "clay_ball_pftsteelandbronzerecipes",
                    "64x minecraft:clay_ball",
                    new String[]{"P  ","   ","   "},
                    "P","phoenixcore:phoenix_feather"
            );

            // Every machine casing tier uses PPP/PWP/PPP: eight plates of the tier's material
            // surround the wrench tag. LV takes aurum steel plates.
            PftCrafting.shaped(
                    provider,
                    "lv_machine_casing_pftsteelandbronzerecipes",
                    "gtceu:lv_machine_casing",
                    new String[]{"PPP","PWP","PPP"},
                    "P","phoenixcore:aurum_steel_plate",
                    "W","#c:tools/wrench"
            );

            // MV takes aluminfrost plates.
            PftCrafting.shaped(
                    provider,
                    "mv_machine_casing_pftsteelandbronzerecipes",
                    "gtceu:mv_machine_casing",
                    new String[]{"PPP","PWP","PPP"},
                    "P","phoenixcore:aluminfrost_plate",
                    "W","#c:tools/wrench"
            );

            // HV takes frost reinforced stained steel plates.
            PftCrafting.shaped(
                    provider,
                    "hv_machine_casing_pftsteelandbronzerecipes",
                    "gtceu:hv_machine_casing",
                    new String[]{"PPP","PWP","PPP"},
                    "P","phoenixcore:frost_reinforced_stained_steel_plate",
                    "W","#c:tools/wrench"
            );

            // LuV takes resonant rhodium alloy plates.
            PftCrafting.shaped(
                    provider,
                    "luv_machine_casing_pftsteelandbronzerecipes",
                    "gtceu:luv_machine_casing",
                    new String[]{"PPP","PWP","PPP"},
                    "P","phoenixcore:resonant_rhodium_alloy_plate",
                    "W","#c:tools/wrench"
            );

            // IV takes void touched tungsten steel plates.
            PftCrafting.shaped(
                    provider,
                    "iv_machine_casing_pftsteelandbronzerecipes",
                    "gtceu:iv_machine_casing",
                    new String[]{"PPP","PWP","PPP"},
                    "P","phoenixcore:void_touched_tungsten_steel_plate",
                    "W","#c:tools/wrench"
            );

            // EV takes source imbued titanium plates.
            PftCrafting.shaped(
                    provider,
                    "ev_machine_casing_pftsteelandbronzerecipes",
                    "gtceu:ev_machine_casing",
                    new String[]{"PPP","PWP","PPP"},
                    "P","phoenixcore:source_imbued_titanium_plate",
                    "W","#c:tools/wrench"
            );

            // The bronze casing takes fiery bronze plates in the same ring layout.
            PftCrafting.shaped(
                    provider,
                    "bronze_machine_casing_pftsteelandbronzerecipes",
                    "gtceu:bronze_machine_casing",
                    new String[]{"PPP","PWP","PPP"},
                    "P","phoenixcore:fiery_bronze_plate",
                    "W","#c:tools/wrench"
            );

            // Hulls use SPS/WZW with an empty third row. Two S plates flank one tier plate on top,
            // and two single cables flank the casing made by the matching recipe above. LV takes
            // wrought iron as S and tin cable.
            PftCrafting.shaped(
                    provider,
                    "lv_machine_hull_pftsteelandbronzerecipes",
                    "gtceu:lv_machine_hull",
                    new String[]{"SPS","WZW","   "},
                    "P","phoenixcore:aurum_steel_plate",
                    "W","gtceu:tin_single_cable",
                    "Z","gtceu:lv_machine_casing",
                    "S","gtceu:wrought_iron_plate"
            );

            // Six fiery bronze plates with the hammer tag in the centre, over a bottom row of
            // three bricks.
            PftCrafting.shaped(
                    provider,
                    "bronze_brick_casing_pftsteelandbronzerecipes",
                    "gtceu:bronze_brick_casing",
                    new String[]{"FFF","FHF","BBB"},
                    "F","phoenixcore:fiery_bronze_plate",
                    "H","#c:tools/hammer",
                    "B","minecraft:bricks"
            );

            // The bronze drum made near the end sits in the centre, normal fluid pipes sit top and
            // bottom middle, and plates fill both side columns.
            PftCrafting.shaped(
                    provider,
                    "steam_input_hatch_pftsteelandbronzerecipes",
                    "gtceu:steam_input_hatch",
                    new String[]{"FWF","FZF","FWF"},
                    "F","phoenixcore:fiery_bronze_plate",
                    "W","phoenixcore:fiery_bronze_normal_fluid_pipe",
                    "Z","gtceu:bronze_drum"
            );

            // The IV hull takes tin single cable and polytetrafluoroethylene plates as S.
            PftCrafting.shaped(
                    provider,
                    "iv_machine_hull_pftsteelandbronzerecipes",
                    "gtceu:iv_machine_hull",
                    new String[]{"SPS","WZW","   "},
                    "P","phoenixcore:void_touched_tungsten_steel_plate",
                    "W","gtceu:tin_single_cable",
                    "Z","gtceu:iv_machine_casing",
                    "S","gtceu:polytetrafluoroethylene_plate"
            );

            // The MV hull takes copper single cable and wrought iron plates as S.
            PftCrafting.shaped(
                    provider,
                    "mv_machine_hull_pftsteelandbronzerecipes",
                    "gtceu:mv_machine_hull",
                    new String[]{"SPS","WZW","   "},
                    "P","phoenixcore:aluminfrost_plate",
                    "W","gtceu:copper_single_cable",
                    "Z","gtceu:mv_machine_casing",
                    "S","gtceu:wrought_iron_plate"
            );

            // The HV hull takes gold single cable and polyethylene plates as S.
            PftCrafting.shaped(
                    provider,
                    "hv_machine_hull_pftsteelandbronzerecipes",
                    "gtceu:hv_machine_hull",
                    new String[]{"SPS","WZW","   "},
                    "P","phoenixcore:frost_reinforced_stained_steel_plate",
                    "W","gtceu:gold_single_cable",
                    "Z","gtceu:hv_machine_casing",
                    "S","gtceu:polyethylene_plate"
            );

            // The EV hull takes aluminium single cable and polyethylene plates as S.
            PftCrafting.shaped(
                    provider,
                    "ev_machine_hull_pftsteelandbronzerecipes",
                    "gtceu:ev_machine_hull",
                    new String[]{"SPS","WZW","   "},
                    "P","phoenixcore:source_imbued_titanium_plate",
                    "W","gtceu:aluminium_single_cable",
                    "Z","gtceu:ev_machine_casing",
                    "S","gtceu:polyethylene_plate"
            );

            // HV circuit tag items fill the corners, stainless steel large pipes sit top and
            // bottom middle, HV pumps sit on the sides, and the HV hull from above is in the
            // centre.
            PftCrafting.shaped(
                    provider,
                    "distillation_tower_pftsteelandbronzerecipes",
                    "gtceu:distillation_tower",
                    new String[]{"PWP","ZSZ","PWP"},
                    "P","#gtceu:circuits/hv",
                    "W","gtceu:stainless_steel_large_fluid_pipe",
                    "Z","gtceu:hv_electric_pump",
                    "S","gtceu:hv_machine_hull"
            );

            // APW/PSP/AZW holds three LV circuit tag items, LV pistons at the left corners, tin
            // quadruple wires at the right corners, a pump at bottom middle and the LV hull in the
            // centre.
            PftCrafting.shaped(
                    provider,
                    "pyrolyse_oven_pftsteelandbronzerecipes",
                    "gtceu:pyrolyse_oven",
                    new String[]{"APW","PSP","AZW"},
                    "P","#gtceu:circuits/lv",
                    "W","gtceu:tin_quadruple_wire",
                    "Z","gtceu:lv_electric_pump",
                    "A","gtceu:lv_electric_piston",
                    "S","gtceu:lv_machine_hull"
            );

            // Storage bus yield doubles with each piston tier (MV 2, HV 4, EV 8, IV 16). Each
            // recipe takes one interface, one piston and one fluix glass cable in the middle row,
            // and the ids differ only by the suffixes _2 to _4.
            PftCrafting.shaped(
                    provider,
                    "storage_bus_pftsteelandbronzerecipes",
                    "2x ae2:storage_bus",
                    new String[]{"   ","IPC","   "},
                    "I","ae2:interface",
                    "P","gtceu:mv_electric_piston",
                    "C","ae2:fluix_glass_cable"
            );

            // HV piston, four buses.
            PftCrafting.shaped(
                    provider,
                    "storage_bus_pftsteelandbronzerecipes_2",
                    "4x ae2:storage_bus",
                    new String[]{"   ","IPC","   "},
                    "I","ae2:interface",
                    "P","gtceu:hv_electric_piston",
                    "C","ae2:fluix_glass_cable"
            );

            // EV piston, eight buses.
            PftCrafting.shaped(
                    provider,
                    "storage_bus_pftsteelandbronzerecipes_3",
                    "8x ae2:storage_bus",
                    new String[]{"   ","IPC","   "},
                    "I","ae2:interface",
                    "P","gtceu:ev_electric_piston",
                    "C","ae2:fluix_glass_cable"
            );

            // IV piston, sixteen buses.
            PftCrafting.shaped(
                    provider,
                    "storage_bus_pftsteelandbronzerecipes_4",
                    "16x ae2:storage_bus",
                    new String[]{"   ","IPC","   "},
                    "I","ae2:interface",
                    "P","gtceu:iv_electric_piston",
                    "C","ae2:fluix_glass_cable"
            );

            // Three glass blocks in a V shape (centre cell and both bottom corners) give one glass
            // bottle.
            PftCrafting.shaped(
                    provider,
                    "glass_bottle_pftsteelandbronzerecipes",
                    "minecraft:glass_bottle",
                    new String[]{"   "," P ","P P"},
                    "P","minecraft:glass"
            );

            {
                // Coke dust with iron dust; the steel dust ids continue from _5.
                String out = "gtceu:steel_dust";
                String in = "1x gtceu:coke_dust";
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_5", out, in, "gtceu:iron_dust");
            }


            {
                // An iron ingot can stand in for the dust as the iron source.
                String out = "gtceu:steel_dust";
                String in = "1x gtceu:coal_dust";
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_6", out, in, "minecraft:iron_ingot");
            }


            {
                // Coke dust paired with an iron ingot.
                String out = "gtceu:steel_dust";
                String in = "1x gtceu:coke_dust";
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_7", out, in, "minecraft:iron_ingot");
            }


            {
                // The #c:gems/coke tag, written with a count prefix, pairs with either iron dust
                // or wrought iron dust.
                String out = "gtceu:steel_dust";
                String in = "1x #c:gems/coke";
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_8", out, in, "gtceu:iron_dust");
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_9", out, in, "gtceu:wrought_iron_dust");
            }


            {
                // One aluminfrost drum in gives one drum with the same id out. The next four
                // blocks repeat this for the other drum materials.
                String out = "phoenixcore:aluminfrost_drum";
                PftCrafting.shapeless(provider, "aluminfrost_drum_shapeless_pftsteelandbronzerecipes", out, "1x phoenixcore:aluminfrost_drum");
            }


            {
                String out = "phoenixcore:void_touched_tungsten_steel_drum";
                PftCrafting.shapeless(provider, "void_touched_tungsten_steel_drum_shapeless_pftsteelandbronzerecipes", out, "1x phoenixcore:void_touched_tungsten_steel_drum");
            }


            {
                String out = "phoenixcore:frost_reinforced_stained_steel_drum";
                PftCrafting.shapeless(provider, "frost_reinforced_stained_steel_drum_shapeless_pftsteelandbronzerecipes", out, "1x phoenixcore:frost_reinforced_stained_steel_drum");
            }


            {
                String out = "phoenixcore:source_imbued_titanium_drum";
                PftCrafting.shapeless(provider, "source_imbued_titanium_drum_shapeless_pftsteelandbronzerecipes", out, "1x phoenixcore:source_imbued_titanium_drum");
            }


            {
                String out = "phoenixcore:resonant_rhodium_alloy_drum";
                PftCrafting.shapeless(provider, "resonant_rhodium_alloy_drum_shapeless_pftsteelandbronzerecipes", out, "1x phoenixcore:resonant_rhodium_alloy_drum");
            }


            {
                // A magma block plus the hammer tag, listed as a shapeless ingredient, give one
                // magma dust.
                String out = "phoenixcore:magma_dust";
                PftCrafting.shapeless(provider, "magma_dust_shapeless_pftsteelandbronzerecipes", out, "1x minecraft:magma_block", "#c:tools/hammer");
            }


            {
                // Two wood dust and one gold nugget give two aurum wood dust, which feeds the
                // aurum steel dust recipe above.
                String out = "2x phoenixcore:aurum_wood_dust";
                PftCrafting.shapeless(provider, "aurum_wood_dust_shapeless_pftsteelandbronzerecipes", out, "2x gtceu:wood_dust", "1x minecraft:gold_nugget");
            }


            {
                // Vanilla charcoal with wrought iron dust.
                String out = "gtceu:steel_dust";
                String in = "1x minecraft:charcoal";
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_10", out, in, "gtceu:wrought_iron_dust");
            }


            {
                // Charcoal dust with iron dust.
                String out = "gtceu:steel_dust";
                String in = "1x gtceu:charcoal_dust";
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_11", out, in, "gtceu:iron_dust");
            }


            {
                // Charcoal dust with an iron ingot.
                String out = "gtceu:steel_dust";
                String in = "1x gtceu:charcoal_dust";
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_12", out, in, "minecraft:iron_ingot");
            }


            {
                // Vanilla charcoal with an iron ingot, the last of the thirteen steel dust
                // variants.
                String out = "gtceu:steel_dust";
                String in = "1x minecraft:charcoal";
                PftCrafting.shapeless(provider, "steel_dust_shapeless_pftsteelandbronzerecipes_13", out, in, "minecraft:iron_ingot");
            }


            // Yields two. Plates in the corners, normal fluid pipes on the edges and a frame in
            // the centre.
            PftCrafting.shaped(
                    provider,
                    "bronze_pipe_casing_pftsteelandbronzerecipes",
                    "2x gtceu:bronze_pipe_casing",
                    new String[]{"PIP","IFI","PIP"},
                    "P","phoenixcore:fiery_bronze_plate",
                    "F","phoenixcore:fiery_bronze_frame",
                    "I","phoenixcore:fiery_bronze_normal_fluid_pipe"
            );

            // Four plates, two gears, a frame, and the hammer and wrench tags make two gearboxes.
            // The welder recipe below makes two from four plates, two gears and a frame, with no
            // tools.
            PftCrafting.shaped(
                    provider,
                    "bronze_gearbox_pftsteelandbronzerecipes",
                    "2x gtceu:bronze_gearbox",
                    new String[]{"PHP","GFG","PWP"},
                    "P","phoenixcore:fiery_bronze_plate",
                    "F","phoenixcore:fiery_bronze_frame",
                    "G","phoenixcore:fiery_bronze_gear",
                    "H","#c:tools/hammer",
                    "W","#c:tools/wrench"
            );

            // Welder version of the steam machine casing: six plates and one brick on circuit 6
            // make two casings in 50 ticks at 16 EU/t, which is 800 EU.
            PftRecipe.gt(provider, "welder", "steam_machine_casing_fiery")
                    .itemInputs(
                            "6x phoenixcore:fiery_bronze_plate","1x minecraft:bricks")
                    .circuit(6)
                    .itemOutputs("2x gtceu:steam_machine_casing")
                    .duration(50).EUt(16L).save();

            // No circuit call here. The energy rate is the LV entry of GTValues.VA rather than a
            // literal like the 16L the other welder recipes use, and the run takes 100 ticks.
            PftRecipe.gt(provider, "welder", "bronze_firebox_casing_fiery")
                    .itemInputs(
                            "3x phoenixcore:fiery_bronze_rod","1x phoenixcore:fiery_bronze_frame","3x phoenixcore:fiery_bronze_plate")
                    .itemOutputs("2x gtceu:bronze_firebox_casing")
                    .duration(100).EUt(GTValues.VA[GTValues.LV]).save();

            // Circuit 4 sets this welder recipe apart from the steam casing's circuit 6. It costs
            // 50 × 16 = 800 EU for two gearboxes.
            PftRecipe.gt(provider, "welder", "bronze_gearbox_casing_fiery")
                    .itemInputs(
                            "4x phoenixcore:fiery_bronze_plate","2x phoenixcore:fiery_bronze_gear","1x phoenixcore:fiery_bronze_frame")
                    .circuit(4)
                    .itemOutputs("2x gtceu:bronze_gearbox")
                    .duration(50).EUt(16L).save();

            // Plates and an iron rotor on top, plates around the brick casing in the middle, and
            // three flint and steel along the bottom.
            PftCrafting.shaped(
                    provider,
                    "charcoal_pile_igniter_pftsteelandbronzerecipes",
                    "gtceu:charcoal_pile_igniter",
                    new String[]{"ERE","EHE","FFF"},
                    "E","phoenixcore:fiery_bronze_plate",
                    "R","gtceu:iron_rotor",
                    "H","gtceu:bronze_brick_casing",
                    "F","minecraft:flint_and_steel"
            );

            // A cross shape with the corners empty: rings above and below the steam casing, the
            // hammer on the left and the wrench on the right.
            PftCrafting.shaped(
                    provider,
                    "bronze_multiblock_tank_pftsteelandbronzerecipes",
                    "gtceu:bronze_multiblock_tank",
                    new String[]{" R ","HCW"," R "},
                    "R","phoenixcore:fiery_bronze_ring",
                    "C","gtceu:steam_machine_casing",
                    "H","#c:tools/hammer",
                    "W","#c:tools/wrench"
            );

            // Same as the multiblock tank, except the bottom ring is replaced by a fiery bronze
            // rotor.
            PftCrafting.shaped(
                    provider,
                    "bronze_tank_valve_pftsteelandbronzerecipes",
                    "gtceu:bronze_tank_valve",
                    new String[]{" R ","HCW"," O "},
                    "R","phoenixcore:fiery_bronze_ring",
                    "O","phoenixcore:fiery_bronze_rotor",
                    "C","gtceu:steam_machine_casing",
                    "H","#c:tools/hammer",
                    "W","#c:tools/wrench"
            );

            // Long rods in the corners, plates on the edges and the hammer in the centre. The
            // assembler recipe below takes the same rods and plates, with no hammer.
            PftCrafting.shaped(
                    provider,
                    "bronze_crate_pftsteelandbronzerecipes",
                    "gtceu:bronze_crate",
                    new String[]{"RPR","PHP","RPR"},
                    "P","phoenixcore:fiery_bronze_plate",
                    "R","phoenixcore:long_fiery_bronze_rod",
                    "H","#c:tools/hammer"
            );

            // The hammer at top middle, long rods down the middle column and plates on both sides
            // make one drum.
            PftCrafting.shaped(
                    provider,
                    "bronze_drum_pftsteelandbronzerecipes",
                    "gtceu:bronze_drum",
                    new String[]{" H ","PRP","PRP"},
                    "P","phoenixcore:fiery_bronze_plate",
                    "R","phoenixcore:long_fiery_bronze_rod",
                    "H","#c:tools/hammer"
            );

            // Four long rods and four plates on circuit 1 make one crate in 200 ticks at 16 EU/t,
            // which is 3200 EU.
            PftRecipe.gt(provider, "assembler", "bronze_crate_fiery")
                    .itemInputs(
                            "4x phoenixcore:long_fiery_bronze_rod","4x phoenixcore:fiery_bronze_plate")
                    .circuit(1)
                    .itemOutputs("gtceu:bronze_crate")
                    .duration(200).EUt(16L).save();

            // Two long rods and four plates on circuit 2. Circuits 1 and 2 give the two assembler
            // recipes that take the same kinds of input different configurations.
            PftRecipe.gt(provider, "assembler", "bronze_drum_fiery")
                    .itemInputs(
                            "2x phoenixcore:long_fiery_bronze_rod","4x phoenixcore:fiery_bronze_plate")
                    .circuit(2)
                    .itemOutputs("gtceu:bronze_drum")
                    .duration(200).EUt(16L).save();
    }
}
