/*
 * Checks recipe filtering against the one server TestHost boots for the whole run. The first test
 * reads that server's loaded RecipeManager for recipes that are gone, kept or rewritten. The
 * second builds GregTech machine recipes in memory and hands them straight to
 * RecipeBlacklist.removes and RecipeReplacements.apply, so those rules are checked without a data
 * pack behind them.
 */
package net.miterix.core.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.common.data.GTRecipeTypes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.miterix.core.TestHost;

/**
 * The game's recipes (here the test resources' data pack) lose the blacklisted ones when they load, the PFT
 * bundle's own stay whatever their namespace, and the replacement rules rewrite what they name.
 */
class RecipeRemovalsTest {
    /**
     * Resolves an item by its full id from the item registry, so every id used below must be
     * registered by the booted mods.
     */
    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    /**
     * Presence is judged by recipe id alone; the recipe's contents are not looked at.
     */
    private static boolean present(RecipeManager recipes, String id) {
        return recipes.byKey(ResourceLocation.parse(id)).isPresent();
    }

    @Test
    void blacklistedRecipesAreGoneAfterLoadTheBundlesStayAndARuleRewritesItsIngredient() {
        RecipeManager recipes = TestHost.boot().getRecipeManager();
        assertFalse(present(recipes, "ae2:network/blocks/io_port"), "by id");
        assertFalse(present(recipes, "ae2:network/parts/formation_plane"), "by output");
        assertFalse(present(recipes, "ae2:misc/quartz_brick_sticks"), "by input");
        assertFalse(present(recipes, "elevatorid:elevator_gray"), "by mod");
        assertFalse(present(recipes, "ae2:network/cables/glass_white"), "by id pattern");
        // A control from the same namespace that no rule catches, showing the absences above are
        // not the whole ae2 namespace being dropped.
        assertTrue(present(recipes, "ae2:network/blocks/interfaces_interface"));
        // The bundle's own: one makes a blacklisted output, one is saved in a blacklisted mod's namespace.
        assertTrue(present(recipes, "phoenixcore:formation_plane_pftae2terminalrecipes"));
        assertTrue(present(recipes, "xtonesreworked:mixer/xtone_tile"));

        // Ingredients are read by slot: slot 0 now takes the GregTech pickaxe and no longer the
        // vanilla one, while slot 2 still takes a book, so the rule rewrites one ingredient and
        // leaves the rest.
        List<Ingredient> book = recipes.byKey(ResourceLocation.parse("ars_nouveau:novice_spell_book")).orElseThrow().value().getIngredients();
        assertTrue(book.get(0).test(new ItemStack(item("gtceu:wrought_iron_pickaxe"))));
        assertFalse(book.get(0).test(new ItemStack(item("minecraft:iron_pickaxe"))));
        assertTrue(book.get(2).test(new ItemStack(item("minecraft:book"))));
    }

    @Test
    void machineRecipesAreMatchedByTypeAndByTheItemsTheyMakeAndRulesRewriteTheirInputs() {
        MinecraftServer server = TestHost.boot();
        // A recipe type made on the fly with the inscriber's id, so its type is the only thing
        // about it a rule can match; its input and output are plain.
        GTRecipe inscribing = new GTRecipeType(ResourceLocation.parse("ae2:inscriber")).recipeBuilder(ResourceLocation.parse("ae2:x"))
                .inputItems(item("minecraft:iron_ingot"), 1).outputItems(item("minecraft:stick"), 1).buildRawRecipe();
        GTRecipe canning = GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder(ResourceLocation.parse("other:y"))
                .inputItems(item("minecraft:iron_ingot"), 1).outputItems(item("ae2:1k_crafting_storage"), 1).buildRawRecipe();
        GTRecipe plain = GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder(ResourceLocation.parse("other:z"))
                .inputItems(item("minecraft:iron_ingot"), 1).outputItems(item("minecraft:stick"), 1).buildRawRecipe();
        // The holder's id is other:x, not the recipe's own ae2:x, so removal here can only come
        // from matching the type.
        assertTrue(RecipeBlacklist.removes(new RecipeHolder<>(ResourceLocation.parse("other:x"), inscribing), server.registryAccess()));
        // An ordinary assembler recipe, removed because of the ae2 item it makes.
        assertTrue(RecipeBlacklist.removes(new RecipeHolder<>(ResourceLocation.parse("other:y"), canning), server.registryAccess()));
        // Same type and input as the one above but a plain output, so nothing matches and it
        // stays.
        assertFalse(RecipeBlacklist.removes(new RecipeHolder<>(ResourceLocation.parse("other:z"), plain), server.registryAccess()));

        // "gtceu:(assembler|shaped)/casing_zpm": its naquadah alloy plates become advanced quin naquadian alloy plates.
        for (String id : List.of("gtceu:assembler/casing_zpm", "gtceu:assembler/casing_luv")) {
            // A fresh recipe each pass, because apply's result is never used and the check reads
            // the same recipe afterwards, so apply must change it in place; reusing one recipe
            // would carry the zpm rewrite into the luv check.
            GTRecipe casing = GTRecipeTypes.ASSEMBLER_RECIPES.recipeBuilder(ResourceLocation.parse("gtceu:casing"))
                    .inputItems(item("gtceu:naquadah_alloy_plate"), 8).buildRawRecipe();
            RecipeReplacements.apply(new RecipeHolder<>(ResourceLocation.parse(id), casing));
            // The stored input content is turned back into an ingredient through the item
            // capability, so its count and items can be read.
            var input = ItemRecipeCapability.CAP.of(casing.getInputContents(ItemRecipeCapability.CAP).get(0).content());
            // The rewrite keeps the amount: 8 plates in, 8 replacement plates out.
            assertEquals(8, input.count());
            // Only the zpm id fits the rule's pattern; the luv casing keeps its naquadah alloy
            // plates.
            assertEquals(id.endsWith("zpm") ? "phoenixcore:advanced_quin_naquadian_alloy_plate" : "gtceu:naquadah_alloy_plate",
                    BuiltInRegistries.ITEM.getKey(input.getItems()[0].getItem()).toString());
        }
    }
}
