/*
 * Turns short text specs into vanilla cooking and stonecutting recipes and hands them to a
 * RecipeOutput. Each public method passes its specs to save along with a factory lambda that fixes
 * the recipe class, experience and cook time. save parses the output count and resolves both items
 * through resolve. It then either emits the recipe, or logs an error and reports the skip to
 * PftRecipe. No state is kept between calls.
 */
package net.miterix.core.common.data;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CampfireCookingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmokingRecipe;
import net.minecraft.world.item.crafting.StonecutterRecipe;
import net.miterix.core.PhoenixCore;

/**
 * Cooking and stonecutting recipes for the PFT recipe bundle. A recipe whose input or output item
 * does not exist is skipped and reported.
 */
public final class PftCooking {

    private PftCooking() {}

    /**
     * Returns the id if the item exists; missing {@code gtceu}/{@code kubejs} ids fall back to the same
     * path in {@code phoenixcore}. Returns null when nothing matches.
     */
    private static ResourceLocation resolve(String raw) {
        ResourceLocation id = ResourceLocation.parse(raw);
        if (BuiltInRegistries.ITEM.containsKey(id)) return id;

        // Example: "gtceu:tin_plate" missing from the registry is retried as
        // "phoenixcore:tin_plate". An unknown id in any other namespace, such as minecraft,
        // returns null at once.
        if (id.getNamespace().equals("gtceu") || id.getNamespace().equals("kubejs")) {
            ResourceLocation moved = ResourceLocation.fromNamespaceAndPath("phoenixcore", id.getPath());
            if (BuiltInRegistries.ITEM.containsKey(moved)) return moved;
        }
        return null;
    }

    /**
     * Emits the recipe for {@code id}, or skips it (loudly) when either item is missing, reporting the
     * skip to the bundle.
     */
    private static void save(RecipeOutput out, String id, String output, String input,
            Factory factory) {
        // Output spec may be "<count>x <item>"; split off the count.
        String o = output.trim();
        int count = 1;
        // Example: "3x minecraft:iron_nugget" gives x = 1, and the prefix "3" is all digits, so
        // count becomes 3 and o becomes "minecraft:iron_nugget". Without a leading digit prefix
        // the whole string names the item and count stays 1.
        int x = o.indexOf("x ");
        if (x > 0 && o.substring(0, x).matches("[0-9]+")) {
            count = Integer.parseInt(o.substring(0, x));
            o = o.substring(x + 2).trim();
        }
        ResourceLocation resultId = resolve(o);
        // The input may also carry a count prefix, but it is stripped and dropped, because each
        // cooking recipe takes a single ingredient.
        String in = input.trim().replaceFirst("^[0-9]+x +", "");
        Ingredient ingredient;
        // A tag input is built without checking the registry, so on the input side only a plain
        // item id can cause a skip.
        if (in.startsWith("#")) {
            ingredient = Ingredient.of(
                    TagKey.create(Registries.ITEM, ResourceLocation.parse(in.substring(1))));
        } else {
            ResourceLocation inputId = resolve(in);
            ingredient = inputId == null
                    ? null
                    : Ingredient.of(BuiltInRegistries.ITEM.get(inputId));
        }

        if (resultId == null || ingredient == null) {
            // When both items are missing, only the output name is logged and reported.
            String what = resultId == null ? o : in;
            PhoenixCore.LOGGER.error(
                    "[PFT] skipped cooking recipe {}: missing {}", id, what);
            PftRecipe.report(id + " (cooking) needs " + what);
            return;
        }

        Item result = BuiltInRegistries.ITEM.get(resultId);
        // The null third argument means no advancement is saved with the recipe.
        out.accept(PhoenixCore.id(id), factory.make(ingredient, new ItemStack(result, count)), null);
    }

    public static void smelting(RecipeOutput out, String id, String output, String input) {
        // Smelting takes 200 ticks, blasting and smoking 100, and campfire 600. All of them give
        // 0.1 experience and use an empty group and the MISC book category.
        save(out, id, output, input, (in, r) -> new SmeltingRecipe(
                "", CookingBookCategory.MISC, in, r, 0.1F, 200));
    }

    public static void blasting(RecipeOutput out, String id, String output, String input) {
        save(out, id, output, input, (in, r) -> new BlastingRecipe(
                "", CookingBookCategory.MISC, in, r, 0.1F, 100));
    }

    public static void smoking(RecipeOutput out, String id, String output, String input) {
        save(out, id, output, input, (in, r) -> new SmokingRecipe(
                "", CookingBookCategory.MISC, in, r, 0.1F, 100));
    }

    public static void campfireCooking(RecipeOutput out, String id, String output, String input) {
        save(out, id, output, input, (in, r) -> new CampfireCookingRecipe(
                "", CookingBookCategory.MISC, in, r, 0.1F, 600));
    }

    public static void stonecutting(RecipeOutput out, String id, String output, String input) {
        save(out, id, output, input, (in, r) -> new StonecutterRecipe("", in, r));
    }

    /**
     * Lets save build a recipe from the resolved ingredient and result stack without knowing which
     * recipe class it makes.
     */
    private interface Factory {
        Recipe<?> make(Ingredient in, ItemStack result);
    }
}
