/*
 * Adds shaped crafting recipes for two GTCEu machine blocks, each built around an LV machine hull
 * flanked by two LV circuits in the middle row.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;

/** GTCEu machine-block crafting recipes. */
public final class PftMachineRecipes {

    private PftMachineRecipes() {}

    public static void init(RecipeOutput provider) {
        // The construction core also needs a robot arm between two manganese phosphide wires, a
        // third circuit in the bottom centre, and two motors.
        PftCrafting.shaped(provider, "construction_core_pftmachinerecipes", "gtceu:construction_core",
                new String[] { "PRP", "CHC", "MCM" },
                "M", "gtceu:lv_electric_motor", "C", "#gtceu:circuits/lv", "H", "gtceu:lv_machine_hull",
                "P", "gtceu:manganese_phosphide_single_wire", "R", "gtceu:lv_robot_arm");

        // The greenhouse has a full row of tempered glass on top, and a pump flanked by pistons at
        // the bottom.
        PftCrafting.shaped(provider, "greenhouse_pftmachinerecipes", "gtceu:greenhouse",
                new String[] { "GGG", "CHC", "PUP" },
                "G", "gtceu:tempered_glass", "C", "#gtceu:circuits/lv", "H", "gtceu:lv_machine_hull",
                "P", "gtceu:lv_electric_piston", "U", "gtceu:lv_electric_pump");
    }
}
