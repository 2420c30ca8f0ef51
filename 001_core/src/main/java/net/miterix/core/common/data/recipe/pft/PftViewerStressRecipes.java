/*
 * Generates one cutter recipe that converts an oak log and lubricant into sticks and wood dust.
 * The recipe carries many GTCEu recipe conditions at once, plus a discipline condition. It is
 * built and written only outside production, so release data never contains it. Every call goes
 * through the PftRecipe builder and ends in save().
 */
package net.miterix.core.common.data.recipe.pft;

import com.gregtechceu.gtceu.api.data.medicalcondition.MedicalCondition;
import com.gregtechceu.gtceu.api.machine.multiblock.CleanroomType;
import com.gregtechceu.gtceu.common.data.GTMedicalConditions;
import com.gregtechceu.gtceu.common.recipe.condition.AdjacentBlockCondition;
import com.gregtechceu.gtceu.common.recipe.condition.AdjacentFluidCondition;
import com.gregtechceu.gtceu.common.recipe.condition.BiomeCondition;
import com.gregtechceu.gtceu.common.recipe.condition.BiomeTagCondition;
import com.gregtechceu.gtceu.common.recipe.condition.CleanroomCondition;
import com.gregtechceu.gtceu.common.recipe.condition.DaytimeCondition;
import com.gregtechceu.gtceu.common.recipe.condition.DimensionCondition;
import com.gregtechceu.gtceu.common.recipe.condition.EnvironmentalHazardCondition;
import com.gregtechceu.gtceu.common.recipe.condition.PositionYCondition;
import com.gregtechceu.gtceu.common.recipe.condition.RainingCondition;
import com.gregtechceu.gtceu.common.recipe.condition.ThunderCondition;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.loading.FMLEnvironment;
import net.miterix.core.common.data.PftRecipe;
import net.miterix.core.common.data.recipeConditions.DisciplineCondition;

/**
 * Development-only stress-test recipe carrying a wide variety of GT recipe conditions.
 */
public final class PftViewerStressRecipes {
    /**
     * A private constructor keeps this a static-only holder that is never instantiated.
     */
    private PftViewerStressRecipes() {}

    /**
     * Registers the stress recipe into provider; calling it more than once would emit the same
     * recipe id again.
     */
    public static void init(RecipeOutput provider) {
        // Returns before building anything when FMLEnvironment.production is set, so only
        // development runs produce this recipe.
        if (FMLEnvironment.production) return;
        // The conditions cover dimension, biome, biome tag, weather, height, hazard, adjacent
        // block and fluid, daytime, cleanroom and discipline, so one recipe exercises each kind
        // side by side; "void" matches the id of Discipline.VOID.
        PftRecipe.gt(provider, "cutter", "dev/viewer_stress_test")
                .itemInputs("1x minecraft:oak_log")
                .inputFluids("gtceu:lubricant 25")
                .itemOutputs("6x minecraft:stick", "2x gtceu:wood_dust")
                .duration(100)
                .EUt(30L)
                .condition(new CleanroomCondition(CleanroomType.CLEANROOM))
                .condition(new DimensionCondition(Level.OVERWORLD))
                .condition(new DimensionCondition(true, Level.NETHER))
                .condition(new BiomeCondition(Biomes.PLAINS))
                .condition(new BiomeCondition(true, Biomes.DESERT))
                .condition(new BiomeTagCondition(BiomeTags.IS_FOREST))
                .condition(new RainingCondition(0.5f))
                .condition(new ThunderCondition(true, 0.2f))
                .condition(new PositionYCondition(0, 128))
                .condition(new EnvironmentalHazardCondition(true,
                        (MedicalCondition) GTMedicalConditions.CARBON_MONOXIDE_POISONING.get()))
                .condition(AdjacentBlockCondition.fromBlocks(new Block[] { Blocks.WATER, Blocks.MOSS_BLOCK }))
                .condition(AdjacentFluidCondition.fromFluids(new Fluid[] { Fluids.WATER }))
                .condition(new DaytimeCondition())
                .condition(new DisciplineCondition("void"))
                .save();
    }
}
