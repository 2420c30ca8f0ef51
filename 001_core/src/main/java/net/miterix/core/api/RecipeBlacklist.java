package net.miterix.core.api;

import com.gregtechceu.gtceu.api.capability.recipe.ItemRecipeCapability;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.api.recipe.content.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * Recipes taken out of the game's recipes each time they load: by id, by an item they make or take, by recipe
 * type, by mod (the id's namespace), or by a pattern found in the id or in an item they make or take. The PFT
 * bundle's own recipes are never taken out, whatever namespace they are saved in; the replacement rules of
 * {@link RecipeReplacements} then rewrite the other recipes that stay.
 */
public final class RecipeBlacklist {
    public static final Set<ResourceLocation> BY_ID = new LinkedHashSet<>();
    public static final Set<String> BY_OUTPUT = new LinkedHashSet<>();
    public static final Set<String> BY_INPUT = new LinkedHashSet<>();
    public static final Set<String> BY_TYPE = new LinkedHashSet<>();
    public static final Set<String> BY_MOD = new LinkedHashSet<>();
    public static final List<Pattern> ID_PATTERNS = new ArrayList<>();
    public static final List<Pattern> OUTPUT_PATTERNS = new ArrayList<>();
    public static final List<Pattern> INPUT_PATTERNS = new ArrayList<>();

    /** The ids of the recipes the PFT bundle made at the last load. */
    public static final Set<ResourceLocation> OWN = new HashSet<>();

    private RecipeBlacklist() {}

    /** Passes the bundle's recipes on to {@code output}, remembering their ids as the bundle's own (from this load on). */
    public static RecipeOutput own(RecipeOutput output) {
        OWN.clear();
        return (id, recipe, advancement) -> {
            OWN.add(id);
            output.accept(id, recipe, advancement);
        };
    }

    /** Whether the recipe is taken out. */
    public static boolean removes(RecipeHolder<?> holder, HolderLookup.Provider registries) {
        if (OWN.contains(holder.id())) return false;
        Recipe<?> recipe = holder.value();
        String id = holder.id().toString();
        return BY_ID.contains(holder.id()) || BY_MOD.contains(holder.id().getNamespace()) || BY_TYPE.contains(type(recipe))
                || ID_PATTERNS.stream().anyMatch(p -> p.matcher(id).find())
                || named(outputs(recipe, registries), BY_OUTPUT, OUTPUT_PATTERNS)
                || named(inputs(recipe), BY_INPUT, INPUT_PATTERNS);
    }

    /** On each data load, once the recipes are in (GT's and the bundle's too): the blacklisted go, the rules rewrite the rest. */
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        RecipeManager recipes = event.getServerResources().getRecipeManager();
        HolderLookup.Provider registries = event.getRegistryAccess();
        event.addListener((barrier, resources, prepareProfiler, reloadProfiler, background, game) -> barrier.wait(null)
                .thenRunAsync(() -> apply(recipes, registries), game));
    }

    private static void apply(RecipeManager recipes, HolderLookup.Provider registries) {
        List<RecipeHolder<?>> kept = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes.getRecipes()) {
            if (removes(holder, registries)) continue;
            if (!OWN.contains(holder.id())) RecipeReplacements.apply(holder);
            kept.add(holder);
        }
        recipes.replaceRecipes(kept);
    }

    private static boolean named(List<String> items, Collection<String> ids, List<Pattern> patterns) {
        return items.stream().anyMatch(item -> ids.contains(item) || patterns.stream().anyMatch(p -> p.matcher(item).find()));
    }

    private static String type(Recipe<?> recipe) {
        return recipe instanceof GTRecipe gt ? gt.recipeType.id.toString()
                : String.valueOf(BuiltInRegistries.RECIPE_TYPE.getKey(recipe.getType()));
    }

    /** The ids of the items the recipe makes. */
    static List<String> outputs(Recipe<?> recipe, HolderLookup.Provider registries) {
        Stream<ItemStack> made = recipe instanceof GTRecipe gt ? items(gt.getOutputContents(ItemRecipeCapability.CAP))
                : Stream.of(recipe.getResultItem(registries));
        return ids(made);
    }

    /** The ids of the items the recipe takes, every item a slot accepts. */
    static List<String> inputs(Recipe<?> recipe) {
        Stream<ItemStack> taken = recipe instanceof GTRecipe gt ? items(gt.getInputContents(ItemRecipeCapability.CAP))
                : recipe.getIngredients().stream().map(Ingredient::getItems).flatMap(Arrays::stream);
        return ids(taken);
    }

    private static Stream<ItemStack> items(List<Content> contents) {
        return contents.stream().flatMap(c -> Arrays.stream(ItemRecipeCapability.CAP.of(c.content()).getItems()));
    }

    private static List<String> ids(Stream<ItemStack> stacks) {
        return stacks.filter(s -> !s.isEmpty()).map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList();
    }
}
