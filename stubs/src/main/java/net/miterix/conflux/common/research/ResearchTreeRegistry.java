package net.miterix.conflux.common.research;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.miterix.conflux.ConfluxDataType;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for Conflux's research trees, read once from the research data the mod ships
 * ({@code standin/conflux/research.json}): each discipline's tree, and the recipe gating rules. A node's
 * {@code recipe} unlock gates that recipe behind its recipe flag; a {@code multiblock} unlock gates the multiblock.
 */
public final class ResearchTreeRegistry {
    public static final ResearchTreeRegistry INSTANCE = new ResearchTreeRegistry();

    record Data(List<ResearchTree> trees, List<GatedRecipeRule> rules) {}

    private Data data;

    private ResearchTreeRegistry() {}

    /** The flag a recipe unlock hands out for that recipe. */
    public static String recipeFlag(String recipe) {
        return "recipe:" + recipe;
    }

    /** The flag a multiblock unlock hands out for that multiblock. */
    public static String multiblockFlag(String multiblock) {
        return "multiblock:" + multiblock;
    }

    public List<ResearchTree> getAllTrees() {
        return data().trees();
    }

    public List<ResearchNode> getAllNodes() {
        return getAllTrees().stream().flatMap(t -> t.getNodes().stream()).toList();
    }

    public Optional<ResearchNode> getNode(ResourceLocation id) {
        return getAllNodes().stream().filter(n -> n.id.equals(id)).findFirst();
    }

    /** The flag an unlock hands out, or null for one that grants none. */
    @Nullable
    public static String flagOf(ResearchUnlock unlock) {
        return switch (unlock.type()) {
            case "flag" -> unlock.value();
            case "recipe" -> recipeFlag(unlock.value());
            case "multiblock" -> multiblockFlag(unlock.value());
            default -> null;
        };
    }

    /** Each recipe that a node unlocks, with the flag that gates it. */
    public Map<ResourceLocation, String> getGatedRecipes() {
        Map<ResourceLocation, String> out = new LinkedHashMap<>();
        unlocks("recipe").forEach(value -> out.put(ResourceLocation.parse(value), recipeFlag(value)));
        return out;
    }

    /** The multiblocks that a node must be researched for before they form. */
    public List<ResourceLocation> getGatedMultiblocks() {
        return unlocks("multiblock").stream().map(ResourceLocation::parse).toList();
    }

    private List<String> unlocks(String type) {
        return getAllTrees().stream().flatMap(t -> t.getNodes().stream()).flatMap(n -> n.unlocks.stream())
                .filter(u -> u.type().equals(type)).map(ResearchUnlock::value).toList();
    }

    synchronized Data data() {
        if (data != null) return data;
        try (Reader reader = new InputStreamReader(ResearchTreeRegistry.class.getResourceAsStream("/standin/conflux/research.json"),
                StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            List<ResearchTree> trees = new ArrayList<>();
            for (JsonElement t : json.getAsJsonArray("trees")) {
                JsonObject tree = t.getAsJsonObject();
                List<ResearchNode> nodes = new ArrayList<>();
                for (JsonElement n : tree.getAsJsonArray("nodes")) {
                    JsonObject node = n.getAsJsonObject();
                    List<ResearchUnlock> unlocks = node.getAsJsonArray("unlocks").asList().stream().map(JsonElement::getAsJsonObject)
                            .map(u -> new ResearchUnlock(u.get("type").getAsString(), u.get("value").getAsString())).toList();
                    ResearchNode r = new ResearchNode(ResourceLocation.parse(node.get("id").getAsString()), node.get("title").getAsString(), unlocks);
                    r.hidden = node.has("hidden") && node.get("hidden").getAsBoolean();
                    if (node.has("icon")) r.icon = node.get("icon").getAsString();
                    if (node.has("cost")) {
                        Map<ConfluxDataType, Long> cost = new EnumMap<>(ConfluxDataType.class);
                        node.getAsJsonObject("cost").entrySet().forEach(e -> cost.put(ConfluxDataType.valueOf(e.getKey().toUpperCase(Locale.ROOT)),
                                e.getValue().getAsLong()));
                        r.cost = cost;
                    }
                    r.prerequisites = strings(node, "prerequisites").stream().map(ResourceLocation::parse).toList();
                    r.prerequisitesAny = strings(node, "prerequisites_any").stream().map(ResourceLocation::parse).toList();
                    r.requiresFlags = strings(node, "requires_flags");
                    nodes.add(r);
                }
                trees.add(new ResearchTree(tree.get("discipline").getAsString(), tree.get("title").getAsString(), nodes,
                        tree.has("commitment") ? ResourceLocation.parse(tree.get("commitment").getAsString()) : null));
            }
            List<GatedRecipeRule> rules = json.getAsJsonArray("rules").asList().stream().map(JsonElement::getAsJsonObject)
                    .map(r -> new GatedRecipeRule(r.get("crafting").getAsBoolean(), r.get("item").getAsString(), r.get("flag").getAsString(),
                            strings(r, "only"), strings(r, "except"))).toList();
            return data = new Data(trees, rules);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> strings(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonArray(key).asList().stream().map(JsonElement::getAsString).toList() : List.of();
    }
}
