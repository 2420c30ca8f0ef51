/*
 * Generates the growth-machine recipe data and hands each recipe to the given RecipeOutput. init
 * first saves two assembler recipes that make the seeds. It then fills three growth recipe types
 * through the at helper, which tags a builder with a minimum stage, lets a lambda add inputs,
 * outputs, energy and duration, and saves the result. The crystal seed feeds only the crystal
 * garden catalogue, while the growth seed feeds both the botanical and the vine catalogues. Every
 * recipe id used here is distinct.
 */
package net.miterix.core.common.data;

import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.common.data.GTMaterials;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;
import com.gregtechceu.gtceu.data.recipe.builder.GTRecipeBuilder;

import java.util.function.Consumer;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.miterix.core.PhoenixCore;
import net.miterix.core.integration.growth.GrowthItems;

/**
 * Recipes for the growth machines: the two seeds and the three growth-stage-gated recipe catalogues.
 */
public final class GrowthRecipes {

    private GrowthRecipes() {}

    /**
     * The four calls share no state, so their order only decides the order in which recipes are
     * emitted.
     */
    public static void init(RecipeOutput provider) {
        seeds(provider);
        crystalGarden(provider);
        verdantBloom(provider);
        bloomvineCore(provider);
    }

    /**
     * Growth seed: 8 bone meal, 8 wheat seeds, 2 glow berries and 1000 mB of water give 4 seeds at
     * 30 EU/t over 200 ticks, so each seed costs 2 bone meal and 2 wheat seeds.
     */
    private static void seeds(RecipeOutput provider) {
        GTRecipeTypes.ASSEMBLER_RECIPES
                .recipeBuilder(PhoenixCore.id("growth_seed"))
                .inputItems(Items.BONE_MEAL, 8)
                .inputItems(Items.WHEAT_SEEDS, 8)
                .inputItems(Items.GLOW_BERRIES, 2)
                .inputFluids(GTMaterials.Water.getFluid(1000))
                .outputItems(GrowthItems.GROWTH_SEED.asStack(4))
                .EUt(30)
                .duration(200)
                .save(provider);
        // The crystal seed recipe takes no fluid, runs at 60 EU/t for 240 ticks and yields 2
        // seeds, so each crystal seed costs 2 amethyst shards, 2 quartz and 2 bone meal.
        GTRecipeTypes.ASSEMBLER_RECIPES
                .recipeBuilder(PhoenixCore.id("crystal_seed"))
                .inputItems(Items.AMETHYST_SHARD, 4)
                .inputItems(Items.QUARTZ, 4)
                .inputItems(Items.BONE_MEAL, 4)
                .outputItems(GrowthItems.CRYSTAL_SEED.asStack(2))
                .EUt(60)
                .duration(240)
                .save(provider);
    }

    /** Builds and saves a recipe that requires at least the given growth stage. */
    private static void at(
            GTRecipeType type, String id, int stage,
            Consumer<GTRecipeBuilder> recipe, RecipeOutput provider) {
        // The stage is written under the key min_growth_stage before the lambda runs, so every
        // recipe built through this helper carries that entry.
        GTRecipeBuilder builder = type.recipeBuilder(PhoenixCore.id(id))
                .addData("min_growth_stage", stage);
        // The lambdas in this file only set inputs, outputs, energy and duration; saving is left
        // to the next line.
        recipe.accept(builder);
        builder.save(provider);
    }

    private static void crystalGarden(RecipeOutput provider) {
        // The recipe type and the seed item are looked up once and reused by all four recipes of
        // this catalogue.
        var type = PhoenixRecipeTypes.GROWTH_RECIPES.get();
        Item seed = GrowthItems.CRYSTAL_SEED.get();
        // Crystal garden stages run 0, 2, 3 and 4, with no stage 1 recipe. Cost rises with stage,
        // from 60 EU/t for 300 ticks up to 1920 EU/t for 1200 ticks for echo shards.
        at(type, "crystal_amethyst", 0, builder -> builder.inputItems(seed, 1)
                .inputItems(Items.QUARTZ, 8)
                .inputFluids(GTMaterials.Water.getFluid(1000))
                .outputItems(Items.AMETHYST_SHARD, 6)
                .EUt(60)
                .duration(300), provider);
        at(type, "crystal_emerald", 2, builder -> builder.inputItems(seed, 2)
                .inputItems(Items.LAPIS_BLOCK, 2)
                .inputItems(Items.BONE_MEAL, 8)
                .outputItems(Items.EMERALD, 3)
                .EUt(240)
                .duration(600), provider);
        at(type, "crystal_diamond", 3, builder -> builder.inputItems(seed, 2)
                .inputItems(Items.COAL_BLOCK, 8)
                .outputItems(Items.DIAMOND, 3)
                .EUt(480)
                .duration(800), provider);
        at(type, "crystal_echo", 4, builder -> builder.inputItems(seed, 3)
                .inputItems(Items.AMETHYST_BLOCK, 4)
                .inputItems(Items.SCULK, 8)
                .outputItems(Items.ECHO_SHARD, 2)
                .EUt(1920)
                .duration(1200), provider);
    }

    private static void verdantBloom(RecipeOutput provider) {
        // The botanical catalogue uses the growth seed and has one recipe at each stage from 0 to
        // 4, with the seed cost per run growing from 1 to 4.
        var type = PhoenixRecipeTypes.BOTANICAL_GROWTH_RECIPES.get();
        Item seed = GrowthItems.GROWTH_SEED.get();
        at(type, "botanical_logs", 0, builder -> builder.inputItems(seed, 1)
                .inputItems(Items.BONE_MEAL, 4)
                .inputFluids(GTMaterials.Water.getFluid(1000))
                .outputItems(Items.OAK_LOG, 16)
                .EUt(30)
                .duration(200), provider);
        at(type, "botanical_flowers", 1, builder -> builder.inputItems(seed, 1)
                .inputItems(Items.BONE_MEAL, 8)
                .outputItems(Items.DANDELION, 6)
                .outputItems(Items.POPPY, 6)
                .outputItems(Items.BLUE_ORCHID, 6)
                .EUt(60)
                .duration(300), provider);
        at(type, "botanical_moss", 2, builder -> builder.inputItems(seed, 2)
                .inputItems(Items.BONE_MEAL, 16)
                .inputFluids(GTMaterials.Water.getFluid(2000))
                .outputItems(Items.MOSS_BLOCK, 16)
                .outputItems(Items.GLOW_BERRIES, 8)
                .outputItems(Items.FLOWERING_AZALEA, 4)
                .EUt(120)
                .duration(500), provider);
        at(type, "botanical_cherry", 3, builder -> builder.inputItems(seed, 2)
                .inputItems(Items.BONE_MEAL, 16)
                .outputItems(Items.CHERRY_LOG, 16)
                .outputItems(Items.PINK_PETALS, 16)
                .EUt(240)
                .duration(700), provider);
        at(type, "botanical_ancient", 4, builder -> builder.inputItems(seed, 4)
                .inputItems(Items.BONE_BLOCK, 4)
                .outputItems(Items.PITCHER_PLANT, 2)
                .outputItems(Items.TORCHFLOWER, 2)
                .outputItems(Items.SPORE_BLOSSOM, 2)
                .EUt(960)
                .duration(1000), provider);
    }

    private static void bloomvineCore(RecipeOutput provider) {
        // The vine catalogue shares the growth seed with the botanical one and also has one recipe
        // per stage from 0 to 4. Its energy doubles each stage: 30, 60, 120, 240 and 480 EU/t.
        var type = PhoenixRecipeTypes.VINE_GROWTH_RECIPES.get();
        Item seed = GrowthItems.GROWTH_SEED.get();
        at(type, "vine_vines", 0, builder -> builder.inputItems(seed, 1)
                .inputItems(Items.BONE_MEAL, 2)
                .outputItems(Items.VINE, 16)
                .EUt(30)
                .duration(160), provider);
        // Only the stage 1 vine recipe takes water, 1000 mB per run.
        at(type, "vine_slime", 1, builder -> builder.inputItems(seed, 1)
                .inputItems(Items.BONE_MEAL, 2)
                .inputFluids(GTMaterials.Water.getFluid(1000))
                .outputItems(Items.SLIME_BALL, 12)
                .EUt(60)
                .duration(240), provider);
        at(type, "vine_honey", 2, builder -> builder.inputItems(seed, 1)
                .inputItems(Items.SUGAR, 8)
                .outputItems(Items.HONEYCOMB, 6)
                .EUt(120)
                .duration(320), provider);
        at(type, "vine_glow", 3, builder -> builder.inputItems(seed, 2)
                .inputItems(Items.GLOWSTONE_DUST, 8)
                .outputItems(Items.GLOW_BERRIES, 12)
                .outputItems(Items.SHROOMLIGHT, 4)
                .EUt(240)
                .duration(400), provider);
        at(type, "vine_weeping", 4, builder -> builder.inputItems(seed, 2)
                .inputItems(Items.NETHER_WART, 8)
                .outputItems(Items.WEEPING_VINES, 16)
                .outputItems(Items.TWISTING_VINES, 16)
                .EUt(480)
                .duration(500), provider);
    }
}
