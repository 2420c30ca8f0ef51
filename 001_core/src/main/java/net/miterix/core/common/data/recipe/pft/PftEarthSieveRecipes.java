/*
 * Registers a two-stage sieving chain into the given recipe output. Five earth_sieve recipes each
 * take four blocks of one vanilla material (stone, deepslate, dirt, gravel or sand) and list
 * vein-trace items, each with its own chance value, all at 16 EU per tick for 800. Sifter recipes
 * then turn one trace item into its material: a gtceu dust, a vanilla item, or two dusts for the
 * mixed veins. Every trace type that a sieve recipe lists has exactly one sifter recipe here, so a
 * new trace needs a matching sifter entry.
 */
package net.miterix.core.common.data.recipe.pft;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

/**
 * Earth Sieve recipes — converts stone/deepslate/dirt/gravel/sand into vein traces,
 * and vein traces into their material products (Sifter).
 */
public final class PftEarthSieveRecipes {

    /**
     * Private so the class is never instantiated; it only carries the static init method.
     */
    private PftEarthSieveRecipes() {}

    /**
     * Each chain starts from PftRecipe.gt with the output, the machine type and a recipe id, and
     * ends in save(). Taking EUt as energy per tick over the duration, a sieve run draws 16 × 800
     * = 12,800 EU and a sifter run 8 × 300 = 2,400 EU. Sources overlap: iron traces come from
     * stone, dirt, gravel and sand, while garnet_tin traces appear only in the deepslate list.
     */
    public static void init(RecipeOutput provider) {
        // ─── Stone → traces ──────────────────────────────────────────
        PftRecipe.gt(provider, "earth_sieve", "from_stone")
                .itemInputs("4x minecraft:stone")
                .chancedOutput("phoenixcore:redstone_vein_traces", 4500)
                .chancedOutput("phoenixcore:coal_vein_traces", 5000)
                .chancedOutput("phoenixcore:iron_vein_traces", 3500)
                .chancedOutput("phoenixcore:copper_vein_traces", 3000)
                .chancedOutput("phoenixcore:apatite_vein_traces", 4000)
                .chancedOutput("phoenixcore:mineral_sand_vein_traces", 4500)
                .duration(800).EUt(16).save();

        // ─── Deepslate → traces ──────────────────────────────────────
        PftRecipe.gt(provider, "earth_sieve", "from_deepslate")
                .itemInputs("4x minecraft:deepslate")
                .chancedOutput("phoenixcore:sapphire_vein_traces", 3500)
                .chancedOutput("phoenixcore:olivine_vein_traces", 4000)
                .chancedOutput("phoenixcore:mica_vein_traces", 4500)
                .chancedOutput("phoenixcore:manganese_vein_traces", 3000)
                .chancedOutput("phoenixcore:lapis_vein_traces", 4500)
                .chancedOutput("phoenixcore:diamond_vein_traces", 1200)
                .chancedOutput("phoenixcore:nickel_vein_traces", 3000)
                .chancedOutput("phoenixcore:magnetite_vein_traces", 4000)
                .chancedOutput("phoenixcore:garnet_vein_traces", 4300)
                .chancedOutput("phoenixcore:cassiterite_vein_traces", 2500)
                .chancedOutput("phoenixcore:garnet_tin_vein_traces", 2000)
                .chancedOutput("phoenixcore:galena_vein_traces", 2700)
                .chancedOutput("phoenixcore:copper_tin_vein_traces", 3300)
                .chancedOutput("phoenixcore:topaz_vein_traces", 3500)
                .chancedOutput("phoenixcore:tetrahedrite_vein_traces", 3300)
                .duration(800).EUt(16).save();

        // ─── Dirt → traces ───────────────────────────────────────────
        PftRecipe.gt(provider, "earth_sieve", "from_dirt")
                .itemInputs("4x minecraft:dirt")
                .chancedOutput("phoenixcore:oilsands_vein_traces", 4000)
                .chancedOutput("phoenixcore:salts_vein_traces", 3500)
                .chancedOutput("phoenixcore:coal_vein_traces", 1500)
                .chancedOutput("phoenixcore:apatite_vein_traces", 1200)
                .chancedOutput("phoenixcore:mineral_sand_vein_traces", 2500)
                .chancedOutput("phoenixcore:iron_vein_traces", 800)
                .chancedOutput("phoenixcore:copper_vein_traces", 400)
                .chancedOutput("phoenixcore:lapis_vein_traces", 100)
                .chancedOutput("phoenixcore:redstone_vein_traces", 300)
                .duration(800).EUt(16).save();

        // ─── Gravel → traces ─────────────────────────────────────────
        PftRecipe.gt(provider, "earth_sieve", "from_gravel")
                .itemInputs("4x minecraft:gravel")
                .chancedOutput("phoenixcore:copper_vein_traces", 3500)
                .chancedOutput("phoenixcore:sapphire_vein_traces", 800)
                .chancedOutput("phoenixcore:redstone_vein_traces", 2500)
                .chancedOutput("phoenixcore:olivine_vein_traces", 1200)
                .chancedOutput("phoenixcore:mica_vein_traces", 1400)
                .chancedOutput("phoenixcore:manganese_vein_traces", 600)
                .chancedOutput("phoenixcore:nickel_vein_traces", 5000)
                .chancedOutput("phoenixcore:iron_vein_traces", 3000)
                .chancedOutput("phoenixcore:magnetite_vein_traces", 1000)
                .chancedOutput("phoenixcore:garnet_vein_traces", 1000)
                .chancedOutput("phoenixcore:cassiterite_vein_traces", 3000)
                .chancedOutput("phoenixcore:galena_vein_traces", 5000)
                .chancedOutput("phoenixcore:copper_tin_vein_traces", 5000)
                .chancedOutput("phoenixcore:coal_vein_traces", 7000)
                .duration(800).EUt(16).save();

        // ─── Sand → traces ───────────────────────────────────────────
        PftRecipe.gt(provider, "earth_sieve", "from_sand")
                .itemInputs("4x minecraft:sand")
                .chancedOutput("phoenixcore:oilsands_vein_traces", 3500)
                .chancedOutput("phoenixcore:salts_vein_traces", 6000)
                .chancedOutput("phoenixcore:mineral_sand_vein_traces", 7000)
                .chancedOutput("phoenixcore:copper_vein_traces", 3000)
                .chancedOutput("phoenixcore:apatite_vein_traces", 1500)
                .chancedOutput("phoenixcore:topaz_vein_traces", 8000)
                .chancedOutput("phoenixcore:tetrahedrite_vein_traces", 8000)
                .chancedOutput("phoenixcore:mineral_sand_vein_traces", 6000)
                .chancedOutput("phoenixcore:iron_vein_traces", 5000)
                .chancedOutput("phoenixcore:lapis_vein_traces", 1500)
                .chancedOutput("phoenixcore:diamond_vein_traces", 100)
                .duration(800).EUt(16).save();

        // ─── Traces → Materials (Sifter) ──────────────────────────────
        PftRecipe.gt(provider, "sifter", "sift_copper_traces")
                .itemInputs("phoenixcore:copper_vein_traces")
                .itemOutputs("gtceu:copper_dust")
                .duration(300).EUt(8).save();

        // Sapphire traces come only from deepslate (3500) and gravel (800), so deepslate carries
        // the higher chance value.
        PftRecipe.gt(provider, "sifter", "sift_sapphire_traces")
                .itemInputs("phoenixcore:sapphire_vein_traces")
                .itemOutputs("gtceu:sapphire_dust")
                .duration(300).EUt(8).save();

        // Yields vanilla redstone rather than a gtceu dust; the traces come from stone (4500),
        // gravel (2500) and dirt (300).
        PftRecipe.gt(provider, "sifter", "sift_redstone_traces")
                .itemInputs("phoenixcore:redstone_vein_traces")
                .itemOutputs("minecraft:redstone")
                .duration(300).EUt(8).save();

        // Olivine traces are listed for deepslate at 4000 and gravel at 1200.
        PftRecipe.gt(provider, "sifter", "sift_olivine_traces")
                .itemInputs("phoenixcore:olivine_vein_traces")
                .itemOutputs("gtceu:olivine_dust")
                .duration(300).EUt(8).save();

        // Mica traces are listed for deepslate at 4500 and gravel at 1400.
        PftRecipe.gt(provider, "sifter", "sift_mica_traces")
                .itemInputs("phoenixcore:mica_vein_traces")
                .itemOutputs("gtceu:mica_dust")
                .duration(300).EUt(8).save();

        // Manganese traces are listed for deepslate at 3000 and gravel at 600.
        PftRecipe.gt(provider, "sifter", "sift_manganese_traces")
                .itemInputs("phoenixcore:manganese_vein_traces")
                .itemOutputs("gtceu:manganese_dust")
                .duration(300).EUt(8).save();

        // Yields vanilla lapis lazuli; the traces come from deepslate (4500), sand (1500) and dirt
        // (100).
        PftRecipe.gt(provider, "sifter", "sift_lapis_traces")
                .itemInputs("phoenixcore:lapis_vein_traces")
                .itemOutputs("minecraft:lapis_lazuli")
                .duration(300).EUt(8).save();

        // Yields a vanilla diamond; its traces appear only in the deepslate (1200) and sand (100)
        // lists, the lowest values in either table.
        PftRecipe.gt(provider, "sifter", "sift_diamond_traces")
                .itemInputs("phoenixcore:diamond_vein_traces")
                .itemOutputs("minecraft:diamond")
                .duration(300).EUt(8).save();

        // Oilsands traces come only from dirt (4000) and sand (3500).
        PftRecipe.gt(provider, "sifter", "sift_oilsands_traces")
                .itemInputs("phoenixcore:oilsands_vein_traces")
                .itemOutputs("gtceu:oilsands_dust")
                .duration(300).EUt(8).save();

        // The trace id is plural "salts" but the output is gtceu:salt_dust; the traces come from
        // dirt and sand.
        PftRecipe.gt(provider, "sifter", "sift_salts_traces")
                .itemInputs("phoenixcore:salts_vein_traces")
                .itemOutputs("gtceu:salt_dust")
                .duration(300).EUt(8).save();

        // Nickel traces are listed for deepslate at 3000 and gravel at 5000.
        PftRecipe.gt(provider, "sifter", "sift_nickel_traces")
                .itemInputs("phoenixcore:nickel_vein_traces")
                .itemOutputs("gtceu:nickel_dust")
                .duration(300).EUt(8).save();

        // One trace gives two dusts, basaltic and granitic mineral sand; the traces come from
        // stone, dirt and sand.
        PftRecipe.gt(provider, "sifter", "sift_mineral_sand_traces")
                .itemInputs("phoenixcore:mineral_sand_vein_traces")
                .itemOutputs("gtceu:basaltic_mineral_sand_dust", "gtceu:granitic_mineral_sand_dust")
                .duration(300).EUt(8).save();

        // Iron traces appear in every sieve list except deepslate, where magnetite traces sit
        // instead.
        PftRecipe.gt(provider, "sifter", "sift_iron_traces")
                .itemInputs("phoenixcore:iron_vein_traces")
                .itemOutputs("gtceu:iron_dust")
                .duration(300).EUt(8).save();

        // Magnetite traces are listed for deepslate at 4000 and gravel at 1000.
        PftRecipe.gt(provider, "sifter", "sift_magnetite_traces")
                .itemInputs("phoenixcore:magnetite_vein_traces")
                .itemOutputs("gtceu:magnetite_dust")
                .duration(300).EUt(8).save();

        // Outputs garnet_sand_dust, the same dust the garnet_tin recipe below also gives.
        PftRecipe.gt(provider, "sifter", "sift_garnet_traces")
                .itemInputs("phoenixcore:garnet_vein_traces")
                .itemOutputs("gtceu:garnet_sand_dust")
                .duration(300).EUt(8).save();

        // Cassiterite traces are listed for deepslate at 2500 and gravel at 3000.
        PftRecipe.gt(provider, "sifter", "sift_cassiterite_traces")
                .itemInputs("phoenixcore:cassiterite_vein_traces")
                .itemOutputs("gtceu:cassiterite_dust")
                .duration(300).EUt(8).save();

        // Mixed vein: one trace gives both garnet sand dust and tin dust; these traces come only
        // from deepslate, at 2000.
        PftRecipe.gt(provider, "sifter", "sift_garnet_tin_traces")
                .itemInputs("phoenixcore:garnet_tin_vein_traces")
                .itemOutputs("gtceu:garnet_sand_dust", "gtceu:tin_dust")
                .duration(300).EUt(8).save();

        // Galena traces are listed for deepslate at 2700 and gravel at 5000.
        PftRecipe.gt(provider, "sifter", "sift_galena_traces")
                .itemInputs("phoenixcore:galena_vein_traces")
                .itemOutputs("gtceu:galena_dust")
                .duration(300).EUt(8).save();

        // Mixed vein giving copper and tin dust, so copper dust comes from this recipe as well as
        // from plain copper traces.
        PftRecipe.gt(provider, "sifter", "sift_copper_tin_traces")
                .itemInputs("phoenixcore:copper_tin_vein_traces")
                .itemOutputs("gtceu:copper_dust", "gtceu:tin_dust")
                .duration(300).EUt(8).save();

        // Yields vanilla coal; gravel lists coal traces at 7000, its highest value, ahead of stone
        // at 5000 and dirt at 1500.
        PftRecipe.gt(provider, "sifter", "sift_coal_traces")
                .itemInputs("phoenixcore:coal_vein_traces")
                .itemOutputs("minecraft:coal")
                .duration(300).EUt(8).save();

        // Apatite traces come from stone (4000), sand (1500) and dirt (1200).
        PftRecipe.gt(provider, "sifter", "sift_apatite_traces")
                .itemInputs("phoenixcore:apatite_vein_traces")
                .itemOutputs("gtceu:apatite_dust")
                .duration(300).EUt(8).save();

        // Topaz traces are listed for sand at 8000 and deepslate at 3500.
        PftRecipe.gt(provider, "sifter", "sift_topaz_traces")
                .itemInputs("phoenixcore:topaz_vein_traces")
                .itemOutputs("gtceu:topaz_dust")
                .duration(300).EUt(8).save();

        // Tetrahedrite traces are listed for sand at 8000 and deepslate at 3300.
        PftRecipe.gt(provider, "sifter", "sift_tetrahedrite_traces")
                .itemInputs("phoenixcore:tetrahedrite_vein_traces")
                .itemOutputs("gtceu:tetrahedrite_dust")
                .duration(300).EUt(8).save();
    }
}
