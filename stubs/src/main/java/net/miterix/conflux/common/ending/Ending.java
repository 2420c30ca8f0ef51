package net.miterix.conflux.common.ending;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in for a Conflux ending: the discipline a team ends in, and the one it came from (null when it kept one).
 * The endings are Conflux's data ({@code standin/conflux/endings.json}), ids {@code all_<discipline>} or
 * {@code <from>_to_<to>}.
 */
public record Ending(String id, String to, @Nullable String from, String title, List<String> animatic) {
    public static final List<Ending> ALL = load();

    static JsonObject data() {
        try (Reader reader = new InputStreamReader(Ending.class.getResourceAsStream("/standin/conflux/endings.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<Ending> load() {
        return data().getAsJsonArray("endings").asList().stream().map(JsonElement::getAsJsonObject)
                .map(e -> new Ending(e.get("id").getAsString(), e.get("to").getAsString(),
                        e.has("from") ? e.get("from").getAsString() : null, e.get("title").getAsString(),
                        e.getAsJsonArray("lines").asList().stream().map(JsonElement::getAsString).toList()))
                .toList();
    }
}
