/*
 * Registers crafting-table recipes for AE2 upgrade cards through PftCrafting. Two shaped recipes
 * make the advanced and basic base cards. Shapeless recipes then turn one base card plus one
 * tagged part into each specific card. The shaped calls pass a pattern array followed by
 * alternating key-letter and ingredient strings.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;

public final class PftAe2CardRecipes {

    private PftAe2CardRecipes() {
    }

    public static void init(RecipeOutput provider) {
        // Key letters pair with the strings that follow them. P appears three times and W, A, C
        // and S once each, so one craft uses seven ingredients and yields two cards.
        PftCrafting.shaped(provider, "advanced_card_pftae2cardrecipes", "2x ae2:advanced_card",
            new String[]{"WP ", "ACP", "SP "},
            "W", "#c:fine_wires/red_alloy",
            "P", "#c:plates/stainless_steel",
            "A", "ae2:engineering_processor",
            "C", "#gtceu:circuits/hv",
            "S", "#c:fine_wires/silver");

        // Each shapeless recipe below takes the advanced card plus one extra ingredient. The ids
        // all end in the same class-derived suffix.
        PftCrafting.shapeless(provider, "fuzzy_card_shapeless_pftae2cardrecipes", "ae2:fuzzy_card", "ae2:advanced_card", "#gtceu:circuits/ulv");
        PftCrafting.shapeless(provider, "inverter_card_shapeless_pftae2cardrecipes", "ae2:inverter_card", "ae2:advanced_card", "#c:fine_wires/red_alloy");
        PftCrafting.shapeless(provider, "speed_card_shapeless_pftae2cardrecipes", "ae2:speed_card", "ae2:advanced_card", "#gtceu:circuits/mv");
        PftCrafting.shapeless(provider, "energy_card_shapeless_pftae2cardrecipes", "ae2:energy_card", "ae2:advanced_card", "#gtceu:batteries/mv");

        // Same layout as the advanced card, with aluminium plates, an MV circuit and gold fine
        // wire in place of stainless steel, HV and silver.
        PftCrafting.shaped(provider, "basic_card_pftae2cardrecipes", "2x ae2:basic_card",
            new String[]{"WP ", "ACP", "SP "},
            "W", "#c:fine_wires/red_alloy",
            "P", "#c:plates/aluminium",
            "A", "ae2:engineering_processor",
            "C", "#gtceu:circuits/mv",
            "S", "#c:fine_wires/gold");

        // These three start from the basic card rather than the advanced one.
        PftCrafting.shapeless(provider, "capacity_card_shapeless_pftae2cardrecipes", "ae2:capacity_card", "ae2:basic_card", "#gtceu:circuits/lv");
        PftCrafting.shapeless(provider, "crafting_card_shapeless_pftae2cardrecipes", "ae2:crafting_card", "ae2:basic_card", "#gtceu:circuits/mv");
        PftCrafting.shapeless(provider, "redstone_card_shapeless_pftae2cardrecipes", "ae2:redstone_card", "ae2:basic_card", "#c:plates/red_alloy");
    }
}
