/*
 * Registers a fixed set of GregTech machine recipes into the given RecipeOutput, building each one
 * with PftRecipe.gt(output, machine type, id), then chaining inputs, outputs, duration in ticks
 * and EU/t from the VA tier table, and ending with save(). The recipes form linked production
 * chains rather than standalone entries. There is a sulfur and acrylic chemistry line ending in
 * PMMA, and a honey line ending in honey treats and the machines built from them. There is also an
 * alloy set that pairs mixer dusts with alloy blast smelter fluids, and a fission reprocessing web
 * whose by-products feed one another and the alloys. Each chain reads only literal strings,
 * numbers and the tier constants, so the links between recipes are matching item and fluid id
 * strings that nothing here checks.
 */
package net.miterix.core.common.data.recipe.pft;

import static com.gregtechceu.gtceu.api.GTValues.EV;
import static com.gregtechceu.gtceu.api.GTValues.HV;
import static com.gregtechceu.gtceu.api.GTValues.IV;
import static com.gregtechceu.gtceu.api.GTValues.LV;
import static com.gregtechceu.gtceu.api.GTValues.LuV;
import static com.gregtechceu.gtceu.api.GTValues.VA;
import static com.gregtechceu.gtceu.api.GTValues.ZPM;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

/**
 * Holds only the static init below and cannot be subclassed, so it serves as a namespace for that
 * one registration call.
 */
public final class PftIvRecipes {

    /**
     * Private and empty, so no instance can be created from outside the class.
     */
    private PftIvRecipes() {}

    /**
     * Registers every recipe against p in one pass. Renaming an id string or retuning an amount
     * can silently break a chain, because a product and the recipe that consumes it are joined
     * only by equal strings.
     */
    public static void init(RecipeOutput p) {
        // LuV assembly line recipe taking 1000 ticks, 50 seconds at 20 ticks per second. The 64
        // honey treats are two runs of the honeytreat recipe at 32 each, and the 24000 honey is 16
        // honey runs at 1500. Simulated colony is both an input and the stationResearch subject,
        // so a colony is needed to unlock the recipe as well as to craft it.
        PftRecipe.gt(p, "assembly_line", "melferious_matrix")
                .itemInputs(
                        "8x gtceu:sturdy_machine_casing",
                        "16x phoenixcore:resonant_rhodium_alloy_plate",
                        "64x phoenixcore:honey_treat",
                        "4x phoenixcore:conductive_honey_coil",
                        "1x phoenixcore:extremely_modified_space_grade_steel_quadruple_wire",
                        "4x phoenixcore:void_touched_tungsten_steel_rotor",
                        "2x phoenixcore:simulated_colony")
                .inputFluids("phoenixcore:honey 24000", "gtceu:soldering_alloy 4000")
                .itemOutputs("phoenixcore:melliferious_matrix")
                .stationResearch("phoenixcore:simulated_colony", 131000L, 1, 1, "gtceu:data_stick")
                .EUt(VA[LuV])
                .duration(1000)
                .save();
        // Researched from the base gtceu cracker; 900 ticks is 45 seconds. Its rhodium alloy gears
        // tie it to the resonant rhodium alloy recipes below.
        PftRecipe.gt(p, "assembly_line", "advanced_cracker")
                .itemInputs(
                        "16x gtceu:hssg_coil_block",
                        "4x #gtceu:circuits/luv",
                        "gtceu:luv_machine_hull",
                        "4x gtceu:luv_electric_pump",
                        "8x gtceu:luv_emitter",
                        "16x phoenixcore:resonant_rhodium_alloy_gear")
                .inputFluids("gtceu:soldering_alloy 4000", "gtceu:vanadium_gallium 1000", "gtceu:hssg 2880")
                .itemOutputs("phoenixcore:advanced_cracking_unit")
                .stationResearch("gtceu:cracker", 131000L, 1, 1, "gtceu:data_stick")
                .EUt(VA[LuV])
                .duration(900)
                .save();
        // Middle step of the fabricator tiers. It is researched with the IV fabricator made by the
        // assembler near the end, and the ZPM recipe next researches this LuV machine, so the
        // tiers unlock in the order IV, LuV, ZPM.
        PftRecipe.gt(p, "assembly_line", "luv_confectionery_fabricator")
                .itemInputs(
                        "4x phoenixcore:resonant_rhodium_alloy_rotor",
                        "4x phoenixcore:honey_treat",
                        "2x #gtceu:circuits/luv",
                        "gtceu:luv_machine_hull",
                        "1x gtceu:luv_sensor")
                .itemOutputs("gtceu:luv_confectionery_fabricator")
                .inputFluids("phoenixcore:honey 1700", "gtceu:soldering_alloy 4000")
                .stationResearch("gtceu:iv_confectionery_fabricator", 131000L, 1, 1, "gtceu:data_stick")
                .EUt(VA[LuV])
                .duration(600)
                .save();
        // Its rotors come from advanced quin naquadian alloy, which needs the exotic fissile
        // clump, so this tier depends on the whole fission chain. VA[ZPM] appears nowhere else in
        // this method.
        PftRecipe.gt(p, "assembly_line", "zpm_confectionery_fabricator")
                .itemInputs(
                        "4x phoenixcore:advanced_quin_naquadian_alloy_rotor",
                        "16x phoenixcore:honey_treat",
                        "2x #gtceu:circuits/zpm",
                        "gtceu:zpm_machine_hull",
                        "1x gtceu:zpm_sensor")
                .itemOutputs("gtceu:zpm_confectionery_fabricator")
                .inputFluids("phoenixcore:honey 1700", "gtceu:soldering_alloy 2500")
                .stationResearch("gtceu:luv_confectionery_fabricator", 131000L, 1, 1, null)
                .EUt(VA[ZPM])
                .duration(600)
                .save();
        // Sulfur trioxide absorbed into sulfuric acid gives oleum, the start of the peroxide line.
        // VA[IV] / 2 is the IV entry halved with integer division, a pattern repeated across the
        // chemistry below.
        PftRecipe.gt(p, "large_chemical_reactor", "oleum")
                .inputFluids("gtceu:sulfur_trioxide 244",
                        "gtceu:sulfuric_acid 1000")
                .outputFluids("phoenixcore:oleum 1000")
                .duration(134)   // 6.7 sec
                .EUt(VA[IV] / 2)
                .save();
        // 300 oleum plus 700 water is 1000 in and gives 800 out, so 200 of the input volume is not
        // returned.
        PftRecipe.gt(p, "large_chemical_reactor", "concentrated_sulfuric_acid")
                .inputFluids("phoenixcore:oleum 300",
                        "minecraft:water 700")
                .outputFluids("phoenixcore:concentrated_sulfuric_acid 800")
                .duration(80)   // 4 sec
                .EUt(VA[EV] / 2)
                .save();
        // 100 + 300 + 500 is 900 out per 1000 in. The 500 sulfuric acid can return to the oleum
        // step. One PMMA batch needs 250 peroxide, which is two and a half runs of this recipe.
        PftRecipe.gt(p, "electrolyzer", "concentrated_sulfuric_acid_to_hydrogen_peroxide")
                .inputFluids("phoenixcore:concentrated_sulfuric_acid 1000")
                .outputFluids("gtceu:hydrogen_peroxide 100",
                        "minecraft:water 300",        // Water
                        "gtceu:sulfuric_acid 500")
                .duration(550)
                .EUt(VA[IV] / 2)
                .save();
        // Acetone and hydrogen cyanide combine one-for-one by volume, feeding the methyl
        // methacrylate step.
        PftRecipe.gt(p, "large_chemical_reactor", "acetone_cyanohydrin")
                .inputFluids("gtceu:acetone 1000", "gtceu:hydrogen_cyanide 1000")
                .outputFluids("phoenixcore:acetone_cyanohydrin 1000")
                .duration(200)   // 10 sec
                .EUt(VA[EV] / 2)
                .save();
        // Gives the PMMA monomer plus ammonium bisulfate solution, which the next two recipes turn
        // into persulfate.
        PftRecipe.gt(p, "large_chemical_reactor", "methyl_methacrylate")
                .inputFluids("phoenixcore:acetone_cyanohydrin 1000", "gtceu:sulfuric_acid 1000", "gtceu:methanol 750")
                .outputFluids("phoenixcore:methyl_methacrylate 1000", "phoenixcore:ammonium_bisulfate_solution 1000")
                .duration(300)   // 15 sec
                .EUt(VA[IV] / 2)
                .save();
        // 1000 solution gives 12 dust and returns part of the sulfuric acid, water and ammonia for
        // reuse.
        PftRecipe.gt(p, "distillation_tower", "ammonium_bisulfate_solution_to_dust")
                .inputFluids("phoenixcore:ammonium_bisulfate_solution 1000")
                .outputFluids("gtceu:sulfuric_acid 500", "minecraft:water 600", "gtceu:ammonia 120")
                .itemOutputs("12x phoenixcore:ammonium_bisulfate_dust")
                .duration(240)   // 12 sec
                .EUt(VA[EV] / 2)
                .save();
        // Worked example: a PMMA batch needs 750 persulfate, which is 3 runs of this recipe. That
        // uses 21 dust, 1.75 distillation runs of the recipe above, or 1750 bisulfate solution.
        PftRecipe.gt(p, "electrolyzer", "ammonium_bisulfate_dust_to_ammonium_persulfate")
                .itemInputs("7x phoenixcore:ammonium_bisulfate_dust")
                .outputFluids("gtceu:hydrogen 1000",
                        "phoenixcore:ammonium_persulfate 250")
                .duration(130)   // 6.5 sec
                .EUt(VA[IV] / 2)
                .save();
        // A direct route to the same solution, apart from the methacrylate by-product. 200 acid
        // and 750 ammonia give 250, so 1000 solution costs four runs: 800 acid and 3000 ammonia.
        PftRecipe.gt(p, "large_chemical_reactor", "ammonium_bisulfate_solution")
                .inputFluids("gtceu:sulfuric_acid 200", "gtceu:ammonia 750")
                .outputFluids("phoenixcore:ammonium_bisulfate_solution 250")
                .duration(60)    // 3 sec
                .EUt(VA[IV] / 2)
                .save();
        // 144 monomer becomes 216 PMMA, one and a half times the volume. It uses persulfate and
        // peroxide from above, and the PMMA goes on into the honey comb base mixture.
        PftRecipe.gt(p, "large_chemical_reactor", "advanced_pmma_polymerization")
                .inputFluids("phoenixcore:methyl_methacrylate 144", "phoenixcore:ammonium_persulfate 750",
                        "gtceu:hydrogen_peroxide 250")
                .outputFluids("phoenixcore:polymethyl_methacrylate 216")
                .duration(800)    // 40 sec
                .EUt(VA[IV] / 2)
                .save();
        // Smelts to fluid at 3600 heat. 1152 is eight times 144, the fluid amount GregTech uses
        // per ingot. Circuit 5 here and 15 on the twin below keep apart two recipes whose item
        // inputs are identical.
        PftRecipe.gt(p, "alloy_blast_smelter", "liquid_void_touched_tungsten_steel")
                .itemInputs("4x gtceu:tungsten_dust",
                        "4x phoenixcore:voidglass_shard_dust",
                        "2x gtceu:molybdenum_dust")
                .circuit(5)
                .inputFluids("gtceu:liquid_ender_air 100")
                .outputFluids("phoenixcore:void_touched_tungsten_steel 1152")
                .duration(6000)
                .blastFurnaceTemp(3600)
                .EUt(VA[EV])
                .save();
        // Same items and output as the recipe above, plus 100 helium. It takes 4200 ticks instead
        // of 6000, 30 percent shorter, at the same EU/t.
        PftRecipe.gt(p, "alloy_blast_smelter", "liquid_void_touched_tungsten_steel_boosted")
                .itemInputs("4x gtceu:tungsten_dust",
                        "4x phoenixcore:voidglass_shard_dust",
                        "2x gtceu:molybdenum_dust")
                .circuit(15)
                .inputFluids("gtceu:liquid_ender_air 100", "gtceu:helium 100")
                .outputFluids("phoenixcore:void_touched_tungsten_steel 1152")
                .duration(4200)
                .blastFurnaceTemp(3600)
                .EUt(VA[EV])
                .save();
        // Ten dusts (4 + 2 + 4) plus 32 TNT and radon give 8 dust, the same amount of metal as the
        // 1152 fluid (8 × 144) of the smelter route.
        PftRecipe.gt(p, "mixer", "extremely_modified_space_grade_steel")
                .itemInputs("4x phoenixcore:source_imbued_titanium_dust",
                        "2x gtceu:ruthenium_dust",
                        "4x phoenixcore:space_grade_steel_dust",
                        "32x minecraft:tnt")
                .inputFluids("gtceu:radon 250")
                .itemOutputs("8x phoenixcore:extremely_modified_space_grade_steel_dust")
                .duration(400)
                .EUt(VA[LuV])
                .save();
        // The mixer's inputs smelted straight to fluid at 3400 heat in 4800 ticks. Circuit 5
        // separates it from the boosted version.
        PftRecipe.gt(p, "alloy_blast_smelter", "molten_extremely_modified_space_grade_steel")
                .itemInputs("4x phoenixcore:source_imbued_titanium_dust",
                        "2x gtceu:ruthenium_dust",
                        "4x phoenixcore:space_grade_steel_dust",
                        "32x minecraft:tnt")
                .circuit(5)
                .inputFluids("gtceu:radon 250")
                .outputFluids("phoenixcore:extremely_modified_space_grade_steel 1152")
                .duration(4800)
                .blastFurnaceTemp(3400)
                .EUt(VA[LuV])
                .save();
        // Adds 1000 helium and gives 1440, ten ingots' worth, instead of 1152, in 3600 ticks
        // instead of 4800. It also raises the heat requirement from 3400 to 3600, so a furnace
        // that handles the plain recipe may not handle this one.
        PftRecipe.gt(p, "alloy_blast_smelter",
                "molten_extremely_modified_space_grade_steel_boosted")
                .itemInputs("4x phoenixcore:source_imbued_titanium_dust",
                        "2x gtceu:ruthenium_dust",
                        "4x phoenixcore:space_grade_steel_dust",
                        "32x minecraft:tnt")
                .circuit(15)
                .inputFluids("gtceu:radon 250", "gtceu:helium 1000")
                .outputFluids("phoenixcore:extremely_modified_space_grade_steel 1440")
                .duration(3600)
                .blastFurnaceTemp(3600)
                .EUt(VA[LuV])
                .save();
        // 3 + 4 + 2 + 4 is thirteen dusts in, and 13 dust comes out. The rhodium and palladium can
        // come from the extraction step in the fission ash chain.
        PftRecipe.gt(p, "mixer", "resonant_rhodium_alloy")
                .itemInputs("3x gtceu:rhodium_dust",
                        "4x gtceu:palladium_dust",
                        "2x phoenixcore:polarity_flipped_bismuthite_dust",
                        "4x gtceu:cerium_dust")
                .inputFluids("phoenixcore:resonant_ender 144")
                .itemOutputs("13x phoenixcore:resonant_rhodium_alloy_dust")
                .duration(360).circuit(4)
                .EUt(VA[IV])
                .save();
        // Circuit 15 with 100 argon cuts the 5400 ticks of the circuit 5 recipe below to 3800.
        // Both give 2016, which is 14 × 144.
        PftRecipe.gt(p, "alloy_blast_smelter", "molten_resonant_rhodium_alloy_gas")
                .itemInputs("3x gtceu:rhodium_dust",
                        "4x gtceu:palladium_dust",
                        "2x phoenixcore:polarity_flipped_bismuthite_dust",
                        "4x gtceu:cerium_dust")
                .circuit(15)
                .inputFluids("phoenixcore:resonant_ender 1144", "gtceu:argon 100")
                .outputFluids("phoenixcore:resonant_rhodium_alloy 2016")
                .duration(3800)
                .blastFurnaceTemp(3600)
                .EUt(VA[EV])
                .save();
        // Matches the recipe above except that it has no argon, uses circuit 5 and takes 5400
        // ticks.
        PftRecipe.gt(p, "alloy_blast_smelter", "molten_resonant_rhodium_alloy")
                .itemInputs("3x gtceu:rhodium_dust",
                        "4x gtceu:palladium_dust",
                        "2x phoenixcore:polarity_flipped_bismuthite_dust",
                        "4x gtceu:cerium_dust")
                .circuit(5)
                .inputFluids("phoenixcore:resonant_ender 1144")
                .outputFluids("phoenixcore:resonant_rhodium_alloy 2016")
                .duration(5400)
                .blastFurnaceTemp(3600)
                .EUt(VA[EV])
                .save();
        // Four dusts in and five out under critical steam. The clump dust comes from the last
        // fission step, and this alloy's rotors are used by the ZPM fabricator.
        PftRecipe.gt(p, "large_chemical_reactor", "advanced_quin_naquadian_alloy_synthesis")
                .itemInputs("2x gtceu:naquadah_alloy_dust",
                        "1x phoenixcore:exotic_fissile_materials_clump_dust",
                        "1x phoenixcore:nevvonian_iron_dust")
                .inputFluids("phoenixcore:critical_steam 500")
                .itemOutputs("5x phoenixcore:advanced_quin_naquadian_alloy_dust")
                .duration(200)
                .EUt(VA[LuV])
                .save();
        // 2500 water in gives 2500 catalyst out, so the output volume tracks the water.
        PftRecipe.gt(p, "mixer", "melting_catalyst")
                .itemInputs("2x gtceu:carbon_dust",
                        "1x minecraft:glowstone_dust").circuit(4)
                .inputFluids("minecraft:water 2500", "gtceu:naphtha 250")
                .outputFluids("phoenixcore:wax_melting_catalyst 2500")
                .duration(100)
                .EUt(VA[EV] / 2)
                .save();
        // Three ice items give 14 dust at LV, the lowest tier used in this method.
        PftRecipe.gt(p, "mixer", "permafrost")
                .itemInputs("minecraft:packed_ice", "minecraft:blue_ice", "minecraft:ice")
                .itemOutputs("14x phoenixcore:permafrost_dust")
                .duration(100)
                .EUt(VA[LV])
                .save();
        // No recipe in this method makes small dormant ember dust, so some must be on hand before
        // this recipe can produce 16 dust.
        PftRecipe.gt(p, "mixer", "dormant_ember")
                .itemInputs("minecraft:coal", "minecraft:coal_block", "phoenixcore:small_dormant_ember_dust")
                .inputFluids("gtceu:distilled_water 1000")
                .itemOutputs("16x phoenixcore:dormant_ember_dust")
                .duration(350)
                .EUt(VA[EV])
                .save();
        // Yields 250 mixture, and the solidifier below needs 1008. One comb base therefore takes
        // five runs of this recipe, leaving 242 over.
        PftRecipe.gt(p, "mixer", "honey_comb_base_mixture")
                .inputFluids("phoenixcore:honey 500", "phoenixcore:polymethyl_methacrylate 244")
                .itemInputs("phoenixcore:source_imbued_titanium_dust",
                        "gtceu:niobium_dust")
                .outputFluids("phoenixcore:honey_comb_base_mixture 250")
                .duration(60)
                .EUt(VA[IV] / 2)
                .save();
        // 1008 is seven times 144. The mold is not consumed, and the comb base it produces is in
        // turn a non-consumed tool for the honeycomb assembler.
        PftRecipe.gt(p, "fluid_solidifier", "honey_comb_base")
                .inputFluids("phoenixcore:honey_comb_base_mixture 1008")
                .notConsumable("phoenixcore:honey_comb_base_mold")
                .itemOutputs("phoenixcore:honey_comb_base")
                .duration(2000)
                .EUt(VA[HV] / 2)
                .save();
        // The 12 dense void-touched plates are marked notConsumable, and no other input is listed
        // for the mold.
        PftRecipe.gt(p, "compressor", "honey_comb_bases_solid")
                .notConsumable("12x phoenixcore:dense_void_touched_tungsten_steel_plate")
                .itemOutputs("phoenixcore:honey_comb_base_mold")
                .duration(2000)
                .EUt(VA[IV] / 2)
                .save();
        // 14 dusts in (8 + 4 + 2) give 12 superconductive honey dust, with helium and cryo ember
        // fluid.
        PftRecipe.gt(p, "large_chemical_reactor", "superconductive_honey_creation")
                .itemInputs("8x phoenixcore:honey_dust", "4x gtceu:niobium_titanium_dust",
                        "2x gtceu:iridium_dust")
                .inputFluids("gtceu:helium 500", "phoenixcore:cryo_ember_fluid 100")
                .itemOutputs("12x phoenixcore:superconductive_honey_dust")
                .duration(300)
                .EUt(VA[EV])
                .save();
        // 16 vanilla TNT per ingot in 450 ticks. The twin below uses a different explosive item,
        // which separates the two recipes without a circuit.
        PftRecipe.gt(p, "implosion_compressor", "superconductive_honey_ingot_normal")
                .itemInputs("1x phoenixcore:superconductive_honey_dust", "16x minecraft:tnt")
                .itemOutputs("1x phoenixcore:superconductive_honey_ingot")
                .duration(450)
                .EUt(VA[EV])
                .save();
        // Four industrial TNT replace the sixteen vanilla ones, and the run is 100 ticks shorter;
        // one dust still gives one ingot.
        PftRecipe.gt(p, "implosion_compressor", "superconductive_honey_ingot_itnt")
                .itemInputs("1x phoenixcore:superconductive_honey_dust", "4x gtceu:industrial_tnt")
                .itemOutputs("1x phoenixcore:superconductive_honey_ingot")
                .duration(350)
                .EUt(VA[EV])
                .save();
        // Uses 144 void-touched steel fluid, one ingot's worth. The coil it makes is consumed by
        // the matrix assembly line and the comb decanter; the double wire is not made in this
        // method.
        PftRecipe.gt(p, "assembler", "superconductive_honey_coil_block")
                .itemInputs("8x phoenixcore:superconductive_honey_double_wire", "8x gtceu:hsss_foil")
                .inputFluids("phoenixcore:void_touched_tungsten_steel 144")
                .itemOutputs("phoenixcore:conductive_honey_coil")
                .duration(750)
                .EUt(VA[IV])
                .save();
        // Glowstone is both an input and a chanced output with chance value 8500, so it can come
        // back instead of always being used up.
        PftRecipe.gt(p, "large_chemical_reactor", "sugar_to_sucrose_enhanced")
                .itemInputs("8x minecraft:sugar", "1x minecraft:glowstone_dust").circuit(1)
                .inputFluids("minecraft:water 500")
                .outputFluids("phoenixcore:sucrose 1200")
                .chancedOutput("1x minecraft:glowstone_dust", 8500)
                .duration(1200)
                .EUt(VA[EV] / 2)
                .save();
        // Produces the invert sugar solution that the honey recipe, the honeycomb assembler and
        // the glucose split all draw on.
        PftRecipe.gt(p, "large_chemical_reactor", "sucrose_inversion")
                .inputFluids("phoenixcore:sucrose", "gtceu:distilled_water 500",
                        "gtceu:sulfuric_acid 10").circuit(4)
                .outputFluids("phoenixcore:invert_sugar_solution 1000")
                .duration(1200)
                .EUt(VA[EV] / 2)
                .save();
        // Starts the amino acid branch: 32 meat dust in acetic acid gives 1000 protein solution.
        PftRecipe.gt(p, "large_chemical_reactor", "protein_solution_from_mince_meat")
                .itemInputs("32x gtceu:meat_dust").circuit(12)
                .inputFluids("gtceu:acetic_acid 1008")
                .outputFluids("phoenixcore:protein_solution 1000")
                .duration(900)
                .EUt(VA[IV] / 2)
                .save();
        // The smelter rhodium alloy routes use 1144 resonant ender each, so four pearls (1000)
        // fall short and a fifth is needed.
        PftRecipe.gt(p, "extractor", "resonant_ender")
                .itemInputs("1x minecraft:ender_pearl")
                .outputFluids("phoenixcore:resonant_ender 250")
                .duration(300)
                .EUt(VA[HV] / 2)
                .save();
        // 1500 protein in gives 1000 out, so one meat run covers two thirds of a batch.
        PftRecipe.gt(p, "large_chemical_reactor", "amino_acids_from_protein_solution")
                .inputFluids("phoenixcore:protein_solution 1500",
                        "gtceu:hydrofluoric_acid 250").circuit(2)
                .itemInputs("16x gtceu:activated_carbon_dust")
                .outputFluids("phoenixcore:amino_acids 1000")
                .duration(950)
                .EUt(VA[IV] / 2)
                .save();
        // Accepts any four items from the minecraft flowers tag and yields 900 at full IV power.
        PftRecipe.gt(p, "large_chemical_reactor", "pollen_concentrate_fluid_from_flowers")
                .inputFluids("gtceu:ethanol 2000").circuit(4)
                .itemInputs("4x #minecraft:flowers")
                .outputFluids("phoenixcore:pollen_concentrate_fluid 900")
                .duration(850)
                .EUt(VA[IV])
                .save();
        // One plant ball instead of four flowers gives 750 instead of 900, at half the IV power.
        // Its item input differs from the flower recipe's, which keeps the two apart despite the
        // shared circuit 4.
        PftRecipe.gt(p, "large_chemical_reactor", "pollen_concentrate_fluid_from_plant_balls")
                .inputFluids("gtceu:ethanol 2000").circuit(4)
                .itemInputs("1x gtceu:plant_ball")
                .outputFluids("phoenixcore:pollen_concentrate_fluid 750")
                .duration(825)
                .EUt(VA[IV] / 2)
                .save();
        // Yields 750, while honey needs 3000, so four runs. Those four runs use 18000 amino acids,
        // which is 18 amino runs and 27000 protein solution.
        PftRecipe.gt(p, "large_chemical_reactor", "honey_catalyst")
                .inputFluids("phoenixcore:amino_acids 4500", "minecraft:water 32000", "gtceu:sodium_potassium 1700")
                .circuit(24)
                .itemInputs("6x gtceu:magnesium_dust", "12x gtceu:calcium_dust")
                .outputFluids("phoenixcore:honey_catalyst 750")
                .duration(650)
                .EUt(VA[IV])
                .save();
        // 1500 honey per run. The 8500 pollen takes ten flower runs (9000), with 500 left over.
        // Its fluid inputs differ from the catalyst recipe, so the shared circuit 24 does not make
        // them clash.
        PftRecipe.gt(p, "large_chemical_reactor", "honey")
                .inputFluids("phoenixcore:honey_catalyst 3000", "phoenixcore:invert_sugar_solution 5000",
                        "phoenixcore:pollen_concentrate_fluid 8500")
                .circuit(24)
                .outputFluids("phoenixcore:honey 1500")
                .duration(1600)
                .EUt(VA[IV])
                .save();
        // The comb base is notConsumable and acts as a reusable form. The honeycombs feed the
        // honeytreat and IV fabricator recipes.
        PftRecipe.gt(p, "assembler", "honeycomb_assembly")
                .inputFluids("phoenixcore:honey 588", "phoenixcore:invert_sugar_solution 144")
                .notConsumable("phoenixcore:honey_comb_base")
                .itemOutputs("minecraft:honeycomb")
                .duration(700)
                .EUt(VA[IV] / 2)
                .save();
        // Splits 1000 invert sugar into equal halves of glucose and fructose for the sugar water
        // recipe.
        PftRecipe.gt(p, "distillation_tower", "invert_sugar_solution_separation")
                .inputFluids("phoenixcore:invert_sugar_solution 1000")
                .outputFluids("phoenixcore:glucose 500", "phoenixcore:fructose 500")
                .duration(580)
                .EUt(VA[IV] / 2)
                .save();
        // 1500 in (250 + 250 + 1000) gives 15000 sugar water, ten times the input volume.
        PftRecipe.gt(p, "large_chemical_reactor", "sugar_water")
                .inputFluids("phoenixcore:glucose 250", "phoenixcore:fructose 250", "gtceu:distilled_water 1000")
                .outputFluids("phoenixcore:sugar_water 15000")
                .duration(480)
                .EUt(VA[HV] / 2)
                .save();
        // Closes a loop: 64 sugar is eight starts of the 8-sugar sucrose recipe, and the molasses
        // feeds honey treats.
        PftRecipe.gt(p, "chemical_reactor", "sugar_and_molasses_production")
                .inputFluids("phoenixcore:sugar_water 1000")
                .itemOutputs("64x minecraft:sugar")
                .outputFluids("phoenixcore:molasses 200")
                .duration(680)
                .EUt(VA[HV])
                .save();
        // 250 cream and 750 skim milk account for all 1000 milk.
        PftRecipe.gt(p, "centrifuge", "cream_from_milk")
                .inputFluids("minecraft:milk 1000")
                .outputFluids("phoenixcore:cream 250", "phoenixcore:skim_milk 750")
                .duration(600)
                .EUt(VA[LV])
                .save();
        // 10 dough per run covers two honeytreat runs at 5 each.
        PftRecipe.gt(p, "mixer", "dough")
                .inputFluids("phoenixcore:skim_milk 144", "minecraft:water 500")
                .itemInputs("8x gtceu:wheat_dust", "gtceu:salt_dust",
                        "minecraft:sugar")
                .itemOutputs("10x gtceu:dough")
                .duration(300)
                .EUt(VA[LV])
                .save();
        // Per 32 treats it takes 15000 honey (ten honey runs) and 8000 cream (32 milk runs). It
        // also takes 12250 peanut butter, 25 runs at 500, and 2500 molasses, 13 sugar water runs
        // at 200.
        PftRecipe.gt(p, "confectionery_fabricator", "honeytreat")
                .itemInputs("5x gtceu:dough", "2x minecraft:honeycomb")
                .inputFluids("phoenixcore:honey 15000", "phoenixcore:molasses 2500",
                        "phoenixcore:cream 8000",
                        "phoenixcore:pollen_concentrate_fluid 6500",
                        "phoenixcore:peanut_butter 12250")
                .itemOutputs("32x phoenixcore:honey_treat")
                .duration(650)
                .EUt(VA[IV])
                .save();
        // Roasted peanuts are not made in this method.
        PftRecipe.gt(p, "macerator", "peanut_dust")
                .itemInputs("phoenixcore:roasted_peanut")
                .itemOutputs("phoenixcore:peanut_dust")
                .duration(40)
                .EUt(VA[LV])
                .save();
        // One honeytreat run's 12250 butter takes 25 runs of this recipe, which is 200 peanut dust
        // and 50 sugar.
        PftRecipe.gt(p, "mixer", "nut_butter_from_dust")
                .itemInputs("8x phoenixcore:peanut_dust", "2x minecraft:sugar")
                .inputFluids("minecraft:water 500", "gtceu:seed_oil 250")
                .outputFluids("phoenixcore:peanut_butter 500")
                .duration(200)
                .EUt(VA[EV])
                .save();
        // 144 honey, one ingot's worth, is cast with the reusable ingot mold.
        PftRecipe.gt(p, "fluid_solidifier", "solidified_honey")
                .inputFluids("phoenixcore:honey 144")
                .notConsumable("gtceu:ingot_casting_mold")
                .itemOutputs("phoenixcore:honey_ingot")
                .duration(200)
                .EUt(VA[HV])
                .save();
        // The graphite twin below has the same fluids and fluxstone. Only the third dust differs,
        // and that alone keeps the two recipes apart.
        PftRecipe.gt(p, "mixer", "cryo_zirconium_binding_solution")
                .inputFluids("phoenixcore:frost 288",
                        "minecraft:water 2000")

                .itemInputs("2x phoenixcore:crystallized_fluxstone_dust",
                        "1x gtceu:zirconium_dust")
                .outputFluids("phoenixcore:cryo_zirconium_binding_solution 2000")
                .duration(150)
                .EUt(VA[EV])
                .save();
        // Gives 3000 against zirconium's 2000. The clump recipe uses 1000 of each, so one run here
        // serves three clump runs and one zirconium run serves two.
        PftRecipe.gt(p, "mixer", "cryo_graphite_binding_solution")
                .inputFluids("phoenixcore:frost 288",
                        "minecraft:water 2000")

                .itemInputs("2x phoenixcore:crystallized_fluxstone_dust",
                        "1x gtceu:graphite_dust")
                .outputFluids("phoenixcore:cryo_graphite_binding_solution 3000")
                .duration(175)
                .EUt(VA[EV])
                .save();
        // First reprocessing step. The plutonium fission ash is dissolved further down to recover
        // rhodium, palladium, technetium and strontium.
        PftRecipe.gt(p, "large_chemical_reactor", "reprocessing/irradiated_uranium_236_nuggets")
                .itemInputs("16x phoenixcore:irradiated_uranium_236_nugget")
                .inputFluids("gtceu:nitric_acid 1000")

                .itemOutputs("10x phoenixcore:spent_uranium_236_dust",
                        "8x phoenixcore:plutonium_fission_ash_dust")
                .duration(300)
                .EUt(VA[IV])
                .save();
        // Each run gives one americium dust, which goes to the hexafluoride recipe next.
        PftRecipe.gt(p, "large_chemical_reactor", "reprocessing/depleted_plutonium_241_nuggets")
                .itemInputs("4x phoenixcore:depleted_plutonium_241_nugget")
                .inputFluids("gtceu:nitric_acid 500")

                .itemOutputs("2x gtceu:plutonium_241_dust",
                        "1x phoenixcore:americium_241_dust")
                .duration(200)
                .EUt(VA[IV])
                .save();
        // 8 americium dust for 1000 hexafluoride means eight runs of the plutonium nugget recipe,
        // 32 nuggets.
        PftRecipe.gt(p, "large_chemical_reactor", "americium_hexafluoride_production")
                .itemInputs("8x phoenixcore:americium_241_dust")
                .inputFluids("gtceu:fluorine 600")
                .outputFluids("phoenixcore:americium_hexafluoride 1000")
                .duration(300)
                .EUt(VA[IV])
                .save();
        // Depleted uranium comes from the spent uranium 235 and 233 recipes below, so those feed
        // this one. The gas and fission fluid join their processing streams.
        PftRecipe.gt(p, "large_chemical_reactor", "spent_uranium_reprocessing")
                .itemInputs("4x phoenixcore:depleted_uranium_dust")
                .inputFluids("gtceu:nitric_acid 1500")
                .itemOutputs("2x phoenixcore:uranium_236_dust",
                        "1x gtceu:strontium_dust",
                        "1x gtceu:caesium_dust")
                .outputFluids("phoenixcore:fission_products_fluid 500",
                        "phoenixcore:radioactive_gas_mixture 100")
                .duration(120)
                .EUt(VA[IV])
                .save();
        // 16 nuggets in, 16 dust out (4 + 12), plus 250 fission products fluid.
        PftRecipe.gt(p, "large_chemical_reactor", "reprocessing/thorium_rods_to_uranium_233")
                .itemInputs("16x phoenixcore:irradiated_thorium_nugget")
                .inputFluids("gtceu:nitric_acid 500")
                .itemOutputs("4x phoenixcore:uranium_233_dust",
                        "12x phoenixcore:depleted_thorium_dust")
                .outputFluids("phoenixcore:fission_products_fluid 250")
                .duration(600)
                .EUt(VA[EV])
                .save();
        // 16 nuggets in, 16 dust out (10 + 6). It runs at HV, the lowest tier among the
        // reprocessing recipes.
        PftRecipe.gt(p, "large_chemical_reactor", "reprocessing/spent_uranium_235_rods")
                .itemInputs("16x phoenixcore:spent_uranium_235_nugget")
                .inputFluids("gtceu:nitric_acid 200")
                .itemOutputs("10x phoenixcore:depleted_uranium_dust",
                        "6x gtceu:uranium_235_dust")
                .outputFluids("phoenixcore:fission_products_fluid 100")
                .duration(400)
                .EUt(VA[HV])
                .save();
        // 16 nuggets give 18 dust (14 + 4), two more than went in.
        PftRecipe.gt(p, "large_chemical_reactor", "reprocessing/spent_uranium_233_rods")
                .itemInputs("16x phoenixcore:spent_uranium_233_nugget")
                .inputFluids("gtceu:nitric_acid 200")
                .itemOutputs("14x phoenixcore:uranium_233_dust",
                        "4x phoenixcore:depleted_uranium_dust")
                .outputFluids("phoenixcore:fission_products_fluid 100")
                .duration(400)
                .EUt(VA[EV])
                .save();
        // Fission products arrive at 100 to 500 per reprocessing run, so 1000 must be collected
        // from several runs before this can start.
        PftRecipe.gt(p, "distillation_tower", "fission_products_fluid_processing")
                .inputFluids("phoenixcore:fission_products_fluid 1000")
                .itemOutputs("2x phoenixcore:fissile_ash_dust")
                .outputFluids("phoenixcore:radioactive_gas_mixture 500")
                .duration(400)
                .EUt(VA[EV])
                .save();
        // The inert gas waste goes to recycling, which returns 300 nitrogen per 1000, so the 100
        // nitrogen here can come back around.
        PftRecipe.gt(p, "centrifuge", "radioactive_gas_mixture_separation")
                .inputFluids("phoenixcore:radioactive_gas_mixture 500", "gtceu:nitrogen 100")
                .outputFluids("gtceu:xenon 100",
                        "gtceu:iodine 150",
                        "gtceu:krypton 50",
                        "phoenixcore:inert_gas_waste 250")
                .duration(150)
                .EUt(VA[IV])
                .save();
        // The chlorine can feed rhodium palladium extraction, and the argon can feed the
        // gas-boosted rhodium alloy smelter.
        PftRecipe.gt(p, "distillation_tower", "inert_gas_waste_recycling")
                .inputFluids("phoenixcore:inert_gas_waste 1000")
                .outputFluids("gtceu:nitrogen 300",
                        "gtceu:oxygen 100",
                        "gtceu:chlorine 500",
                        "gtceu:argon 50")
                .duration(100)
                .EUt(VA[EV])
                .save();
        // Splits the ash into four fluids, each handled by one of the following recipes: rhodium
        // palladium, technetium strontium, sludge and gaseous by-products.
        PftRecipe.gt(p, "large_chemical_reactor", "plutonium_fission_ash_dissolution")
                .itemInputs("4x phoenixcore:plutonium_fission_ash_dust")
                .inputFluids("gtceu:aqua_regia 500",
                        "gtceu:hydrofluoric_acid 200")
                .outputFluids("phoenixcore:rhodium_palladium_solution 250",
                        "phoenixcore:technetium_strontium_solution 250",
                        "phoenixcore:radioactive_sludge 100",
                        "phoenixcore:gaseous_fission_byproducts 100")
                .duration(600)
                .EUt(VA[LuV])
                .save();
        // The rhodium alloy needs 3 rhodium and 4 palladium, so palladium sets the pace. That is
        // four runs, 1000 solution, from 16 ash dust.
        PftRecipe.gt(p, "chemical_reactor", "rhodium_palladium_extraction")
                .inputFluids("phoenixcore:rhodium_palladium_solution 250",
                        "gtceu:chlorine 100")
                .itemOutputs("1x gtceu:rhodium_dust",
                        "1x gtceu:palladium_dust")
                .outputFluids("phoenixcore:acidic_waste 50")
                .duration(200)
                .EUt(VA[IV])
                .save();
        // One dust of each metal, plus 25 sludge that joins the sludge stream.
        PftRecipe.gt(p, "centrifuge", "technetium_strontium_separation")
                .inputFluids("phoenixcore:technetium_strontium_solution 250")
                .itemOutputs("1x gtceu:technetium_dust",
                        "1x gtceu:strontium_dust")
                .outputFluids("phoenixcore:radioactive_sludge 25")
                .duration(150)
                .EUt(VA[IV])
                .save();
        // 700 of every 1000 becomes trace fission gases, handled two recipes below.
        PftRecipe.gt(p, "distillation_tower", "gaseous_fission_byproducts_separation")
                .inputFluids("phoenixcore:gaseous_fission_byproducts 1000")
                .outputFluids("gtceu:krypton 100",
                        "gtceu:xenon 150",
                        "gtceu:iodine 50",
                        "phoenixcore:trace_fission_gases 700")
                .duration(250)
                .EUt(VA[IV])
                .save();
        // Sludge comes 25 to 250 per run from several recipes here, so 1000 has to be pooled.
        PftRecipe.gt(p, "centrifuge", "radioactive_sludge_processing")
                .inputFluids("phoenixcore:radioactive_sludge 1000",
                        "minecraft:water 500")
                .itemOutputs("1x gtceu:rare_earth_dust",
                        "1x phoenixcore:trace_actinides_dust")
                .duration(400)
                .EUt(VA[LuV])
                .save();
        // The 900 nitric acid returns to reprocessing, whose recipes use 200 to 1500 per run.
        PftRecipe.gt(p, "chemical_reactor", "acidic_waste_processing")
                .inputFluids("phoenixcore:acidic_waste 1000",
                        "gtceu:acetone 10")
                .itemOutputs("1x gtceu:calcium_dust")
                .outputFluids("gtceu:hydrofluoric_acid 100",
                        "gtceu:nitric_acid 900")
                .duration(250)
                .EUt(VA[EV])
                .save();
        // The 900 inert gas waste feeds back into the inert gas recycling above.
        PftRecipe.gt(p, "distillation_tower", "trace_fission_gases_processing")
                .inputFluids("phoenixcore:trace_fission_gases 1000")
                .outputFluids("gtceu:argon 50",
                        "gtceu:neon 25",
                        "gtceu:helium 25",
                        "phoenixcore:inert_gas_waste 900")
                .duration(300)
                .EUt(VA[LuV])
                .save();
        // Takes dust, 8 in and 2 out, while the plutonium recipe above takes nuggets.
        PftRecipe.gt(p, "large_chemical_reactor", "depleted_plutonium_recycling")
                .itemInputs("8x phoenixcore:depleted_plutonium_241_dust")
                .inputFluids("gtceu:nitric_acid 500",
                        "gtceu:fluorine 100")
                .itemOutputs("2x gtceu:plutonium_241_dust")
                .duration(500)
                .EUt(VA[LuV])
                .save();
        // One run gives the 4 rare earth for one exotic concentrate run, but only half of that
        // run's 2 technetium.
        PftRecipe.gt(p, "centrifuge", "fissile_ash_processing")
                .itemInputs("2x phoenixcore:fissile_ash_dust")
                .inputFluids("gtceu:aqua_regia 100")
                .itemOutputs("1x gtceu:technetium_dust",
                        "4x gtceu:rare_earth_dust")
                .outputFluids("phoenixcore:radioactive_sludge 50")
                .duration(300)
                .EUt(VA[IV])
                .save();
        // Needs 1200 heat and returns 3 thorium dust from 4 ingots, plus sludge.
        PftRecipe.gt(p, "electric_blast_furnace", "depleted_thorium_recycling")
                .itemInputs("4x phoenixcore:depleted_thorium_ingot")
                .circuit(2)
                .inputFluids("gtceu:fluorine 250")
                .itemOutputs("3x gtceu:thorium_dust")
                .outputFluids("phoenixcore:radioactive_sludge 250")
                .blastFurnaceTemp(1200)
                .duration(300)
                .EUt(VA[EV])
                .save();
        // Every item input comes out of the ash chain. Eight dusts (2 + 2 + 4) give 12
        // concentrate.
        PftRecipe.gt(p, "large_chemical_reactor", "exotic_fission_concentrate_production")
                .itemInputs("2x gtceu:technetium_dust",
                        "2x gtceu:strontium_dust",
                        "4x gtceu:rare_earth_dust")
                .inputFluids("gtceu:iodine 500",
                        "gtceu:fluoroantimonic_acid 250")
                .itemOutputs("12x phoenixcore:exotic_fission_concentrate_dust")
                .duration(300)
                .EUt(VA[IV])
                .save();
        // One concentrate run of 12 supports 12 runs here, 48 clump dust, enough for 48 quin
        // naquadian alloy runs at 1 clump each.
        PftRecipe.gt(p, "large_chemical_reactor", "exotic_fissile_materials_clump_production")
                .itemInputs("1x phoenixcore:exotic_fission_concentrate_dust")
                .inputFluids("phoenixcore:cryo_zirconium_binding_solution 1000",
                        "phoenixcore:cryo_graphite_binding_solution 1000")
                .itemOutputs("4x phoenixcore:exotic_fissile_materials_clump_dust")
                .duration(400)
                .EUt(VA[IV])
                .save();
        // Upgrades an IV 16-amp transformer with superconductive honey wire and HPIC chips under
        // PCB coolant.
        PftRecipe.gt(p, "assembler", "active_transformer")
                .itemInputs("gtceu:iv_transformer_16a",
                        "8x #gtceu:circuits/iv",
                        "8x phoenixcore:superconductive_honey_double_wire",
                        "10x gtceu:hpic_chip")
                .inputFluids("gtceu:pcb_coolant 1000")
                .itemOutputs("gtceu:active_transformer")
                .duration(450)
                .EUt(VA[IV])
                .save();
        // Consumes one conductive honey coil together with honey blocks, field generators and 5044
        // soldering alloy.
        PftRecipe.gt(p, "assembler", "comb_decanter_recipe_assembler")
                .itemInputs("4x minecraft:honey_block",
                        "phoenixcore:conductive_honey_coil",
                        "2x gtceu:samarium_iron_arsenic_oxide_double_wire",
                        "2x gtceu:iv_field_generator",
                        "2x #gtceu:circuits/iv")
                .inputFluids("gtceu:soldering_alloy 5044")
                .itemOutputs("phoenixcore:comb_decanter")
                .EUt(VA[IV])
                .duration(400)
                .save();
        // Uses 4 honey treats, an eighth of a honeytreat run, plus 1000 honey.
        PftRecipe.gt(p, "assembler", "apis_progenitor_recipe_assembler")
                .itemInputs("4x phoenixcore:honey_treat",
                        "4x #minecraft:flowers",
                        "#gtceu:circuits/iv",
                        "gtceu:iv_machine_hull",
                        "32x gtceu:fine_platinum_wire")
                .inputFluids("phoenixcore:honey 1000")
                .itemOutputs("phoenixcore:apis_progenitor")
                .EUt(VA[IV])
                .duration(600)
                .save();
        // The only recipe here that uses the RTM alloy coil block or source-imbued titanium
        // screws.
        PftRecipe.gt(p, "assembler", "swarm_nurturer_recipe_assembler")
                .itemInputs("gtceu:iv_machine_hull",
                        "#gtceu:circuits/iv",
                        "2x gtceu:stainless_steel_frame",
                        "12x phoenixcore:source_imbued_titanium_screw",
                        "gtceu:rtm_alloy_coil_block")
                .inputFluids("gtceu:vanadium_gallium 500")
                .itemOutputs("phoenixcore:swarm_nurturer")
                .EUt(VA[IV])
                .duration(800)
                .save();
        // Consumed by the matrix assembly line, where it is also the research item. It takes half
        // a honeytreat run and a fifteenth of one sugar water run.
        PftRecipe.gt(p, "assembler", "simulated_colony_recipe_assembler")
                .itemInputs("2x phoenixcore:source_imbued_titanium_gear",
                        "32x #minecraft:flowers",
                        "12x #c:dyes",
                        "3x #gtceu:circuits/iv",
                        "gtceu:iv_machine_hull",
                        "16x phoenixcore:honey_treat")
                .inputFluids("phoenixcore:sugar_water 1000")
                .itemOutputs("phoenixcore:simulated_colony")
                .EUt(VA[IV])
                .duration(900)
                .save();
        // The 6000 zirconium solution is three zirconium runs. Both reactor ids use the
        // phoenix_fission namespace, the only ones in this method.
        PftRecipe.gt(p, "assembler", "breeder_reactor_controller")
                .itemInputs("phoenix_fission:pressurized_fission_reactor",
                        "2x phoenixcore:void_touched_tungsten_steel_rotor",
                        "4x #gtceu:circuits/iv",
                        "2x phoenixcore:zircalloy_gear",
                        "2x gtceu:iv_machine_hull",
                        "16x gtceu:uranium_235_rod")
                .inputFluids("phoenixcore:cryo_zirconium_binding_solution 6000")
                .itemOutputs("phoenix_fission:high_performance_breeder_reactor")
                .duration(800)
                .EUt(VA[IV])
                .save();
        // Base of the fabricator tiers. Its output id is the research item for the LuV recipe, so
        // changing either string breaks that link.
        PftRecipe.gt(p, "assembler", "iv_confectionery_fabricator")
                .itemInputs("4x phoenixcore:void_touched_tungsten_steel_rotor",
                        "1x minecraft:honeycomb",
                        "2x #gtceu:circuits/iv",
                        "gtceu:iv_machine_hull",
                        "1x gtceu:iv_sensor")
                .inputFluids("phoenixcore:honey 1700")
                .itemOutputs("gtceu:iv_confectionery_fabricator")
                .EUt(VA[IV])
                .duration(600)
                .save();
        // One full canister each of passive, neutral and hostile essence makes one capsule.
        PftRecipe.gt(p, "assembler", "fully_charged_mob_essence_capsule_recipe")
                .itemInputs("phoenixcore:full_passive_mob_essence_canister", "phoenixcore:full_neutral_mob_essence_canister", "phoenixcore:full_hostile_mob_essence_canister")
                .itemOutputs("phoenixcore:fully_charged_mob_essence_capsule")
                .duration(400).EUt(VA[IV]).save();
        // First of four moderators, each built on its own tier's casing and powered at that tier:
        // HV graphite, EV beryllium, IV heavy water, LuV niobium silicon carbide.
        PftRecipe.gt(p, "assembler", "graphite_moderator")
                .itemInputs("gtceu:hv_machine_casing", "16x gtceu:graphite_dust")
                .itemOutputs("phoenixcore:graphite_moderator")
                .duration(200).EUt(VA[HV]).save();
        // Same pattern as graphite, with beryllium dust on an EV casing.
        PftRecipe.gt(p, "assembler", "beryllium_moderator")
                .itemInputs("gtceu:ev_machine_casing", "16x gtceu:beryllium_dust")
                .itemOutputs("phoenixcore:beryllium_moderator")
                .duration(200).EUt(VA[EV]).save();
        // Takes ordinary minecraft water, 1000, and two tungsten steel large fluid pipes.
        PftRecipe.gt(p, "assembler", "heavy_water_moderator")
                .itemInputs("gtceu:iv_machine_casing", "2x gtceu:tungsten_steel_large_fluid_pipe")
                .inputFluids("minecraft:water 1000")
                .itemOutputs("phoenixcore:heavy_water_moderator")
                .duration(300).EUt(VA[IV]).save();
        // At 600 ticks it takes three times as long as the graphite and beryllium moderators.
        PftRecipe.gt(p, "assembler", "niobium_sic_moderator")
                .itemInputs("gtceu:luv_machine_casing", "4x gtceu:niobium_nitride_plate", "8x phoenixcore:niobium_modified_silicon_carbide_rod")
                .itemOutputs("phoenixcore:niobium_sic_moderator")
                .duration(600).EUt(VA[LuV]).save();
    }
}
