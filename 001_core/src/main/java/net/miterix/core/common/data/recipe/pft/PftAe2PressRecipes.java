/*
 * Adds laser-engraver recipes that make AE2's four inscriber presses from one steel plate each.
 * The recipes differ by the lens given through notConsumable: sapphire for silicon, emerald for
 * logic, ruby for engineering and glass for calculation. All four share duration 500 and EUt 120.
 * Their outputs are the press items that the forming-press recipes pass to notConsumable.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

public final class PftAe2PressRecipes {

    private PftAe2PressRecipes() {
    }

    public static void init(RecipeOutput provider) {
        // Input, duration and EUt are the same in all four recipes, so only the lens, output and
        // id vary.
        PftRecipe.gt(provider, "laser_engraver", "gtceu:inscriber_silicon_press")
            .itemInputs("#c:plates/steel")
            .notConsumable("gtceu:sapphire_lens")
            .itemOutputs("ae2:silicon_press")
            .duration(500).EUt(120L).save();

        PftRecipe.gt(provider, "laser_engraver", "gtceu:inscriber_logic_press")
            .itemInputs("#c:plates/steel")
            .notConsumable("gtceu:emerald_lens")
            .itemOutputs("ae2:logic_processor_press")
            .duration(500).EUt(120L).save();

        PftRecipe.gt(provider, "laser_engraver", "gtceu:inscriber_engineering_press")
            .itemInputs("#c:plates/steel")
            .notConsumable("gtceu:ruby_lens")
            .itemOutputs("ae2:engineering_processor_press")
            .duration(500).EUt(120L).save();

        PftRecipe.gt(provider, "laser_engraver", "gtceu:inscriber_calculation_press")
            .itemInputs("#c:plates/steel")
            .notConsumable("gtceu:glass_lens")
            .itemOutputs("ae2:calculation_processor_press")
            .duration(500).EUt(120L).save();
    }
}
