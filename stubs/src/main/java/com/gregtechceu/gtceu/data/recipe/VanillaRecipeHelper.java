package com.gregtechceu.gtceu.data.recipe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.gregtechceu.gtceu.GTCEu;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.ItemLike;

/**
 * Stand-in for GTCEu's crafting-recipe helper. A shaped recipe is its pattern rows, then pairs of a symbol and
 * its ingredient; a shapeless one its ingredients. An ingredient is a stack, an item or an item tag. A recipe
 * named by a plain string is GT's: its id is {@code gtceu:<name>}.
 */
public final class VanillaRecipeHelper {
    private VanillaRecipeHelper() {}

    public static void addShapedRecipe(RecipeOutput provider, boolean setMaterialInfoData, ResourceLocation regName, ItemStack result,
            Object... recipe) {
        List<String> rows = new ArrayList<>();
        int i = 0;
        while (i < recipe.length && recipe[i] instanceof String row) {
            rows.add(row);
            i++;
        }
        Map<Character, Ingredient> key = new LinkedHashMap<>();
        for (; i + 1 < recipe.length; i += 2) key.put((Character) recipe[i], ingredient(recipe[i + 1]));
        provider.accept(regName, new ShapedRecipe("", CraftingBookCategory.MISC, ShapedRecipePattern.of(key, rows), result), null);
    }

    public static void addShapelessRecipe(RecipeOutput provider, String regName, ItemStack result, Object... recipe) {
        NonNullList<Ingredient> ingredients = NonNullList.create();
        for (Object o : recipe) ingredients.add(ingredient(o));
        provider.accept(GTCEu.id(regName), new ShapelessRecipe("", CraftingBookCategory.MISC, result, ingredients), null);
    }

    @SuppressWarnings("unchecked")
    private static Ingredient ingredient(Object o) {
        if (o instanceof ItemStack stack) return Ingredient.of(stack);
        if (o instanceof ItemLike item) return Ingredient.of(item);
        if (o instanceof TagKey<?> tag && tag.registry().equals(Registries.ITEM)) return Ingredient.of((TagKey<Item>) tag);
        throw new IllegalArgumentException("Not an ingredient: " + o);
    }
}
