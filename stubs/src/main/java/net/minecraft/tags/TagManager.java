package net.minecraft.tags;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Stand-in: the server's tags. On each data load it reads the packs' {@code data/<namespace>/tags/<registry>/**.json}
 * files ({@code "values"}: entry ids, or {@code #tag} for another tag's entries) and puts each registry entry into the
 * tags it is in, beside those its mod's registration gave it.
 */
public final class TagManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("TagManager");

    private TagManager() {}

    public static void loadAndBind(ResourceManager resources) {
        for (Registry<?> registry : List.copyOf(BuiltInRegistries.REGISTRY.stream().toList())) bind(resources, registry);
    }

    private static <T> void bind(ResourceManager resources, Registry<T> registry) {
        String directory = "tags/" + registry.key().location().getPath();
        Map<ResourceLocation, List<String>> files = new HashMap<>();
        resources.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation tag = file.withPath(path.substring(directory.length() + 1, path.length() - ".json".length()));
            List<String> values = new ArrayList<>();
            try (Reader reader = resource.openAsReader()) {
                for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                }
                files.put(tag, values);
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Couldn't read tag {} from {}", tag, file, e);
            }
        });
        Map<Holder.Reference<T>, Set<TagKey<T>>> tagsOf = new HashMap<>();
        for (ResourceLocation tag : files.keySet()) {
            for (Holder.Reference<T> entry : entries(registry, files, tag, new HashSet<>())) {
                tagsOf.computeIfAbsent(entry, e -> new LinkedHashSet<>()).add(TagKey.create(registry.key(), tag));
            }
        }
        tagsOf.forEach(Holder.Reference::bindTags);
    }

    private static <T> Set<Holder.Reference<T>> entries(Registry<T> registry, Map<ResourceLocation, List<String>> files,
            ResourceLocation tag, Set<ResourceLocation> seen) {
        Set<Holder.Reference<T>> out = new LinkedHashSet<>();
        if (!seen.add(tag)) return out;
        // Unknown ids and unknown #tags are skipped here, while the game drops the whole tag with
        // an error when a required entry is missing. The "required" and "replace" fields are not
        // read, and same-id files from several packs are not merged, since the listing keeps only
        // one.
        for (String value : files.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) out.addAll(entries(registry, files, ResourceLocation.parse(value.substring(1)), seen));
            else registry.getHolder(ResourceLocation.parse(value)).ifPresent(out::add);
        }
        return out;
    }
}
