/*
 * Registers Torchmaster recipes: one chemical bath recipe through PftRecipe.gt and three shaped
 * crafting recipes through PftCrafting, all written to the output passed to init.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftCrafting;
import net.miterix.core.common.data.PftRecipe;

public final class PftTorchmasterRecipes {
    private PftTorchmasterRecipes() {}

    public static void init(RecipeOutput p) {
        // Freezes one ender pearl with 1152 ice into a frozen pearl, in 100 ticks at 16 EU/t.
        PftRecipe.gt(p, "chemical_bath", "frozen_pearl")
                .itemInputs("minecraft:ender_pearl")
                .inputFluids("gtceu:ice 1152")
                .itemOutputs("torchmaster:frozen_pearl")
                .duration(100).EUt(16L).save();
        PftCrafting.shaped(p, "megatorch_pfttorchmasterrecipes", "torchmaster:megatorch", new String[]{"SDR", "IBD", "RIS"}, "S", "#c:screws/iron", "D", "#c:gems/diamond", "R", "#c:rings/gold", "I", "minecraft:stick", "B", "#c:storage_blocks/coke");
        // Six obsidian plates frame a row of two glass panes with glowstone between them.
        PftCrafting.shaped(p, "dreadlamp_pfttorchmasterrecipes", "torchmaster:dreadlamp", new String[]{"PPP", "GLG", "PPP"}, "P", "#c:plates/obsidian", "L", "minecraft:glowstone", "G", "#c:glass_panes");
        PftCrafting.shaped(p, "feral_flare_lantern_pfttorchmasterrecipes", "torchmaster:feral_flare_lantern", new String[]{"SPR", "INP", "RIS"}, "S", "#c:screws/iron", "P", "#c:plates/glowstone", "R", "#c:rings/steel", "I", "#c:rods/steel", "N", "#c:small_springs/gold");
    }
}
