package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Stand-in: the server's recipes, by id. A data load reads the packs' {@code recipe/} files (the crafting
 * kinds, shaped and shapeless, and the special crafting recipes mods register a serializer for; a file of another kind or naming an unknown item is skipped, as the game
 * logs a parsing error); mods then replace the set as they need.
 */
public class RecipeManager implements PreparableReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("RecipeManager");

    private Map<ResourceLocation, RecipeHolder<?>> byId = new LinkedHashMap<>();

    public Collection<RecipeHolder<?>> getRecipes() {
        return byId.values();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : byId.values()) {
            if (holder.value().getType() == type && ((T) holder.value()).matches(input, level)) return Optional.of((RecipeHolder<T>) holder);
        }
        return Optional.empty();
    }

    /** What the grid keeps once the matching recipe's result is taken; with no recipe, every stack stays. */
    public <I extends RecipeInput, T extends Recipe<I>> NonNullList<ItemStack> getRemainingItemsFor(RecipeType<T> type, I input, Level level) {
        Optional<RecipeHolder<T>> recipe = getRecipeFor(type, input, level);
        if (recipe.isPresent()) return recipe.get().value().getRemainingItems(input);
        NonNullList<ItemStack> all = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < input.size(); i++) all.set(i, input.getItem(i));
        return all;
    }

    /** Puts these recipes in place of the loaded ones; of two with one id, the later stays. */
    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceLocation, RecipeHolder<?>> next = new LinkedHashMap<>();
        recipes.forEach(h -> next.put(h.id(), h));
        byId = next;
    }

    @Override
    public CompletableFuture<Void> reload(PreparationBarrier stage, ResourceManager resources, ProfilerFiller preparationsProfiler,
            ProfilerFiller reloadProfiler, Executor backgroundExecutor, Executor gameExecutor) {
        return CompletableFuture.supplyAsync(() -> resources.listResources("recipe", id -> id.getPath().endsWith(".json")), backgroundExecutor)
                .thenCompose(stage::wait)
                .thenAcceptAsync(this::apply, gameExecutor);
    }

    private void apply(Map<ResourceLocation, Resource> files) {
        Map<ResourceLocation, RecipeHolder<?>> loaded = new LinkedHashMap<>();
        // NeoForge load conditions in a file go unread here, so a file the game drops for a failed
        // condition still loads.
        files.forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = file.withPath(path.substring("recipe/".length(), path.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                loaded.put(id, new RecipeHolder<>(id, parse(JsonParser.parseReader(reader).getAsJsonObject())));
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
            }
        });
        byId = loaded;
    }

    /**
     * Reads only the two crafting kinds and SimpleCraftingRecipeSerializer types, where the game
     * decodes every registered type by its codec; other files, smelting included, throw and are
     * skipped.
     */
    private static Recipe<?> parse(JsonObject json) {
        String type = json.get("type").getAsString();
        switch (type) {
            case "minecraft:crafting_shapeless" -> {
                NonNullList<Ingredient> ingredients = NonNullList.create();
                json.getAsJsonArray("ingredients").forEach(e -> ingredients.add(ingredient(e)));
                // The group and book category are not read: each recipe gets an empty group and
                // MISC, where the game takes both from the file.
                return new ShapelessRecipe("", CraftingBookCategory.MISC, stack(json.getAsJsonObject("result")), ingredients);
            }
            case "minecraft:crafting_shaped" -> {
                Map<Character, Ingredient> key = new HashMap<>();
                json.getAsJsonObject("key").entrySet().forEach(e -> key.put(e.getKey().charAt(0), ingredient(e.getValue())));
                List<String> rows = json.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
                return new ShapedRecipe("", CraftingBookCategory.MISC, ShapedRecipePattern.of(key, rows), stack(json.getAsJsonObject("result")));
            }
            default -> {
                if (BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.tryParse(type)) instanceof SimpleCraftingRecipeSerializer<?> special) {
                    return special.create(CraftingBookCategory.MISC);
                }
                throw new IllegalArgumentException("Unknown recipe type '" + type + "'");
            }
        }
    }

    private static Ingredient ingredient(JsonElement json) {
        // An ingredient must be one object with tag or item; the game also takes an array of
        // alternatives, which throws here.
        JsonObject object = json.getAsJsonObject();
        if (object.has("tag")) return Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.parse(object.get("tag").getAsString())));
        return Ingredient.of(stack(object.get("item").getAsString(), 1));
    }

    private static ItemStack stack(JsonObject json) {
        // Item components of the result are ignored, unlike the game.
        return stack(json.get("id").getAsString(), json.has("count") ? json.get("count").getAsInt() : 1);
    }

    private static ItemStack stack(String id, int count) {
        ResourceLocation item = ResourceLocation.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(item)) throw new IllegalArgumentException("Unknown item '" + id + "'");
        return new ItemStack(BuiltInRegistries.ITEM.get(item), count);
    }
}
