/*
 * Registers crafting-grid and GTCEu machine recipes for Integrated Dynamics and Integrated Tunnels
 * items, all from the single init call. The id and gt helpers add namespaces to bare item paths.
 * The centrifuge and solidify wrappers fix the machine type, the "id/" name prefix, the 100-tick
 * duration and the ULV voltage, so init supplies only items, fluids and amounts. Each recipe is
 * handed to the given RecipeOutput as soon as it is built, and no state is kept between calls.
 */
package net.miterix.core.common.data.recipe.pft;

import com.gregtechceu.gtceu.api.GTValues;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;
import net.miterix.core.common.data.PftRecipe;

// --- Integrated Dynamics + tunnels ---
public final class PftIntegratedDynamicsRecipes {

    private PftIntegratedDynamicsRecipes() {}

    /**
     * This is a bare path, so it is always wrapped in id() before use; the menril chunk is the
     * filler ingredient in most of the grid recipes below.
     */
    private static final String MENRIL = "crystalized_menril_chunk";

    /**
     * Adds the Integrated Dynamics namespace, for example id("cable") gives
     * "integrateddynamics:cable"; ids from other mods, such as minecraft:popped_chorus_fruit, must
     * be passed as full strings instead.
     */
    private static String id(String item) {
        return "integrateddynamics:" + item;
    }

    /**
     * Adds the GTCEu namespace, for example gt("block_casting_mold") gives
     * "gtceu:block_casting_mold".
     */
    private static String gt(String item) {
        return "gtceu:" + item;
    }

    /**
     * The input and solid strings are used exactly as given, so the caller namespaces them and may
     * prefix a count such as "3x ". Only the fluid is namespaced here, with the amount in mB
     * appended after a space: ("menril_resin", 1000) becomes "integrateddynamics:menril_resin
     * 1000".
     */
    private static void centrifuge(RecipeOutput provider, String name, String input, String solid, String fluid,
                                   int amount) {
        // Names are placed under "id/" so that these recipe names share one prefix with the
        // solidifier recipes.
        PftRecipe.gt(provider, "centrifuge", "id/" + name)
                .itemInputs(input)
                .itemOutputs(solid)
                .outputFluids(id(fluid) + " " + amount)
                .duration(100).EUt(GTValues.VA[GTValues.ULV]).save();
    }

    /** Solidifies an Integrated Dynamics fluid into a block using the GTCEu block casting mold. */
    private static void solidify(RecipeOutput provider, String name, String fluid, String item) {
        // The mold is declared not consumable, so it stays in the machine; each run takes a fixed
        // 1000 mB of fluid and yields one block.
        PftRecipe.gt(provider, "fluid_solidifier", "id/" + name)
                .notConsumable(gt("block_casting_mold"))
                .inputFluids(id(fluid) + " 1000")
                .itemOutputs(id(item))
                .duration(100).EUt(GTValues.VA[GTValues.ULV]).save();
    }

    /**
     * Each call builds one recipe and has no effect on the others, so the order of calls does not
     * matter.
     */
    public static void init(RecipeOutput provider) {
        // --- Variable transformers ---
        PftCrafting.shaped(provider, "variable_transformer_input_pft", id("variable_transformer_input"),
                new String[] { " A ", "BCB", " A " },
                "A", id("variable"),
                "B", id(MENRIL),
                "C", gt("lv_conveyor_module"));
        // This uses the same plus shape as the input transformer with A and B swapped: menril
        // chunks sit above and below, and variable cards sit at the sides of the LV conveyor.
        PftCrafting.shaped(provider, "variable_transformer_output_pft", id("variable_transformer_output"),
                new String[] { " A ", "BCB", " A " },
                "A", id(MENRIL),
                "B", id("variable"),
                "C", gt("lv_conveyor_module"));
        // Together with the next call, this lets either transformer be converted one-for-one into
        // the other, in both directions.
        PftCrafting.shapeless(provider, "variable_transformer_input_swap_pft",
                id("variable_transformer_input"), id("variable_transformer_output"));
        PftCrafting.shapeless(provider, "variable_transformer_output_swap_pft",
                id("variable_transformer_output"), id("variable_transformer_input"));

        // --- integratedtunnels parts ---
        PftCrafting.shaped(provider, "interface_item_pft", "integratedtunnels:part_interface_item",
                new String[] { "ABA", "AAA" },
                "A", id(MENRIL),
                "B", gt("mv_conveyor_module"));
        // Five menril chunks are used, as in the item interface, but with an MV pump in the centre
        // slot of the top row instead of a conveyor.
        PftCrafting.shaped(provider, "interface_fluid_pft", "integratedtunnels:part_interface_fluid",
                new String[] { "ABA", "AAA" },
                "A", id(MENRIL),
                "B", gt("mv_electric_pump"));

        // --- Simple parts ---
        PftCrafting.shaped(provider, "cable_pft", "8x " + id("cable"),
                new String[] { "AAA", "BCB", "AAA" },
                "A", id(MENRIL),
                "B", "#c:rods/aluminfrost",
                "C", "minecraft:redstone");

        // The column layout puts six menril chunks down the sides, and a monitor cover, an MV hull
        // and a variable card stacked in the middle.
        PftCrafting.shaped(provider, "logic_programmer_pft", id("logic_programmer"),
                new String[] { "ABA", "ACA", "ADA" },
                "A", id(MENRIL),
                "B", gt("computer_monitor_cover"),
                "C", gt("mv_machine_hull"),
                "D", id("variable"));

        // Logic Director
        PftCrafting.shaped(provider, "logic_director_pft", id("logic_director"),
                new String[] { "ABA", "ACA", "ABA" },
                "A", id("crystalized_chorus_chunk"),
                "B", id(MENRIL),
                "C", "#gtceu:circuits/hv");

        // --- Centrifuge recipes ---
        // log -> 3 chunks + menril_resin.
        centrifuge(provider, "menril_log", id("menril_log"), "3x " + id(MENRIL), "menril_resin", 1000);
        // planks -> 1 chunk + menril_resin.
        centrifuge(provider, "menril_planks", id("menril_planks"), id(MENRIL), "menril_resin", 250);
        // chorus -> chunk + fluid.
        centrifuge(provider, "proto_chorus", id("proto_chorus"), id("crystalized_chorus_chunk"), "liquid_chorus",
                125);
        // Popped chorus fruit yields three chorus chunks, while proto chorus yields one, with the
        // same 125 mB of liquid chorus; a menril log gives three chunks and 1000 mB, and planks
        // give one chunk and 250 mB.
        centrifuge(provider, "popped_chorus_fruit", "minecraft:popped_chorus_fruit", "3x " + id("crystalized_chorus_chunk"),
                "liquid_chorus", 125);

        // --- Block solidifier (1000 mB -> block): menril block + chorus block. ---
        solidify(provider, "menril_resin_block", "menril_resin", "crystalized_menril_block");
        // This mirrors the menril block recipe: 1000 mB of liquid chorus becomes one crystalized
        // chorus block.
        solidify(provider, "chorus_block", "liquid_chorus", "crystalized_chorus_block");
    }
}
