/*
 * Adds machine recipes that make or recycle vanilla items, then builds two potion recipes and a
 * silk touch book recipe directly as vanilla ShapelessRecipe and ShapedRecipe objects handed to
 * p.accept. The potions use a strict component ingredient, so only a water bottle is accepted. The
 * book needs a running server to look up its enchantment and is skipped when there is none.
 */
package net.miterix.core.common.data.recipe.pft;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.neoforge.common.crafting.DataComponentIngredient;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.miterix.core.PhoenixCore;
import net.miterix.core.common.data.PftRecipe;

public final class PftVanillaRecipes {
    private PftVanillaRecipes() {}

    public static void init(RecipeOutput p) {
        PftRecipe.gt(p, "chemical_reactor", "gtceu:ghast_tear")
                .itemInputs("#c:tiny_dusts/potassium", "#c:tiny_dusts/lithium")
                .inputFluids("gtceu:salt_water 1000")
                .itemOutputs("minecraft:ghast_tear")
                .duration(400).EUt(30L).save();

        PftRecipe.gt(p, "assembler", "gtceu:skeleton_skull")
                .itemInputs("minecraft:bone")
                .itemOutputs("skeleton_skull")
                .duration(100).EUt(4L).save();

        PftRecipe.gt(p, "extractor", "gtceu:bones")
                .itemInputs("#minecraft:dirt")
                .itemOutputs("bone")
                .duration(100).EUt(16L).save();

        // Two routes from crystals to one prismarine shard at the same 24 EU/t: plain water takes
        // 1200 ticks, distilled water 600. The macerator recipe below turns a shard back into
        // crystals.
        PftRecipe.gt(p, "autoclave", "gtceu:prismarine")
                .itemInputs("minecraft:prismarine_crystals")
                .inputFluids("minecraft:water 100")
                .itemOutputs("prismarine_shard")
                .duration(1200).EUt(24L).save();

        PftRecipe.gt(p, "autoclave", "gtceu:prismarine_distilled")
                .itemInputs("minecraft:prismarine_crystals")
                .inputFluids("gtceu:distilled_water 100")
                .itemOutputs("prismarine_shard")
                .duration(600).EUt(24L).save();

        PftRecipe.gt(p, "macerator", "gtceu:prismarine_crushed")
                .itemInputs("minecraft:prismarine_shard")
                .itemOutputs("prismarine_crystals")
                .duration(120).EUt(2L).save();

        // This bath and the centrifuge recipe after it are inverses. Asbestos dust plus 250 glue
        // gives a slime ball, and a slime ball gives back asbestos dust and 250 glue.
        PftRecipe.gt(p, "chemical_bath", "gtceu:slimeball_bath")
                .itemInputs("#c:dusts/asbestos")
                .inputFluids("gtceu:glue 250")
                .itemOutputs("slime_ball")
                .duration(200).EUt(24L).save();

        PftRecipe.gt(p, "centrifuge", "gtceu:slimeballs_centrifuge")
                .itemInputs("slime_ball")
                .outputFluids("gtceu:glue 250")
                .itemOutputs("gtceu:asbestos_dust")
                .duration(200).EUt(24L).save();

        PftRecipe.gt(p, "compressor", "gtceu:spongebob")
                .itemInputs("2x #c:foils/polycaprolactam")
                .itemOutputs("sponge")
                .duration(200).EUt(2L).save();

        PftRecipe.gt(p, "large_chemical_reactor", "gtceu:bottle_o_enchanting")
                .itemInputs("glass_bottle", "#c:tiny_dusts/gold", "#c:tiny_dusts/sugar")
                .inputFluids("water 100")
                .itemOutputs("experience_bottle")
                .duration(20).EUt(256L).save();

        // Makes 2 nether star dust; at 7680 EU/t it draws the most of any recipe in this file.
        PftRecipe.gt(p, "chemical_reactor", "gtceu:nether_star")
                .itemInputs("#c:dusts/diamond", "#c:dusts/iridium")
                .inputFluids("gtceu:rocket_fuel 1000", "gtceu:nether_air 8000")
                .itemOutputs("2x gtceu:nether_star_dust")
                .duration(200).EUt(7680L).save();

        // Two netherite scrap and two gold ingots give one netherite ingot.
        PftRecipe.gt(p, "alloy_smelter", "gtceu:better_netherite")
                .itemInputs("2x netherite_scrap", "2x #c:ingots/gold")
                .itemOutputs("1x netherite_ingot")
                .duration(150).EUt(100L).save();

        // Called last, so the early return inside it can only drop the silk touch book.
        componentRecipes(p);
    }

    private static void componentRecipes(RecipeOutput p) {
        // With the strict flag, a stack's components must match those of a water bottle. Every
        // potion is the same item, so without it other potions would also match.
        Ingredient water = DataComponentIngredient.of(true,
                PotionContents.createItemStack(Items.POTION, Potions.WATER));
        potion(p, "fire_resistance_potion", Potions.FIRE_RESISTANCE, water, "c:dusts/sugar", "c:dusts/stone", "c:dusts/lead");
        // The long version adds redstone dust, so it takes 5 ingredients against 4 for the plain
        // one.
        potion(p, "long_fire_resistance_potion", Potions.LONG_FIRE_RESISTANCE, water, "c:dusts/redstone", "c:dusts/sugar", "c:dusts/stone", "c:dusts/lead");

        // The enchantment registry is only reachable while a server is running
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Both potion recipes are already with p by this point, so returning here skips only the
        // book.
        if (server == null) return;
        // Both OrThrow lookups throw, rather than return empty, if the registry or the silk touch
        // entry is missing.
        Holder.Reference<Enchantment> silkTouch = server.registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(Enchantments.SILK_TOUCH);
        ItemStack book = EnchantedBookItem.createForEnchantment(new EnchantmentInstance(silkTouch, 1));
        // Map.of rejects duplicate symbols, and lowercase m is a key of its own. The pattern uses
        // 4 rubber plates, 3 wool, the book and a mallet.
        Map<Character, Ingredient> key = Map.of(
                'R', tag("c:plates/rubber"),
                'W', tag("minecraft:wool"),
                'B', Ingredient.of(Items.BOOK),
                'm', tag("c:tools/mallet")
        );
        // Passes an empty group, the MISC category and null for the advancement argument.
        p.accept(PhoenixCore.id("silk_touch_book_pft"),
                new ShapedRecipe("", CraftingBookCategory.MISC,
                        ShapedRecipePattern.of(key, "RWR", "WBW", "RmR"), book),
                null);
    }

    /**
     * Wraps an item tag as an ingredient. ResourceLocation.parse throws on a malformed id, so a
     * typo fails at this call.
     */
    private static Ingredient tag(String id) {
        return Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.parse(id)));
    }

    /**
     * The first ingredient is the water bottle, then one tag ingredient per string in the given
     * order. The result is one bottle of the given potion, stored under id plus _pft.
     */
    private static void potion(RecipeOutput p, String id, Holder<Potion> potion, Ingredient water, String... tags) {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        ingredients.add(water);
        for (String t : tags) ingredients.add(tag(t));
        p.accept(PhoenixCore.id(id + "_pft"), new ShapelessRecipe("", CraftingBookCategory.MISC,
                PotionContents.createItemStack(Items.POTION, potion), ingredients), null);
    }
}
