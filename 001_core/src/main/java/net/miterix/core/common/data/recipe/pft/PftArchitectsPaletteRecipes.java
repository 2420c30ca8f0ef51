/*
 * Registers GregTech machine recipes for Architects Palette blocks and their intermediates into
 * the given RecipeOutput, all from the single static init. Each recipe is one chained PftRecipe.gt
 * call: it names the machine (mixer, assembler, canner, compressor, lathe, macerator or
 * construction_core) and a recipe name, then sets inputs, outputs, power and duration, and ends in
 * save(). Most blocks get a pair under the same name: a cheap base recipe, and a construction_core
 * recipe with the same item inputs plus 100 of a fluid and a larger output. Some recipes consume
 * items made by others here, such as sunmetal blend going into sunstone, plating block into tread
 * plate, oracle jelly into oracle lamp and cerebral plate into framed oracle block.
 */
package net.miterix.core.common.data.recipe.pft;

import com.gregtechceu.gtceu.api.GTValues;

import net.minecraft.data.recipes.RecipeOutput;
import net.miterix.core.common.data.PftRecipe;

/**
 * GT machine recipes for Architects Palette blocks (abyssaline, plating, myonite, olivestone,
 * ancient plating, sunstone, etc.). Most blocks have a base machine recipe and a higher-yield
 * construction core recipe that consumes construction foam.
 */
public final class PftArchitectsPaletteRecipes {

    /**
     * Private constructor, so this static-only holder is never instantiated.
     */
    private PftArchitectsPaletteRecipes() {}

    /**
     * Builds and saves every recipe in this class against provider; it returns nothing and keeps
     * no state between calls, and each chain stands on its own.
     */
    public static void init(RecipeOutput provider) {
        // abyssaline
        PftRecipe.gt(provider, "mixer", "abyssaline")
                .itemInputs("gtceu:obsidian_dust", "minecraft:prismarine_shard")
                .itemOutputs("2x architects_palette:abyssaline")
                .EUt(2L).duration(20).save();
        // Same two inputs as the mixer recipe plus 100 construction foam, yielding 12 abyssaline
        // instead of 2, six times the base output, at 8 EU/t rather than 2.
        PftRecipe.gt(provider, "construction_core", "abyssaline")
                .itemInputs("gtceu:obsidian_dust", "minecraft:prismarine_shard")
                .itemOutputs("12x architects_palette:abyssaline")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // plating_block
        PftRecipe.gt(provider, "assembler", "plating_block")
                .itemInputs("4x #c:plates/iron")
                .itemOutputs("4x architects_palette:plating_block")
                .circuit(10).EUt(2L).duration(20).save();
        // Core variant of the iron plate recipe: the same 4 iron plates plus 100 foam give 16
        // plating blocks instead of 4, and unlike the assembler recipe it sets no circuit.
        PftRecipe.gt(provider, "construction_core", "plating_block")
                .itemInputs("4x #c:plates/iron")
                .itemOutputs("16x architects_palette:plating_block")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // myonite
        PftRecipe.gt(provider, "mixer", "myonite")
                .itemInputs("minecraft:stone", "#c:mushrooms")
                .itemOutputs("4x architects_palette:myonite")
                .EUt(2L).duration(20).save();
        // Core myonite quadruples the mixer's 4 outputs to 16 but stays at the base recipe's 2
        // EU/t instead of the 8 EU/t most core recipes here use.
        PftRecipe.gt(provider, "construction_core", "myonite")
                .itemInputs("minecraft:stone", "#c:mushrooms")
                .itemOutputs("16x architects_palette:myonite")
                .inputFluids("gtceu:construction_foam 100").EUt(2L).duration(20).save();

        // One stone and any item in the green dye tag give 4 olivestone bricks; entries starting
        // with # are tag ingredients, so any item carrying the tag is accepted.
        PftRecipe.gt(provider, "mixer", "olivestone_bricks")
                .itemInputs("minecraft:stone", "#c:dyes/green")
                .itemOutputs("4x architects_palette:olivestone_bricks")
                .EUt(2L).duration(20).save();
        // Like myonite, the olivestone core recipe runs at 2 EU/t and turns one stone and one dye
        // into 16 bricks, four times the mixer's 4.
        PftRecipe.gt(provider, "construction_core", "olivestone_bricks")
                .itemInputs("minecraft:stone", "#c:dyes/green")
                .itemOutputs("16x architects_palette:olivestone_bricks")
                .inputFluids("gtceu:construction_foam 100").EUt(2L).duration(20).save();

        // Illuminated olivestone has no core variant; one item from the olivestone tag plus one
        // glowstone yields a single block.
        PftRecipe.gt(provider, "mixer", "illuminated_olivestone")
                .itemInputs("#architects_palette:olivestone", "minecraft:glowstone")
                .itemOutputs("architects_palette:illuminated_olivestone")
                .EUt(2L).duration(20).save();
        // Overgrown algal bricks have only this mixer recipe: one algal bricks block and one kelp
        // give one block.
        PftRecipe.gt(provider, "mixer", "overgrown_algal_bricks")
                .itemInputs("architects_palette:algal_bricks", "minecraft:kelp")
                .itemOutputs("architects_palette:overgrown_algal_bricks")
                .EUt(2L).duration(20).save();
        // Takes the algal_brick item with one glowstone for a single lamp, and has no core
        // variant.
        PftRecipe.gt(provider, "mixer", "algal_lamp")
                .itemInputs("architects_palette:algal_brick", "minecraft:glowstone")
                .itemOutputs("architects_palette:algal_lamp")
                .EUt(2L).duration(20).save();

        // lit_osseous_skull
        PftRecipe.gt(provider, "canner", "lit_osseous_skull")
                .itemInputs("architects_palette:osseous_skull", "minecraft:torch")
                .itemOutputs("architects_palette:lit_osseous_skull")
                .EUt(2L).duration(20).save();
        // The canner pairs the withered skull with a soul torch, mirroring the plain skull recipe
        // above that uses a normal torch; neither skull has a core variant.
        PftRecipe.gt(provider, "canner",
                "lit_withered_osseous_skull")
                .itemInputs("architects_palette:withered_osseous_skull",
                        "minecraft:soul_torch")
                .itemOutputs("architects_palette:lit_withered_osseous_skull")
                .EUt(2L).duration(20).save();

        // gilded_sandstone
        PftRecipe.gt(provider, "mixer", "gilded_sandstone")
                .itemInputs("minecraft:sandstone", "minecraft:gold_nugget")
                .itemOutputs("2x architects_palette:gilded_sandstone")
                .EUt(2L).duration(20).save();
        // Core gilded sandstone gives 8 from one sandstone and one gold nugget, four times the
        // mixer's 2.
        PftRecipe.gt(provider, "construction_core", "gilded_sandstone")
                .itemInputs("minecraft:sandstone", "minecraft:gold_nugget")
                .itemOutputs("8x architects_palette:gilded_sandstone")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // weeping_blackstone — base is itemOutputs 1x; crafter is 8x.
        PftRecipe.gt(provider, "mixer", "weeping_blackstone")
                .itemInputs("minecraft:blackstone", "minecraft:weeping_vines")
                .itemOutputs("1x architects_palette:weeping_blackstone")
                .EUt(2L).duration(20).save();
        // Runs at 8 EU/t, four times the mixer's power, and takes 100 foam on top of the same
        // blackstone and vine.
        PftRecipe.gt(provider, "construction_core",
                "weeping_blackstone")
                .itemInputs("minecraft:blackstone", "minecraft:weeping_vines")
                .itemOutputs("8x architects_palette:weeping_blackstone")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // Twisting blackstone mirrors weeping blackstone with twisting vines in place of weeping
        // vines: the mixer gives one block per blackstone.
        PftRecipe.gt(provider, "mixer", "twisting_blackstone")
                .itemInputs("minecraft:blackstone", "minecraft:twisting_vines")
                .itemOutputs("1x architects_palette:twisting_blackstone")
                .EUt(2L).duration(20).save();
        // Core twisting blackstone gives 8 blocks for the same two inputs plus 100 foam, eight
        // times the mixer's output.
        PftRecipe.gt(provider, "construction_core",
                "twisting_blackstone")
                .itemInputs("minecraft:blackstone", "minecraft:twisting_vines")
                .itemOutputs("8x architects_palette:twisting_blackstone")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // One end stone bricks block and one chorus fruit give a single choral block in the mixer.
        PftRecipe.gt(provider, "mixer", "choral_end_stone_bricks")
                .itemInputs("minecraft:end_stone_bricks", "minecraft:chorus_fruit")
                .itemOutputs("1x architects_palette:choral_end_stone_bricks")
                .EUt(2L).duration(20).save();
        // The choral core yield is 4, lower than the 8 or 16 of most core recipes here, so the
        // gain over the mixer is only fourfold.
        PftRecipe.gt(provider, "construction_core",
                "choral_end_stone_bricks")
                .itemInputs("minecraft:end_stone_bricks", "minecraft:chorus_fruit")
                .itemOutputs("4x architects_palette:choral_end_stone_bricks")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // Sunstone consumes sunmetal blend, which the sunmetal_blend recipes further down make
        // from soul sand and gold dust; one basalt and one blend give 2 sunstone.
        PftRecipe.gt(provider, "mixer", "sunstone")
                .itemInputs("minecraft:basalt", "architects_palette:sunmetal_blend")
                .itemOutputs("2x architects_palette:sunstone")
                .EUt(2L).duration(20).save();
        // Core sunstone turns one basalt and one blend into 8, four times the mixer's 2.
        PftRecipe.gt(provider, "construction_core", "sunstone")
                .itemInputs("minecraft:basalt", "architects_palette:sunmetal_blend")
                .itemOutputs("8x architects_palette:sunstone")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // molten_nether_bricks — the construction core variant uses lava instead of foam
        PftRecipe.gt(provider, "mixer", "molten_nether_bricks")
                .itemInputs("minecraft:nether_bricks", "minecraft:magma_block")
                .itemOutputs("2x architects_palette:molten_nether_bricks")
                .EUt(2L).duration(20).save();
        // At the same 100 amount the foam recipes use, lava here yields 8 molten nether bricks
        // from one nether bricks block and one magma block, four times the mixer's 2.
        PftRecipe.gt(provider, "construction_core",
                "molten_nether_bricks")
                .itemInputs("minecraft:nether_bricks", "minecraft:magma_block")
                .itemOutputs("8x architects_palette:molten_nether_bricks")
                .inputFluids("minecraft:lava 100").EUt(8L).duration(20).save();

        // coarse_snow
        PftRecipe.gt(provider, "mixer", "coarse_snow")
                .itemInputs("minecraft:snow_block", "minecraft:gravel")
                .itemOutputs("2x architects_palette:coarse_snow")
                .EUt(2L).duration(20).save();
        // Core coarse snow gives 8 from one snow block and one gravel, against the mixer's 2.
        PftRecipe.gt(provider, "construction_core", "coarse_snow")
                .itemInputs("minecraft:snow_block", "minecraft:gravel")
                .itemOutputs("8x architects_palette:coarse_snow")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // unobtanium — 4x output plus a chanced extra one.
        PftRecipe.gt(provider, "macerator", "unobtanium")
                .itemInputs("architects_palette:unobtanium_block")
                .itemOutputs("4x architects_palette:unobtanium")
                .chancedOutput("1x architects_palette:unobtanium", 100)
                .EUt(GTValues.VA[GTValues.HV]).duration(2000).save();

        // ancient_plating
        PftRecipe.gt(provider, "mixer", "ancient_plating")
                .itemInputs(
                        "minecraft:ancient_debris",
                        "4x architects_palette:nether_brass_ingot",
                        "4x architects_palette:nether_brass_nugget")
                .itemOutputs("32x architects_palette:ancient_plating")
                .EUt(2L).duration(20).save();
        // The core recipe drops the 4 nether brass nuggets the mixer needs and doubles the output
        // from 32 to 64 ancient plating, with 100 foam.
        PftRecipe.gt(provider, "construction_core", "ancient_plating")
                .itemInputs(
                        "minecraft:ancient_debris",
                        "4x architects_palette:nether_brass_ingot")
                .itemOutputs("64x architects_palette:ancient_plating")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // tread_plate
        PftRecipe.gt(provider, "mixer", "tread_plate")
                .itemInputs("architects_palette:plating_block", "#c:dusts/iron")
                .itemOutputs("2x architects_palette:tread_plate")
                .EUt(2L).duration(20).save();
        // Tread plate consumes a plating block, made by the assembler and core recipes near the
        // top; the core variant gives 8 against the mixer's 2.
        PftRecipe.gt(provider, "construction_core", "tread_plate")
                .itemInputs("architects_palette:plating_block", "#c:dusts/iron")
                .itemOutputs("8x architects_palette:tread_plate")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // hazard_block — base itemOutputs 2x; crafter 8x.
        PftRecipe.gt(provider, "mixer", "hazard_block")
                .itemInputs("yellow_concrete", "black_concrete")
                .itemOutputs("2x architects_palette:hazard_block")
                .EUt(2L).duration(20).save();
        // Runs at 8 EU/t, four times the mixer's power, for exactly the same yellow and black
        // concrete inputs plus 100 foam.
        PftRecipe.gt(provider, "construction_core", "hazard_block")
                .itemInputs("yellow_concrete", "black_concrete")
                .itemOutputs("8x architects_palette:hazard_block")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // One iron block is compressed into 32 sheet metal blocks in a single 20-tick run at 2
        // EU/t.
        PftRecipe.gt(provider, "compressor", "sheet_metal_block")
                .itemInputs("iron_block")
                .itemOutputs("32x architects_palette:sheet_metal_block")
                .EUt(2L).duration(20).save();
        // The core recipe doubles the compressor's 32 to 64 sheet metal blocks for one iron block
        // plus 100 foam.
        PftRecipe.gt(provider, "construction_core", "sheet_metal_block")
                .itemInputs("iron_block")
                .itemOutputs("64x architects_palette:sheet_metal_block")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // Oracle lamp consumes oracle jelly, which the last recipes of this method make from sugar
        // and amethyst dust; the mixer gives one lamp per jelly and end rod.
        PftRecipe.gt(provider, "mixer", "oracle_lamp")
                .itemInputs("architects_palette:oracle_jelly", "minecraft:end_rod")
                .itemOutputs("architects_palette:oracle_lamp")
                .EUt(2L).duration(20).save();
        // Core oracle lamp gives 8 per jelly and end rod, eight times the mixer.
        PftRecipe.gt(provider, "construction_core", "oracle_lamp")
                .itemInputs("architects_palette:oracle_jelly", "minecraft:end_rod")
                .itemOutputs("8x architects_palette:oracle_lamp")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // Any item in the black dye tag turns one oracle bricks block into one dark oracle bricks
        // block.
        PftRecipe.gt(provider, "mixer", "dark_oracle_bricks")
                .itemInputs("architects_palette:oracle_bricks", "#c:dyes/black")
                .itemOutputs("architects_palette:dark_oracle_bricks")
                .EUt(2L).duration(20).save();
        // Eightfold core yield: 8 dark oracle bricks for one brick block, one black dye and 100
        // foam.
        PftRecipe.gt(provider, "construction_core",
                "dark_oracle_bricks")
                .itemInputs("architects_palette:oracle_bricks", "#c:dyes/black")
                .itemOutputs("8x architects_palette:dark_oracle_bricks")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // Framed oracle block needs a cerebral plate, made by the tuff and quartz dust recipes
        // further down; the mixer gives 2 per oracle block.
        PftRecipe.gt(provider, "mixer", "framed_oracle_block")
                .itemInputs(
                        "architects_palette:oracle_block",
                        "architects_palette:cerebral_plate")
                .itemOutputs("2x architects_palette:framed_oracle_block")
                .EUt(2L).duration(20).save();
        // Core framed oracle block gives 8 for the same pair of inputs, four times the mixer.
        PftRecipe.gt(provider, "construction_core",
                "framed_oracle_block")
                .itemInputs(
                        "architects_palette:oracle_block",
                        "architects_palette:cerebral_plate")
                .itemOutputs("8x architects_palette:framed_oracle_block")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // One clay ball and one kelp give 2 algal blend per mixer run.
        PftRecipe.gt(provider, "mixer", "algal_blend")
                .itemInputs("clay_ball", "kelp")
                .itemOutputs("2x architects_palette:algal_blend")
                .EUt(2L).duration(20).save();
        // Core algal blend gives 16, eight times the mixer's 2, which ties for the largest gain of
        // any pair in this file.
        PftRecipe.gt(provider, "construction_core", "algal_blend")
                .itemInputs("clay_ball", "kelp")
                .itemOutputs("16x architects_palette:algal_blend")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // A lathe turns one ender pearl into 2 entwine rods at 2 EU/t.
        PftRecipe.gt(provider, "lathe", "entwine_rod")
                .itemInputs("minecraft:ender_pearl")
                .itemOutputs("2x architects_palette:entwine_rod")
                .EUt(2L).duration(20).save();
        // Core entwine rod yields 8 per pearl, four times the lathe, at 8 EU/t with 100 foam.
        PftRecipe.gt(provider, "construction_core", "entwine_rod")
                .itemInputs("ender_pearl")
                .itemOutputs("8x architects_palette:entwine_rod")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // Sunmetal blend, consumed by the sunstone recipes above, comes from one soul sand and one
        // item of the gold dust tag, 4 per mixer run.
        PftRecipe.gt(provider, "mixer", "sunmetal_blend")
                .itemInputs("soul_sand", "#c:dusts/gold")
                .itemOutputs("4x architects_palette:sunmetal_blend")
                .EUt(2L).duration(20).save();
        // Core sunmetal blend gives 16, four times the mixer.
        PftRecipe.gt(provider, "construction_core", "sunmetal_blend")
                .itemInputs("soul_sand", "#c:dusts/gold")
                .itemOutputs("16x architects_palette:sunmetal_blend")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // Nether brass blend uses the same soul sand base with brass dust in place of gold dust,
        // again 4 per run.
        PftRecipe.gt(provider, "mixer", "nether_brass_blend")
                .itemInputs("soul_sand", "#c:dusts/brass")
                .itemOutputs("4x architects_palette:nether_brass_blend")
                .EUt(2L).duration(20).save();
        // Core nether brass blend gives 16 for soul sand, brass dust and 100 foam.
        PftRecipe.gt(provider, "construction_core",
                "nether_brass_blend")
                .itemInputs("soul_sand", "#c:dusts/brass")
                .itemOutputs("16x architects_palette:nether_brass_blend")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // Wardstone is mixed from one nether wart and one lapis dust, 4 per mixer run.
        PftRecipe.gt(provider, "mixer", "wardstone")
                .itemInputs("nether_wart", "#c:dusts/lapis")
                .itemOutputs("4x architects_palette:wardstone")
                .EUt(2L).duration(20).save();
        // Core wardstone gives 16, four times the mixer.
        PftRecipe.gt(provider, "construction_core", "wardstone")
                .itemInputs("nether_wart", "#c:dusts/lapis")
                .itemOutputs("16x architects_palette:wardstone")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // Cerebral plate, an input of the framed oracle block recipes above, comes from tuff and
        // nether quartz dust, 4 per run.
        PftRecipe.gt(provider, "mixer", "cerebral_plate")
                .itemInputs("tuff", "#c:dusts/nether_quartz")
                .itemOutputs("4x architects_palette:cerebral_plate")
                .EUt(2L).duration(20).save();
        // Core cerebral plate yields 16 at 8 EU/t for the same tuff and quartz dust plus 100 foam.
        PftRecipe.gt(provider, "construction_core", "cerebral_plate")
                .itemInputs("tuff", "#c:dusts/nether_quartz")
                .itemOutputs("16x architects_palette:cerebral_plate")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();

        // Oracle jelly, consumed by the oracle lamp recipes above, is mixed from sugar and
        // amethyst dust, 4 per run.
        PftRecipe.gt(provider, "mixer", "oracle_jelly")
                .itemInputs("sugar", "#c:dusts/amethyst")
                .itemOutputs("4x architects_palette:oracle_jelly")
                .EUt(2L).duration(20).save();
        // Core oracle jelly yields 16 for the same inputs plus 100 foam.
        PftRecipe.gt(provider, "construction_core", "oracle_jelly")
                .itemInputs("sugar", "#c:dusts/amethyst")
                .itemOutputs("16x architects_palette:oracle_jelly")
                .inputFluids("gtceu:construction_foam 100").EUt(8L).duration(20).save();
    }
}
