/*
 * Registers crafting recipes for Travel Anchors, Crafting Station and Toolbelt items, plus one
 * GTCEu assembler recipe for the research terminal, all in a single init call. Ingredient strings
 * beginning with "#" are tags, so any item in that tag fits the slot, and the other strings are
 * item ids.
 */
package net.miterix.core.common.data.recipe.pft;

import com.gregtechceu.gtceu.api.GTValues;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;
import net.miterix.core.common.data.PftRecipe;

/** Travel Anchors, Crafting Station, Toolbelt, and conflux's own machine. */
public final class PftMiscRecipes {

    private PftMiscRecipes() {}

    /**
     * The staff pattern is a diagonal: the gem sits in the top-right corner and the two rods run
     * down to the bottom-left. The research terminal recipe at the end takes one LV hull, two LV
     * circuits and one LV sensor, and runs 200 ticks at LV voltage.
     */
    public static void init(RecipeOutput provider) {
        // travel_anchor — black steel and green sapphire plates around an ender pearl.
        PftCrafting.shaped(provider, "travel_anchor_pftmiscrecipes", "travelanchors:travel_anchor",
                new String[] { "SGS", "GPG", "SGS" },
                "S", "#c:plates/black_steel", "G", "#c:plates/green_sapphire", "P", "ender_pearl");

        // travel_staff — green sapphire gem + black steel rods.
        PftCrafting.shaped(provider, "travel_staff_pftmiscrecipes", "travelanchors:travel_staff",
                new String[] { "  P", " R ", "R  " },
                "R", "#c:rods/black_steel", "P", "gtceu:green_sapphire_gem");

        // crafting_station — crafting table + saw.
        PftCrafting.shapeless(provider, "crafting_station_shapeless_pftmiscrecipes",
                "craftingstation:crafting_station",
                "minecraft:crafting_table", "#c:tools/saw");
        // The slab recipe takes an already crafted crafting station, so it depends on the recipe
        // just above it.
        PftCrafting.shapeless(provider, "crafting_station_slab_shapeless_pftmiscrecipes",
                "craftingstation:crafting_station_slab",
                "craftingstation:crafting_station", "#c:tools/saw");

        // toolbelt belt
        PftCrafting.shaped(provider, "belt_pftmiscrecipes", "toolbelt:belt",
                new String[] { "SLS", "C C", "LIL" },
                "S", "minecraft:string", "L", "minecraft:leather",
                "I", "#c:plates/steel", "C", "#c:screws/steel");

        // toolbelt pouch
        PftCrafting.shaped(provider, "pouch_pftmiscrecipes", "toolbelt:pouch",
                new String[] { " G ", "LSL", "   " },
                "G", "#c:rings/gold", "L", "minecraft:leather", "S", "#c:plates/steel");

        // --- conflux's own machine: research_terminal in the assembler. ---
        PftRecipe.gt(provider, "assembler", "research_terminal")
                .itemInputs("1x gtceu:lv_machine_hull", "2x #gtceu:circuits/lv", "1x gtceu:lv_sensor")
                .itemOutputs("phoenixconflux:research_terminal")
                .duration(200).EUt(GTValues.VA[GTValues.LV]).save();
    }
}
