/*
 * Registers the steam-age progression recipes: GregTech machine recipes built as PftRecipe.gt
 * chains, then crafting-table recipes built through PftCrafting. Each machine chain names a
 * machine type and a recipe id, sets inputs, outputs, an optional circuit, heat, duration and
 * power, and ends with save(). Many recipes feed later ones: forge-hammered sand dust becomes dirt
 * and clay, permafrost dust gives the frost fluid that the blast furnace and mixer use, and the
 * mixer's cryo ember fluid feeds the faster steel ingot route. Every recipe is written to the
 * single RecipeOutput passed to init.
 */
package net.miterix.core.common.data.recipe.pft;

import com.gregtechceu.gtceu.api.GTValues;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;
import net.miterix.core.common.data.PftRecipe;

/**
 * Holds only a static entry point; the private constructor keeps it from being instantiated.
 */
public final class PftSteamAgeRecipes {
    private PftSteamAgeRecipes() {}
    /**
     * Every recipe below writes to p. Recipes of one machine type are told apart by their id, as
     * with the v1/v2 and return/return2 pairs.
     */
    public static void init(RecipeOutput p) {
        // Turns 8 dormant ember dust and 4 magma dust, with 144 lava, into 4 flaming dust. The
        // magma dust comes from the macerator recipe further down at 4 per magma block, so one
        // block covers one run.
        PftRecipe.gt(p, "ember_igniter", "flaming_dust")
                .itemInputs("8x phoenixcore:dormant_ember_dust", "4x phoenixcore:magma_dust")
                .inputFluids("minecraft:lava 144")
                .itemOutputs("4x phoenixcore:flaming_dust")
                .duration(150).EUt(20L).save();

        // Alloy Smelter
        PftRecipe.gt(p, "alloy_smelter", "tin_alloy")
                .itemInputs("3x minecraft:iron_ingot", "1x gtceu:tin_ingot")
                .itemOutputs("4x gtceu:tin_alloy_ingot")
                .duration(100).EUt(32L).save();

        // Assembler — casings
        PftRecipe.gt(p, "assembler", "lv_machine_casing").circuit(8)
                .itemInputs("8x phoenixcore:aurum_steel_plate")
                .itemOutputs("1x gtceu:lv_machine_casing")
                .duration(70).EUt(32L).save();
        // Follows the LV casing's shape: circuit 8 and 8 plates give one casing in 70 ticks at 32
        // EU/t. Only the plate material changes, here to resonant rhodium alloy.
        PftRecipe.gt(p, "assembler", "luv_machine_casing").circuit(8)
                .itemInputs("8x phoenixcore:resonant_rhodium_alloy_plate")
                .itemOutputs("1x gtceu:luv_machine_casing")
                .duration(70).EUt(32L).save();
        // Same casing recipe for IV, made from void touched tungsten steel plates.
        PftRecipe.gt(p, "assembler", "iv_machine_casing").circuit(8)
                .itemInputs("8x phoenixcore:void_touched_tungsten_steel_plate")
                .itemOutputs("1x gtceu:iv_machine_casing")
                .duration(70).EUt(32L).save();

        // Same casing recipe for EV, made from source imbued titanium plates.
        PftRecipe.gt(p, "assembler", "ev_machine_casing").circuit(8)
                .itemInputs("8x phoenixcore:source_imbued_titanium_plate")
                .itemOutputs("1x gtceu:ev_machine_casing")
                .duration(70).EUt(32L).save();

        // Macerator
        PftRecipe.gt(p, "macerator", "magma_dust")
                .itemInputs("1x minecraft:magma_block")
                .itemOutputs("4x phoenixcore:magma_dust")
                .duration(50).EUt(32L).save();

        // Forge Hammer
        PftRecipe.gt(p, "forge_hammer", "dust")
                .itemInputs("1x minecraft:sand")
                .itemOutputs("1x phoenixcore:dust")
                .duration(40).EUt(32L).save();

        // Chemical Reactor
        PftRecipe.gt(p, "chemical_reactor", "dirttty")
                .itemInputs("1x phoenixcore:dust")
                .inputFluids("minecraft:water 100")
                .itemOutputs("1x minecraft:dirt")
                .duration(40).EUt(32L).save();

        // Extractor
        PftRecipe.gt(p, "extractor", "frost")
                .itemInputs("1x phoenixcore:permafrost_dust")
                .outputFluids("phoenixcore:frost 144")
                .duration(80).EUt(32L).save();
        // Each magma dust gives 500 magma fluid in 150 ticks, so a magma block macerated into 4
        // dust yields 2000.
        PftRecipe.gt(p, "extractor", "magma")
                .itemInputs("1x phoenixcore:magma_dust")
                .outputFluids("phoenixcore:magma 500")
                .duration(150).EUt(32L).save();

        // Assembler — steam/mv/hv
        PftRecipe.gt(p, "assembler", "steam_machine_casing").circuit(6)
                .itemInputs("6x phoenixcore:fiery_bronze_plate", "1x minecraft:bricks")
                .itemOutputs("2x gtceu:steam_machine_casing")
                .duration(50).EUt(32L).save();
        // The MV casing depends on aluminfrost plates from the blast furnace recipes below. There,
        // 32 unrefined dust and one cobalt dust give 32 ingots: in 4200 ticks with 6000 frost on
        // circuit 2, or in 5000 ticks without fluid on circuit 1. 6000 frost is about 42
        // permafrost dust at 144 frost each.
        PftRecipe.gt(p, "assembler", "mv_machine_casing").circuit(6)
                .itemInputs("8x phoenixcore:aluminfrost_plate")
                .itemOutputs("1x gtceu:mv_machine_casing")
                .duration(100).EUt(32L).save();
        // The HV casing depends on frost reinforced stained steel, whose dust the mixer makes 11
        // at a time and the blast furnace turns into ingots one for one.
        PftRecipe.gt(p, "assembler", "hv_machine_casing").circuit(6)
                .itemInputs("8x phoenixcore:frost_reinforced_stained_steel_plate")
                .itemOutputs("1x gtceu:hv_machine_casing")
                .duration(100).EUt(32L).save();
        // Uses the same 6 fiery bronze plates and circuit 6 as the steam casing and also yields 2.
        // A steel frame replaces the bricks, and the run takes 100 ticks instead of 50.
        PftRecipe.gt(p, "assembler", "industrial_steam_casing").circuit(6)
                .itemInputs("6x phoenixcore:fiery_bronze_plate", "1x gtceu:steel_frame")
                .itemOutputs("2x gtceu:industrial_steam_casing")
                .duration(100).EUt(32L).save();

        // BlastFurnace — aluminfrost
        PftRecipe.gt(p, "electric_blast_furnace", "aluminfrost").circuit(2)
                .itemInputs("32x phoenixcore:unrefined_aluminfrost_dust", "1x gtceu:cobalt_dust")
                .inputFluids("phoenixcore:frost 6000")
                .blastFurnaceTemp(1700)
                .itemOutputs("32x phoenixcore:aluminfrost_ingot")
                .duration(4200).EUt(100L).save();

        // Compressor
        PftRecipe.gt(p, "compressor", "dense_steel_plate")
                .itemInputs("14x gtceu:steel_plate")
                .itemOutputs("1x gtceu:dense_steel_plate")
                .duration(100).EUt(8L).save();

        // FrostReinforcedStainedSteel — BlastFurnace
        PftRecipe.gt(p, "electric_blast_furnace", "frost_reinforced_stained_steelv2").circuit(2)
                .itemInputs("1x phoenixcore:frost_reinforced_stained_steel_dust")
                .inputFluids("phoenixcore:cryo_ember_fluid 150")
                .itemOutputs("1x phoenixcore:frost_reinforced_stained_steel_ingot")
                .blastFurnaceTemp(1700)
                .duration(740).EUt(GTValues.VA[GTValues.HV] / 2.5)
                .blastFurnaceTemp(1700).save();
        // The circuit picks between two routes to the same ingot. This circuit 1 route needs no
        // fluid but takes 1100 ticks at VA[HV]/2. The circuit 2 route above uses 150 cryo ember
        // fluid for 740 ticks at the lower VA[HV]/2.5, and one 4000 mixer batch of that fluid
        // covers 26 such runs.
        PftRecipe.gt(p, "electric_blast_furnace", "frost_reinforced_stained_steelv1").circuit(1)
                .itemInputs("1x phoenixcore:frost_reinforced_stained_steel_dust")
                .itemOutputs("1x phoenixcore:frost_reinforced_stained_steel_ingot")
                .blastFurnaceTemp(1700)
                .duration(1100).EUt(GTValues.VA[GTValues.HV] / 2).save();

        // Aluminfrost — BlastFurnace circuit 1
        PftRecipe.gt(p, "electric_blast_furnace", "aluminfrost2").circuit(1)
                .itemInputs("32x phoenixcore:unrefined_aluminfrost_dust", "1x gtceu:cobalt_dust")
                .itemOutputs("32x phoenixcore:aluminfrost_ingot")
                .blastFurnaceTemp(1700)
                .duration(5000).EUt(100L).save();

// Aluminfrost return processing
        PftRecipe.gt(p, "electric_blast_furnace", "aluminfrost_return").circuit(2)
                .itemInputs("1x phoenixcore:aluminfrost_dust")
                .inputFluids("gtceu:nitrogen 100")
                .itemOutputs("1x phoenixcore:aluminfrost_ingot")
                .blastFurnaceTemp(1700)
                .duration(240).EUt(100L).save();

        // Circuit 1 twin of the nitrogen route above: without the 100 nitrogen, one aluminfrost
        // dust still gives one ingot, in 360 ticks instead of 240.
        PftRecipe.gt(p, "electric_blast_furnace", "aluminfrost_return2").circuit(1)
                .itemInputs("1x phoenixcore:aluminfrost_dust")
                .itemOutputs("1x phoenixcore:aluminfrost_ingot")
                .blastFurnaceTemp(1700)
                .duration(360).EUt(100L).save();

// Cryo Ember fluid
        PftRecipe.gt(p, "mixer", "cryo_ember_fluid").circuit(1)
                .itemInputs("12x phoenixcore:dormant_ember_dust", "3x phoenixcore:permafrost_dust")
                .inputFluids("minecraft:water 8000")
                .outputFluids("phoenixcore:cryo_ember_fluid 4000")
                .duration(882).EUt(16L).save();

// FrostReinforcedStained dust mix
        PftRecipe.gt(p, "mixer", "frost_reinforced_stained_steel_dust").circuit(6)
                .itemInputs(
                        "6x gtceu:iron_dust",
                        "1x gtceu:nickel_dust",
                        "1x gtceu:manganese_dust",
                        "gtceu:chromium_dust",
                        "1x gtceu:carbon_dust"
                )
                .inputFluids("phoenixcore:frost 100")
                .itemOutputs("11x phoenixcore:frost_reinforced_stained_steel_dust")
                .EUt(GTValues.VA[GTValues.MV] / 2).EUt(16L).save();

        // água infinita alt
        PftRecipe.gt(p, "water_source", "pump_water").circuit(0).outputFluids("minecraft:water 1000").duration(20).save();
        // Both pump recipes give 50 water per tick: 1000 over 20 ticks on circuit 0, or 100 over 2
        // ticks on circuit 1. Neither sets EUt.
        PftRecipe.gt(p, "water_source", "pump_water_alt").circuit(1).outputFluids("minecraft:water 100").duration(2).save();





        // Arguments after the output are the ingredients. One sand dust from the forge hammer
        // recipe plus a water bucket make one clay.
        PftCrafting.shapeless(p, "clay_shapeless_pftsteamagerecipes", "minecraft:clay",  "phoenixcore:dust", "minecraft:water_bucket");
        // Shaped recipes take the id, the output, three pattern rows, then symbol and ingredient
        // pairs. Symbols are case sensitive, so C is a clay ball and c the wooden brick form. Here
        // 3 C, 1 c and 5 S cells give 3 compressed coke clay, and a leading # names an item tag
        // rather than one item.
        PftCrafting.shaped(p, "compressed_coke_clay_pftsteamagerecipes", "3x gtceu:compressed_coke_clay", new String[]{"CCC", "ScS", "SSS"}, "C", "minecraft:clay_ball", "c", "gtceu:brick_wooden_form", "S", "#minecraft:sand");
        // The LV, MV and HV earth sieves share one layout: 2 plates, 2 filters, 2 pistons, 2 tier
        // circuits and a hull in the centre. Only the plate, hull, piston and circuit tag change
        // with the tier.
        PftCrafting.shaped(p, "lv_earth_sieve_pftsteamagerecipes", "gtceu:lv_earth_sieve", new String[]{"OFO", "DWD", "CFC"}, "O", "phoenixcore:aurum_steel_plate", "W", "gtceu:lv_machine_hull", "D", "gtceu:lv_electric_piston", "F", "gtceu:item_filter", "C", "#gtceu:circuits/lv");
        PftCrafting.shaped(p, "mv_earth_sieve_pftsteamagerecipes", "gtceu:mv_earth_sieve", new String[]{"OFO", "DWD", "CFC"}, "O", "phoenixcore:aluminfrost_plate", "W", "gtceu:mv_machine_hull", "D", "gtceu:mv_electric_piston", "F", "gtceu:item_filter", "C", "#gtceu:circuits/mv");
        // Takes the LV earth sieve made above as its centre, with 6 steam casings and 2 filters
        // around it.
        PftCrafting.shaped(p, "large_steam_sieve_pftsteamagerecipes", "gtceu:large_steam_sieve", new String[]{"WFW", "WCW", "WFW"}, "W", "gtceu:steam_machine_casing", "F", "gtceu:item_filter", "C", "gtceu:lv_earth_sieve");
        // Drill heads share the FWF FWF WCW layout: 4 dense plates of the head's material as F, 4
        // W plates and a hammer tag in the middle of the bottom row. Most heads use dense steel
        // for W.
        PftCrafting.shaped(p, "aurum_steel_drill_head_pftsteamagerecipes", "phoenixcore:aurum_steel_drill_head", new String[]{"FWF", "FWF", "WCW"}, "W", "gtceu:dense_steel_plate", "F", "phoenixcore:dense_aurum_steel_plate", "C", "#c:tools/hammer");
        PftCrafting.shaped(p, "frost_reinforced_stained_steel_drill_head_pftsteamagerecipes", "phoenixcore:frost_reinforced_stained_steel_drill_head", new String[]{"FWF", "FWF", "WCW"}, "W", "gtceu:dense_steel_plate", "F", "phoenixcore:dense_frost_reinforced_stained_steel_plate", "C", "#c:tools/hammer");
        // Unlike the other heads, this one uses dense source imbued titanium for W and dense frost
        // reinforced stained steel for F.
        PftCrafting.shaped(p, "source_imbued_titanium_drill_head_pftsteamagerecipes", "phoenixcore:source_imbued_titanium_drill_head", new String[]{"FWF", "FWF", "WCW"}, "W", "phoenixcore:dense_source_imbued_titanium_plate", "F", "phoenixcore:dense_frost_reinforced_stained_steel_plate", "C", "#c:tools/hammer");
        PftCrafting.shaped(p, "aluminfrost_drill_head_pftsteamagerecipes", "phoenixcore:aluminfrost_drill_head", new String[]{"FWF", "FWF", "WCW"}, "W", "gtceu:dense_steel_plate", "F", "phoenixcore:dense_aluminfrost_plate", "C", "#c:tools/hammer");
        PftCrafting.shaped(p, "space_grade_steel_drill_head_pftsteamagerecipes", "phoenixcore:space_grade_steel_drill_head", new String[]{"FWF", "FWF", "WCW"}, "W", "gtceu:dense_steel_plate", "F", "phoenixcore:dense_space_grade_steel_plate", "C", "#c:tools/hammer");
        // The HV sieve keeps the earth sieve layout, with frost reinforced stained steel plates in
        // the O cells.
        PftCrafting.shaped(p, "hv_earth_sieve_pftsteamagerecipes", "gtceu:hv_earth_sieve", new String[]{"OFO", "DWD", "CFC"}, "O", "phoenixcore:frost_reinforced_stained_steel_plate", "W", "gtceu:hv_machine_hull", "D", "gtceu:hv_electric_piston", "F", "gtceu:item_filter", "C", "#gtceu:circuits/hv");
        // Ember igniters share FPF WZW PFP: 3 lava buckets, 2 double wires, 3 plates and a hull.
        // The wire rises with the tier from tin to cupronickel to kanthal, and the plate from
        // aurum steel to aluminfrost to frost reinforced stained steel.
        PftCrafting.shaped(p, "lv_ember_igniter_pftsteamagerecipes", "gtceu:lv_ember_igniter", new String[]{"FPF", "WZW", "PFP"}, "P", "minecraft:lava_bucket", "W", "gtceu:tin_double_wire", "F", "phoenixcore:aurum_steel_plate", "Z", "gtceu:lv_machine_hull");
        PftCrafting.shaped(p, "mv_ember_igniter_pftsteamagerecipes", "gtceu:mv_ember_igniter", new String[]{"FPF", "WZW", "PFP"}, "P", "minecraft:lava_bucket", "W", "gtceu:cupronickel_double_wire", "F", "phoenixcore:aluminfrost_plate", "Z", "gtceu:mv_machine_hull");
        PftCrafting.shaped(p, "hv_ember_igniter_pftsteamagerecipes", "gtceu:hv_ember_igniter", new String[]{"FPF", "WZW", "PFP"}, "P", "minecraft:lava_bucket", "W", "gtceu:kanthal_double_wire", "F", "phoenixcore:frost_reinforced_stained_steel_plate", "Z", "gtceu:hv_machine_hull");
    }
}
