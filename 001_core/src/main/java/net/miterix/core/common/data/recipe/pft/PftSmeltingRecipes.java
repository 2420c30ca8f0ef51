/*
 * Registers cooking recipes by calling PftCooking once per recipe, with the arguments in the order
 * recipe id, result item, ingredient item. Most calls turn logs, wood blocks, stems and hyphae
 * from vanilla and other mods into charcoal. The rest make glass, unify vanilla iron and steel
 * dust into gtceu ingots, turn ores and raw drops into dust, and roast peanuts in both the furnace
 * and the smoker. There is no loop or shared state, so init is one flat list, and adding a recipe
 * means adding one call with its own id.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCooking;

/**
 * Furnace smelting and smoking recipes (charcoal, ore->dust,
 * unification), emitted via {@link PftCooking}.
 */
public final class PftSmeltingRecipes {

    /**
     * Private constructor, because only the static init is meant to be called.
     */
    private PftSmeltingRecipes() {}

    /**
     * Each call below emits exactly one recipe into provider.
     */
    public static void init(RecipeOutput provider) {
        // Ids follow the pattern result_from_ingredient_smelting, so each id names its own input
        // and the ids stay distinct.
        PftCooking.smelting(provider, "charcoal_from_oak_log_smelting", "minecraft:charcoal", "minecraft:oak_log");
        PftCooking.smelting(provider, "charcoal_from_spruce_log_smelting", "minecraft:charcoal", "minecraft:spruce_log");
        PftCooking.smelting(provider, "charcoal_from_birch_log_smelting", "minecraft:charcoal", "minecraft:birch_log");
        PftCooking.smelting(provider, "charcoal_from_jungle_log_smelting", "minecraft:charcoal", "minecraft:jungle_log");
        PftCooking.smelting(provider, "charcoal_from_acacia_log_smelting", "minecraft:charcoal", "minecraft:acacia_log");
        PftCooking.smelting(provider, "charcoal_from_dark_oak_log_smelting", "minecraft:charcoal", "minecraft:dark_oak_log");
        PftCooking.smelting(provider, "charcoal_from_mangrove_log_smelting", "minecraft:charcoal", "minecraft:mangrove_log");
        // Nether stems are listed among the logs, and their hyphae forms appear further down.
        PftCooking.smelting(provider, "charcoal_from_crimson_stem_smelting", "minecraft:charcoal", "minecraft:crimson_stem");
        PftCooking.smelting(provider, "charcoal_from_warped_stem_smelting", "minecraft:charcoal", "minecraft:warped_stem");
        // The ingredient comes from the gtceu namespace while the result stays vanilla charcoal.
        PftCooking.smelting(provider, "charcoal_from_rubber_log_smelting", "minecraft:charcoal", "gtceu:rubber_log");

        // Sand is the only glass source listed here.
        PftCooking.smelting(provider, "glass_from_sand_smelting", "minecraft:glass", "minecraft:sand");

        // Wrought iron unification (vanilla sources)
        PftCooking.smelting(provider, "wrought_iron_ingot_from_iron_ingot_smelting", "gtceu:wrought_iron_ingot", "minecraft:iron_ingot");

        // phoenixcore misc
        PftCooking.smelting(provider, "dormant_ember_dust_from_raw_dormant_ember_smelting", "phoenixcore:dormant_ember_dust", "phoenixcore:raw_dormant_ember");
        // Raw drops, deepslate ore and plain ore of one material all give the same dust, with one
        // recipe per source item.
        PftCooking.smelting(provider, "dormant_ember_dust_from_deepslate_dormant_ember_ore_smelting", "phoenixcore:dormant_ember_dust", "phoenixcore:deepslate_dormant_ember_ore");
        PftCooking.smelting(provider, "dormant_ember_dust_from_dormant_ember_ore_smelting", "phoenixcore:dormant_ember_dust", "phoenixcore:dormant_ember_ore");
        // Same three-source pattern as dormant ember: raw drop, ore and deepslate ore, all ending
        // in permafrost dust.
        PftCooking.smelting(provider, "permafrost_dust_from_raw_permafrost_smelting", "phoenixcore:permafrost_dust", "phoenixcore:raw_permafrost");
        PftCooking.smelting(provider, "permafrost_dust_from_permafrost_ore_smelting", "phoenixcore:permafrost_dust", "phoenixcore:permafrost_ore");
        PftCooking.smelting(provider, "permafrost_dust_from_deepslate_permafrost_ore_smelting", "phoenixcore:permafrost_dust", "phoenixcore:deepslate_permafrost_ore");

        // Charcoal from wood blocks
        PftCooking.smelting(provider, "charcoal_from_oak_wood_smelting", "minecraft:charcoal", "minecraft:oak_wood");
        // The wood-block ids mirror the log list above, with _wood in place of _log.
        PftCooking.smelting(provider, "charcoal_from_spruce_wood_smelting", "minecraft:charcoal", "minecraft:spruce_wood");
        PftCooking.smelting(provider, "charcoal_from_birch_wood_smelting", "minecraft:charcoal", "minecraft:birch_wood");
        PftCooking.smelting(provider, "charcoal_from_jungle_wood_smelting", "minecraft:charcoal", "minecraft:jungle_wood");
        PftCooking.smelting(provider, "charcoal_from_acacia_wood_smelting", "minecraft:charcoal", "minecraft:acacia_wood");
        PftCooking.smelting(provider, "charcoal_from_dark_oak_wood_smelting", "minecraft:charcoal", "minecraft:dark_oak_wood");
        PftCooking.smelting(provider, "charcoal_from_mangrove_wood_smelting", "minecraft:charcoal", "minecraft:mangrove_wood");
        PftCooking.smelting(provider, "charcoal_from_crimson_hyphae_smelting", "minecraft:charcoal", "minecraft:crimson_hyphae");

        // Forbidden & Arcanus aurum log and warped hyphae -> charcoal
        PftCooking.smelting(provider, "charcoal_from_aurum_log_smelting", "minecraft:charcoal", "forbidden_arcanus:aurum_log");
        // Warped hyphae sits here beside the aurum log, apart from the crimson hyphae entry above.
        PftCooking.smelting(provider, "charcoal_from_warped_hyphae_smelting", "minecraft:charcoal", "minecraft:warped_hyphae");

        // Ars Nouveau Archwood logs -> charcoal
        PftCooking.smelting(provider, "charcoal_from_blue_archwood_log_smelting", "minecraft:charcoal", "ars_nouveau:blue_archwood_log");
        // Each archwood colour is a separate item id, so each needs its own call.
        PftCooking.smelting(provider, "charcoal_from_red_archwood_log_smelting", "minecraft:charcoal", "ars_nouveau:red_archwood_log");
        PftCooking.smelting(provider, "charcoal_from_purple_archwood_log_smelting", "minecraft:charcoal", "ars_nouveau:purple_archwood_log");
        PftCooking.smelting(provider, "charcoal_from_green_archwood_log_smelting", "minecraft:charcoal", "ars_nouveau:green_archwood_log");

        // Steel from dust
        PftCooking.smelting(provider, "steel_ingot_from_steel_dust_smelting", "gtceu:steel_ingot", "gtceu:steel_dust");

        // Peanut roasting
        PftCooking.smelting(provider, "roasted_peanut_from_peanut", "phoenixcore:roasted_peanut", "phoenixcore:peanut");
        // The smoker version has the same input and result but adds _smoking to the id, so it
        // differs from the furnace recipe just above.
        PftCooking.smoking(provider, "roasted_peanut_from_peanut_smoking", "phoenixcore:roasted_peanut", "phoenixcore:peanut");
    }
}
