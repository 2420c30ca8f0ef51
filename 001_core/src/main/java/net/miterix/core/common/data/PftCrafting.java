/*
 * Builds vanilla shaped and shapeless crafting recipes from text specs and passes them to
 * GregTech's VanillaRecipeHelper. Each spec is an item id or a tag prefixed with #, optionally
 * preceded by a "<n>x " count. resolve checks the item registry and retries gtceu and kubejs ids
 * under phoenixcore. result and ingredient append every name they cannot resolve to a per-recipe
 * missing list. When that list is non-empty, the public methods emit nothing and instead log an
 * error and report to PftRecipe.
 */
package net.miterix.core.common.data;

import com.gregtechceu.gtceu.data.recipe.VanillaRecipeHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.PhoenixCore;

/**
 * Vanilla crafting recipes for the PFT bundle.
 */
public final class PftCrafting {

    private PftCrafting() {}

    private static boolean itemExists(ResourceLocation id) {
        return BuiltInRegistries.ITEM.containsKey(id);
    }

    /**
     * Returns the id if the item exists; missing {@code gtceu}/{@code kubejs} ids fall back to the same
     * path in {@code phoenixcore}. Returns null when nothing matches.
     */
    private static ResourceLocation resolve(String raw) {
        ResourceLocation id = ResourceLocation.parse(raw);
        if (itemExists(id)) {
            return id;
        }
        if (id.getNamespace().equals("gtceu") || id.getNamespace().equals("kubejs")) {
            ResourceLocation moved = ResourceLocation.fromNamespaceAndPath("phoenixcore", id.getPath());
            if (itemExists(moved)) {
                return moved;
            }
        }
        return null;
    }

    /**
     * withoutCount and count parse the same "<digits>x " prefix. For "12x minecraft:stick" they
     * give "minecraft:stick" and 12; for "minecraft:stick" they give the string unchanged and 1.
     */
    private static String withoutCount(String spec) {
        String s = spec.trim();
        int x = s.indexOf("x ");
        if (x > 0 && s.substring(0, x).matches("[0-9]+")) {
            return s.substring(x + 2).trim();
        }
        return s;
    }

    private static int count(String spec) {
        String s = spec.trim();
        int x = s.indexOf("x ");
        return x > 0 && s.substring(0, x).matches("[0-9]+") ? Integer.parseInt(s.substring(0, x)) : 1;
    }

    /**
     * Returns a TagKey for a # spec, or an ItemStack of one item, or null after recording the
     * name. Any count prefix is ignored here, and tags are never recorded as missing.
     */
    private static Object ingredient(String spec, List<String> missing) {
        String s = withoutCount(spec);
        if (s.startsWith("#")) {
            return TagKey.create(Registries.ITEM, ResourceLocation.parse(s.substring(1)));
        }
        ResourceLocation id = resolve(s);
        if (id == null) {
            missing.add(s);
            return null;
        }
        return new ItemStack(BuiltInRegistries.ITEM.get(id));
    }

    /**
     * An unresolved output yields EMPTY rather than null, so callers keep going and gather every
     * missing input as well before deciding to skip.
     */
    private static ItemStack result(String spec, List<String> missing) {
        String s = spec.trim();
        int count = 1;
        int x = s.indexOf("x ");
        if (x > 0 && s.substring(0, x).matches("\\d+")) {
            count = Integer.parseInt(s.substring(0, x));
            s = s.substring(x + 2).trim();
        }
        ResourceLocation id = resolve(s);
        if (id == null) {
            missing.add(s);
            return ItemStack.EMPTY;
        }
        Item item = BuiltInRegistries.ITEM.get(id);
        return new ItemStack(item, count);
    }

    /** Omits (loudly) any recipe whose output or any used input is missing; the bundle also reports it. */
    public static void shaped(RecipeOutput provider, String id, String output, String[] rows,
            String... keyAndSpec) {
        List<String> missing = new ArrayList<>();
        ItemStack result = result(output, missing);
        // The helper's varargs start with the pattern rows, followed by pairs of a key character
        // and an ingredient. The loop steps by two and ignores a trailing unpaired element, and
        // only the first character of each key string is used.
        List<Object> params = new ArrayList<>(List.of(rows));
        for (int i = 0; i + 1 < keyAndSpec.length; i += 2) {
            Object ingredient = ingredient(keyAndSpec[i + 1], missing);
            params.add(keyAndSpec[i].charAt(0));
            params.add(ingredient);
        }
        if (!missing.isEmpty()) {
            PhoenixCore.LOGGER.error(
                    "[PFT] skipped crafting recipe {}: missing {}", id, missing);
            PftRecipe.report(id + " (crafting) needs " + String.join(", ", missing));
            return;
        }
        VanillaRecipeHelper.addShapedRecipe(
                provider, true, PhoenixCore.id(id), result, params.toArray());
    }

    public static void shapeless(RecipeOutput provider, String id, String output,
            String... ingredients) {
        List<String> missing = new ArrayList<>();
        ItemStack result = result(output, missing);
        List<Object> params = new ArrayList<>();
        for (String spec : ingredients) {
            Object ingredient = ingredient(spec, missing);
            // A missing input is already recorded and the recipe is skipped below, so nothing is
            // added for it.
            if (ingredient == null) continue;
            // Shapeless ingredients carry no per-slot count, so a count repeats the ingredient:
            // "3x minecraft:stick" adds the stick three times.
            for (int i = 0; i < count(spec); i++) {
                params.add(ingredient);
            }
        }
        if (!missing.isEmpty()) {
            PhoenixCore.LOGGER.error(
                    "[PFT] skipped crafting recipe {}: missing {}", id, missing);
            PftRecipe.report(id + " (crafting) needs " + String.join(", ", missing));
            return;
        }
        VanillaRecipeHelper.addShapelessRecipe(provider, id, result, params.toArray());
    }
}
