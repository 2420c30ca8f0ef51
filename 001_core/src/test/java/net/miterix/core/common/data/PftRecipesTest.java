/*
 * Reads recipes from the booted server's RecipeManager and checks that the PFT bundle arrived in
 * each of its forms: GT machine recipes with fluids, items, EU and duration; shaped and shapeless
 * crafting; and smelting. The specs' counts, tags, chances and namespace fallback are checked too.
 * Helpers turn recipe contents into strings such as "2x gtceu:nether_star_dust" or "1000
 * gtceu:rocket_fuel", so whole lists can be compared with assertEquals. A recipe naming an unknown
 * item or recipe type must be absent, and must appear in PftRecipe.reported().
 */
package net.miterix.core.common.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.capability.recipe.FluidRecipeCapability;
import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.miterix.core.TestHost;
import net.neoforged.neoforge.fluids.FluidStack;

/** When the server loads its data, GT asks the core for its recipes: the PFT bundle lands in the server's recipes. */
class PftRecipesTest {
    /**
     * Every lookup asks TestHost.boot() for the server, so no test depends on another having
     * booted it first.
     */
    private static RecipeManager recipes() {
        return TestHost.boot().getRecipeManager();
    }

    private static Recipe<?> recipe(String id) {
        // Throws an AssertionError naming the id when the recipe is absent, so a missing recipe
        // fails with a readable message rather than an empty Optional.
        return recipes().byKey(ResourceLocation.parse(id)).orElseThrow(() -> new AssertionError("no recipe " + id)).value();
    }

    private static String id(ItemStack stack) {
        // Formats a stack as count, then x, then registry id; six fiery bronze plates become "6x
        // phoenixcore:fiery_bronze_plate".
        return stack.getCount() + "x " + BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    private static List<String> items(List<Content> contents) {
        // Names only the first stack each ingredient matches; a tag with no members gives "(empty
        // tag)" instead of an index error.
        return contents.stream().map(c -> ItemRecipeCapability.CAP.of(c.content()).getItems())
                .map(stacks -> stacks.length == 0 ? "(empty tag)" : id(stacks[0])).toList();
    }

    private static List<String> fluids(List<Content> contents) {
        // Takes only the first fluid of each ingredient and writes its amount, then its id, such
        // as "8000 gtceu:nether_air".
        return contents.stream().map(c -> FluidRecipeCapability.CAP.of(c.content()).getFluids()[0])
                .map((FluidStack f) -> f.getAmount() + " " + BuiltInRegistries.FLUID.getKey(f.getFluid())).toList();
    }

    private static boolean accepts(Ingredient ingredient, String item) {
        // Builds a one-item stack of the given id and asks whether the ingredient accepts it.
        return ingredient.test(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item))));
    }

    @Test
    void machineCraftingAndCookingRecipesAreInAndARecipeNamingAnUnknownItemIsSkippedAndReported() {
        GTRecipe netherStar = assertInstanceOf(GTRecipe.class, recipe("gtceu:chemical_reactor/nether_star"));
        assertEquals("gtceu:chemical_reactor", netherStar.recipeType.toString());
        // Only the number of item inputs is checked here, not which items they are.
        assertEquals(2, netherStar.getInputContents(ItemRecipeCapability.CAP).size());
        assertEquals(List.of("1000 gtceu:rocket_fuel", "8000 gtceu:nether_air"), fluids(netherStar.getInputContents(FluidRecipeCapability.CAP)));
        assertEquals(List.of("2x gtceu:nether_star_dust"), items(netherStar.getOutputContents(ItemRecipeCapability.CAP)));
        assertEquals(7680, netherStar.getInputEUt().getTotalEU());
        assertEquals(200, netherStar.duration);

        ShapedRecipe greenhouse = assertInstanceOf(ShapedRecipe.class, recipe("phoenixcore:greenhouse_pftmachinerecipes"));
        assertEquals("1x phoenixcore:greenhouse", id(greenhouse.getResultItem(null)));
        // ShapedRecipe.getIngredients lists the grid row by row, so these indices pick fixed cells
        // of the pattern.
        assertTrue(accepts(greenhouse.getIngredients().get(0), "gtceu:tempered_glass"));
        assertTrue(accepts(greenhouse.getIngredients().get(7), "gtceu:lv_electric_pump"));

        // The shapeless recipe is found by scanning every recipe for a shapeless one whose result
        // is one fuzzy card, not by id.
        ShapelessRecipe fuzzyCard = recipes().getRecipes().stream().map(h -> h.value()).filter(ShapelessRecipe.class::isInstance)
                .map(ShapelessRecipe.class::cast).filter(r -> id(r.getResultItem(null)).equals("1x ae2:fuzzy_card")).findFirst().orElseThrow();
        assertTrue(accepts(fuzzyCard.getIngredients().get(0), "ae2:advanced_card"));

        SmeltingRecipe charcoal = assertInstanceOf(SmeltingRecipe.class, recipe("phoenixcore:charcoal_from_oak_log_smelting"));
        assertEquals("1x minecraft:charcoal", id(charcoal.getResultItem(null)));
        assertTrue(accepts(charcoal.getIngredients().get(0), "minecraft:oak_log"));

        // phoenixcore:honey_treat is registered by nothing (the pack's startup scripts are not here).
        assertFalse(recipes().byKey(ResourceLocation.parse("phoenixcore:assembly_line/melferious_matrix")).isPresent());
        // The skipped recipe must be reported with its name and its type in parentheses, and the
        // report line must name the missing item.
        assertTrue(PftRecipe.reported().stream().anyMatch(line -> line.startsWith("melferious_matrix (assembly_line) needs")
                && line.contains("phoenixcore:honey_treat")));
    }

    @Test
    void recipesOfTheProgressionMaterialsAndTheSilkTouchBookAreBuiltOnTheStartedServersDataLoad() {
        // The cast throws ClassCastException if the id resolves to a recipe that is not a
        // GTRecipe.
        GTRecipe casing = (GTRecipe) recipe("phoenixcore:assembler/steam_machine_casing");
        // Inputs are compared as an ordered list, so the plates must come before the bricks.
        assertEquals(List.of("6x phoenixcore:fiery_bronze_plate", "1x minecraft:bricks"), items(casing.getInputContents(ItemRecipeCapability.CAP)));
        ShapedRecipe gearbox = assertInstanceOf(ShapedRecipe.class, recipe("phoenixcore:bronze_gearbox_pftsteelandbronzerecipes"));
        // Both cells must accept parts made from the progression material, fiery bronze.
        assertTrue(accepts(gearbox.getIngredients().get(4), "phoenixcore:fiery_bronze_frame"));
        assertTrue(accepts(gearbox.getIngredients().get(3), "phoenixcore:fiery_bronze_gear"));

        ShapedRecipe book = assertInstanceOf(ShapedRecipe.class, recipe("phoenixcore:silk_touch_book_pft"));
        assertEquals("1x minecraft:enchanted_book", id(book.getResultItem(null)));
    }

    @Test
    void specsGiveCountsTagsChancesUnusedPartsFluidsAndFallBackToPhoenixcore() {
        // Counted outputs (each ore at its weight x 6), a fluid with its amount, the circuit and EU/t of DisciplineRecipes.
        GTRecipe sculk = (GTRecipe) recipe("phoenixcore:aether_crucible/crucible/sculk/common_ores");
        // Only the first two outputs are compared; 18 and 12 are weights 3 and 2, each times 6.
        assertEquals(List.of("18x minecraft:raw_iron", "12x gtceu:raw_cassiterite"), items(sculk.getOutputContents(ItemRecipeCapability.CAP)).subList(0, 2));
        assertEquals(List.of("2000 gtceu:distilled_water"), fluids(sculk.getInputContents(FluidRecipeCapability.CAP)));
        // The circuit number is read from the recipe's data tag under the key circuit.
        assertEquals(2, sculk.data.getInt("circuit"));
        // Only the voltage of the input EU/t is checked here.
        assertEquals(960, sculk.getInputEUt().voltage());

        // "2x #c:foils/polycaprolactam": a tag taken twice; "sponge": a Minecraft item.
        GTRecipe sponge = (GTRecipe) recipe("gtceu:compressor/spongebob");
        // count() of the first input's ingredient must be 2, the multiplier taken from the 2x
        // prefix on the tag.
        assertEquals(2, ItemRecipeCapability.CAP.of(sponge.getInputContents(ItemRecipeCapability.CAP).get(0).content()).count());
        assertEquals(List.of("1x minecraft:sponge"), items(sponge.getOutputContents(ItemRecipeCapability.CAP)));

        // A greenhouse keeps its sapling (chance 0); an earth sieve makes its traces by chance, out of 10,000.
        GTRecipe oak = (GTRecipe) recipe("minecraft:greenhouse/oak_sapling");
        assertEquals(0, oak.getInputContents(ItemRecipeCapability.CAP).get(0).chance());
        // Takes the first earth sieve output, across all recipes of that type, whose chance is
        // below its maximum, that is, a chanced output.
        Content traces = recipes().getRecipes().stream().map(h -> h.value()).filter(GTRecipe.class::isInstance).map(GTRecipe.class::cast)
                .filter(r -> r.recipeType.toString().equals("phoenixcore:earth_sieve"))
                .flatMap(r -> r.getOutputContents(ItemRecipeCapability.CAP).stream()).filter(c -> c.chance() < c.maxChance())
                .findFirst().orElseThrow();
        assertEquals(10000, traces.maxChance());
        // Every item the chanced ingredient can match must be a traces item, judged by the
        // _vein_traces path suffix.
        assertTrue(Arrays.stream(ItemRecipeCapability.CAP.of(traces.content()).getItems())
                .allMatch(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath().endsWith("_vein_traces")));

        // "gtceu:greenhouse" is no GT item: the PFT machine of that name is made.
        ShapedRecipe greenhouse = (ShapedRecipe) recipe("phoenixcore:greenhouse_pftmachinerecipes");
        assertEquals("phoenixcore", BuiltInRegistries.ITEM.getKey(greenhouse.getResultItem(null).getItem()).getNamespace());

        // A type nobody registers is reported like a missing item.
        assertTrue(PftRecipe.reported().stream().anyMatch(line -> line.contains("(welder) needs recipe type welder")));
    }
}
