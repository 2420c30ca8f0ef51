package net.miterix.core.client.fx;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.miterix.core.PhoenixCore;

/**
 * Loads render themes from JSON files in the {@code fx_themes} folder of
 * resource packs, on top of the built-in ones. The file's path is the
 * theme's id.
 *
 * <pre>{@code
 * { "name": "Toxic",
 *   "a": "A6DB3A", "b": "2F4A14", "accent": "C8FF44",
 *   "cycles": 1.3, "speed": 0.21,
 *   "extras": { "cooling": 0.1 } }
 * }</pre>
 *
 * A theme with more than two colours lists the colours it moves between
 * as stops:
 *
 * <pre>{@code
 * { "name": "Magma",
 *   "stops": ["FF0000", "FF5500", "FFCC00", "FF0000"],
 *   "accent": "FFEE55", "cycles": 1.7, "speed": 0.27 }
 * }</pre>
 */
public final class FxThemeLoader extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new Gson();

    private FxThemeLoader() {
        // Reads the JSON files under fx_themes in each namespace's assets. The key is the path
        // without .json.
        super(GSON, "fx_themes");
    }

    public static void register(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(new FxThemeLoader());
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager,
                         ProfilerFiller profiler) {
        // Goes back to the built-in set first, so themes from packs no longer loaded do not linger
        // after a reload.
        FxThemes.resetToBuiltIn();
        for (Map.Entry<ResourceLocation, JsonElement> entry : files.entrySet()) {
            // Only the path is used, so the same path in two namespaces gives one id.
            String id = entry.getKey().getPath();
            try {
                // A bad file, including one that is not an object, is logged and skipped, and the
                // other files still load.
                FxThemes.register(parse(id, entry.getValue().getAsJsonObject()));
            } catch (RuntimeException e) {
                PhoenixCore.LOGGER.warn("[PFT] could not read the render theme {}: {}",
                        entry.getKey(), e.getMessage());
            }
        }
    }

    static FxTheme parse(String id, JsonObject json) {
        // Stops are the colours the theme moves through over one cycle.
        float[][] stops = null;
        if (json.has("stops")) {
            JsonArray list = json.getAsJsonArray("stops");
            if (list.size() < 2) throw new IllegalArgumentException("\"stops\" needs two colours or more");
            stops = new float[list.size()][];
            for (int i = 0; i < stops.length; i++) {
                stops[i] = FxTheme.parse(list.get(i).getAsString());
                if (stops[i] == null) throw new IllegalArgumentException("\"stops\" has a bad colour");
            }
        }
        // With stops, a and b come from the first two, and any "a" or "b" keys are not read.
        float[] a = stops != null ? stops[0] : colour(json, "a");
        float[] b = stops != null ? stops[1] : colour(json, "b");
        // Without an accent, the theme reuses b.
        float[] accent = json.has("accent") ? colour(json, "accent") : b;

        Map<String, Float> extras = new HashMap<>();
        if (json.has("extras")) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("extras").entrySet())
                extras.put(e.getKey(), e.getValue().getAsFloat());
        }

        // A missing name, cycles or speed falls back to the id, 1.0 and 0.1.
        return new FxTheme(id, json.has("name") ? json.get("name").getAsString() : id,
                a, b, accent,
                json.has("cycles") ? json.get("cycles").getAsFloat() : 1.0f,
                json.has("speed") ? json.get("speed").getAsFloat() : 0.1f,
                extras, stops);
    }

    private static float[] colour(JsonObject json, String key) {
        if (!json.has(key))
            throw new IllegalArgumentException("no \"" + key + "\" colour");
        float[] c = FxTheme.parse(json.get(key).getAsString());
        if (c == null) throw new IllegalArgumentException("\"" + key + "\" is not a colour like FF00AA");
        return c;
    }
}
