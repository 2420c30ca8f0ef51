package net.miterix.conflux.common.dimension;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.miterix.conflux.api.OreSenseApi;
import net.miterix.conflux.common.dimension.worldgen.DisciplineWorldgenConfig;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in: each discipline dimension's theme, from the worldgen Conflux ships ({@code standin/conflux/worldgen.json}):
 * the ores it places and whether Ore Sense keeps what it sees there.
 */
public final class DisciplineThemeRegistry {
    private static final Map<String, DisciplineTheme> THEMES = new HashMap<>();
    private static final Map<String, OreSenseApi.Persistence> PERSISTENCE = new HashMap<>();

    static {
        try (Reader reader = new InputStreamReader(DisciplineThemeRegistry.class.getResourceAsStream("/standin/conflux/worldgen.json"),
                StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                JsonObject theme = e.getValue().getAsJsonObject();
                THEMES.put(e.getKey(), new DisciplineTheme(new DisciplineWorldgenConfig(theme.getAsJsonArray("ores").asList().stream()
                        .map(o -> new DisciplineWorldgenConfig.OreConfig(ResourceLocation.parse(o.getAsString()))).toList())));
                PERSISTENCE.put(e.getKey(), OreSenseApi.Persistence.valueOf(theme.get("ore_sense").getAsString().toUpperCase(Locale.ROOT)));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private DisciplineThemeRegistry() {}

    @Nullable
    public static DisciplineTheme getTheme(String discipline) {
        return THEMES.get(discipline);
    }

    public static OreSenseApi.Persistence persistence(String discipline) {
        return PERSISTENCE.getOrDefault(discipline, OreSenseApi.Persistence.TRANSIENT);
    }
}
