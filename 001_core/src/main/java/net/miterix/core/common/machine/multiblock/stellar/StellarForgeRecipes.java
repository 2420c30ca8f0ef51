/*
 * Adds the assembler recipe that crafts one stellar forge controller, writing it to the recipe
 * output passed in.
 */
package net.miterix.core.common.machine.multiblock.stellar;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.gregtechceu.gtceu.common.data.GTItems;
import com.gregtechceu.gtceu.common.data.GTMachines;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;
import com.gregtechceu.gtceu.data.recipe.CustomTags;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.block.PhoenixBlocks;

public final class StellarForgeRecipes {

    private StellarForgeRecipes() {}

    public static void init(RecipeOutput provider) {
        // Recipe id is stellar_forge. 1152 mB of soldering alloy is eight ingots at 144 mB each,
        // and 1200 ticks is one minute at 20 ticks per second, drawing the UV entry of GTValues.VA
        // each tick.
        GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder("stellar_forge")
            .inputItems(GTMachines.HULL[GTValues.UV].asStack())
            .inputItems(PhoenixBlocks.PHOENIX_HEART_CASING.get(), 16)
            .inputItems(GTBlocks.FUSION_GLASS, 24)
            .inputItems(TagPrefix.plate, GTMaterials.Neutronium, 8)
            .inputItems(GTItems.FIELD_GENERATOR_UV, 2)
            .inputItems(GTItems.EMITTER_UV, 4)
            .inputItems(GTItems.SENSOR_UV, 2)
            .inputItems(CustomTags.UV_CIRCUITS, 4)
            .inputFluids(GTMaterials.SolderingAlloy, 1152)
            .outputItems(StellarForgeMachines.STELLAR_FORGE)
            .duration(1200)
            .EUt(GTValues.VA[GTValues.UV])
            .save(provider);
    }
}
