package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Stand-in: the loaded en_us translations. */
public class Language {
    /**
     * One fixed instance that starts empty; Minecraft's Language can swap the current instance
     * through inject, which this stub lacks.
     */
    private static final Language INSTANCE = new Language();

    private final Map<String, String> entries = new ConcurrentHashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        return entries.getOrDefault(key, fallback);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    /** Host: adds an entry, as a loaded language file would. */
    public void put(String key, String value) {
        entries.put(key, value);
    }

    /** Host: loads assets/&lt;namespace&gt;/lang/en_us.json from the classpath, when there is one. */
    public void loadNamespace(String namespace) {
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            json.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
