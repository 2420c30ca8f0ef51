package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;
import net.miterix.core.common.data.PftRecipe;

/**
 * Elevator recipes — chemical bath washing and shaped crafting of the gray elevator.
 */
public final class PftElevatorRecipes {

    private PftElevatorRecipes() {}

    /**
     * The bath accepts any block in the elevators tag, gray included, and makes it gray for 50 mB
     * chlorine and 800 EU. The table recipe takes six steel plates, two small gears and one frame.
     */
    public static void init(RecipeOutput provider) {
        // Chemical bath: wash any elevator in chlorine to make gray variant
        PftRecipe.gt(provider, "chemical_bath", "elevator_washing")
                .itemInputs("#elevatorid:elevators")
                .inputFluids("gtceu:chlorine 50")
                .itemOutputs("elevatorid:elevator_gray")
                .duration(400).EUt(2).save();

        // Shaped: crafting table recipe for gray elevator
        PftCrafting.shaped(provider, "elevator_gray_pftelevatorrecipes", "elevatorid:elevator_gray",
                new String[]{"PPP", "GFG", "PPP"},
                "P", "#c:plates/steel",
                "G", "#c:small_gears/steel",
                "F", "#c:frames/steel");
    }
}
