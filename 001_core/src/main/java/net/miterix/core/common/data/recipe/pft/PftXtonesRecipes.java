/*
 * Builds the Xtones recipes through PftRecipe and PftCooking and writes them into the given
 * RecipeOutput. It starts with a mixer and a construction-core recipe for the base tile, then a
 * construction-core recipe for the flat lamp. A table of ingredient and material pairs then drives
 * a loop. For each pair, the loop makes a mixer recipe and a construction-core recipe for that
 * material's first block, plus one stonecutting recipe for each of its sixteen block variants.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCooking;
import net.miterix.core.common.data.PftRecipe;

/**
 * Xtones Reworked recipes: mixer and construction-core recipes for the tile,
 * the flat lamp and the first block of each material, plus stonecutting
 * between the sixteen block variants of every material.
 */
public final class PftXtonesRecipes {
    /**
     * A private constructor keeps the class static-only.
     */
    private PftXtonesRecipes() {}

    /**
     * The table holds 34 materials, and each adds 2 + 16 = 18 recipes. Together with the three
     * fixed recipes, init writes 34 × 18 + 3 = 615 recipes.
     */
    public static void init(RecipeOutput provider) {
        // The mixer turns cobblestone plus stone into 4 tiles at 2 EU/t for 20 ticks.
        PftRecipe.gt(provider, "mixer", "xtonesreworked:xtone_tile")
                .itemInputs("cobblestone", "stone")
                .itemOutputs("4x xtonesreworked:xtone_tile")
                .EUt(2L).duration(20).save();
        // The construction core yields 16 tiles from the same inputs, four times the mixer's
        // output. It also needs 100 construction foam and 8 EU/t.
        PftRecipe.gt(provider, "construction_core", "xtonesreworked:xtone_tile")
                .itemInputs("cobblestone", "stone")
                .itemOutputs("16x xtonesreworked:xtone_tile")
                .inputFluids("gtceu:construction_foam 100")
                .EUt(8L).duration(20).save();
        // The flat lamp takes an existing tile plus glowstone, so it depends on the tile recipes
        // above.
        PftRecipe.gt(provider, "construction_core", "xtonesreworked:flat_lamp")
                .itemInputs("xtonesreworked:xtone_tile", "glowstone")
                .itemOutputs("4x xtonesreworked:flat_lamp")
                .inputFluids("gtceu:construction_foam 100")
                .EUt(8L).duration(20).save();

        // Each pair: the ingredient mixed with a tile, and the Xtones material it makes.
        String[][] materials = {
                { "#c:dusts/stone", "agon" }, { "#c:dyes/blue", "azur" },
                { "#c:dusts/coal", "bitt" }, { "#c:dusts/clay", "cray" },
                { "#c:dusts/brick", "fort" }, { "#c:dusts/glass", "glaxx" },
                { "#c:dusts/deepslate", "iszm" }, { "#c:dyes/orange", "jelt" },
                { "#c:dusts/flint", "korp" }, { "gtceu:fertilizer", "kryp" },
                { "#c:dusts/netherrack", "lair" }, { "#c:dusts/ice", "lave" },
                { "#c:dyes/lime", "mint" }, { "#c:dusts/wood", "myst" },
                { "#c:dusts/redstone", "reds" }, { "#c:dusts/sugar", "reed" },
                { "#c:dusts/quartz_sand", "roen" }, { "#c:dyes/yellow", "sols" },
                { "#c:dyes/green", "sync" }, { "#c:dyes/gray", "tank" },
                { "#c:dyes/black", "vect" }, { "#c:dyes/light_blue", "vena" },
                { "#c:ingots/clay", "zane" }, { "#c:dusts/iron", "zech" },
                { "snowball", "zest" }, { "string", "zeta" },
                { "#c:dusts/charcoal", "zion" }, { "bone", "zkul" },
                { "#c:dusts/andesite", "zoea" }, { "#c:dusts/gunpowder", "zome" },
                { "#c:dusts/granite", "zone" }, { "terracotta", "zorg" },
                { "#c:dyes/light_gray", "ztyl" }, { "stick", "zyth" },
        };
        // Each entry must hold exactly two strings; a shorter entry would throw
        // ArrayIndexOutOfBoundsException at m[1].
        for (String[] m : materials) {
            // m[1] is the material name and m[0] the ingredient mixed with a tile.
            String material = m[1];
            // For agon the id is mixing_agon and the output is 4x xtonesreworked:agon_block_0. The
            // mixing_ and construction_ prefixes keep the two machines' ids for one material
            // distinct.
            PftRecipe.gt(provider, "mixer", "mixing_" + material)
                    .itemInputs("xtonesreworked:xtone_tile", m[0])
                    .itemOutputs("4x xtonesreworked:" + material + "_block_0")
                    .EUt(2L).duration(20).save();

            // Mirrors the mixer recipe at 16 blocks, adding 100 construction foam and 8 EU/t.
            PftRecipe.gt(provider, "construction_core", "construction_" + material)
                    .itemInputs("xtonesreworked:xtone_tile", m[0])
                    .itemOutputs("16x xtonesreworked:" + material + "_block_0")
                    .inputFluids("gtceu:construction_foam 100")
                    .EUt(8L).duration(20).save();

            // Each of the sixteen variants can be cut from any block in the material's tag.
            for (int i = 0; i < 16; i++) {
                // For agon with i = 3 this yields id xtones_agon_block_3, output
                // xtonesreworked:agon_block_3 and input tag #xtonesreworked:agon.
                PftCooking.stonecutting(provider,
                        "xtones_" + material + "_block_" + i,
                        "xtonesreworked:" + material + "_block_" + i,
                        "#xtonesreworked:" + material);
            }
        }
    }
}
