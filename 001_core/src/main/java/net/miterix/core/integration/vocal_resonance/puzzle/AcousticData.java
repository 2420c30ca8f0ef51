/*
 * Adds three JSON reload listeners each time data packs reload: one for acoustic_sounds, one for
 * acoustic_charts and one for acoustic_puzzles. Each listener parses its files into a new map,
 * prints and skips any file that throws, and then replaces its static field with a single
 * assignment. Readers therefore see either the old map or the new one, never a half-filled one.
 * Charts and puzzles are kept in id-sorted maps, so the default getters return the entry with the
 * smallest id.
 */
package net.miterix.core.integration.vocal_resonance.puzzle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Loads acoustic data from resources: trigger sounds (with tags),
 * puzzles (step chains), and rhythm song charts. Everything is
 * reloaded with the data packs.
 */
@EventBusSubscriber(modid = "phoenixcore")
public final class AcousticData {
    private static final Gson GSON = new Gson();

    /**
     * Keyed by the sound id each entry names, not by its file path. All three maps are empty until
     * the first reload runs.
     */
    private static volatile Map<ResourceLocation, AcousticSoundEntry> sounds = Map.of();
    /**
     * A TreeMap, so iteration follows ResourceLocation order, which defaultPuzzle and defaultChart
     * depend on.
     */
    private static volatile Map<ResourceLocation, AcousticPuzzle> puzzles = new TreeMap<>();
    private static volatile Map<ResourceLocation, AcousticChart> charts = new TreeMap<>();

    private AcousticData() {
    }

    public static @Nullable AcousticSoundEntry sound(ResourceLocation id) {
        return sounds.get(id);
    }

    public static @Nullable AcousticPuzzle puzzle(@Nullable ResourceLocation id) {
        // A null id short-circuits to null and never reaches the map.
        return id == null ? null : puzzles.get(id);
    }

    /** The first loaded puzzle, by id. */
    public static @Nullable AcousticPuzzle defaultPuzzle() {
        // Takes the smallest puzzle id, or null when no puzzle loaded.
        return puzzles.values().stream().findFirst().orElse(null);
    }

    /** The first loaded rhythm chart, by id. */
    public static @Nullable AcousticChart defaultChart() {
        return charts.values().stream().findFirst().orElse(null);
    }

    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent event) {
        event.addListener(new SimpleJsonResourceReloadListener(GSON, "acoustic_sounds") {
            @Override
            protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager,
                                 ProfilerFiller profiler) {
                // Filled in full before the swap at the end of apply, so lookups during loading
                // still use the previous map.
                Map<ResourceLocation, AcousticSoundEntry> loaded = new TreeMap<>();
                files.forEach((file, json) -> {
                    try {
                        // A top-level value that is not a JSON object fails the cast. Like any
                        // parse error, this is caught below, so only that file is dropped.
                        AcousticSoundEntry entry = AcousticSoundEntry.fromJson((JsonObject) json);
                        // If two files name the same sound, the file visited later replaces the
                        // earlier one.
                        loaded.put(entry.sound(), entry);
                    } catch (RuntimeException e) {
                        System.err.println("Bad acoustic sound " + file + ": " + e);
                    }
                });
                sounds = Map.copyOf(loaded);
            }
        });

        event.addListener(new SimpleJsonResourceReloadListener(GSON, "acoustic_charts") {
            @Override
            protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager,
                                 ProfilerFiller profiler) {
                Map<ResourceLocation, AcousticChart> loaded = new TreeMap<>();
                files.forEach((file, json) -> {
                    try {
                        // The file id is both the map key and the chart's own id.
                        loaded.put(file, AcousticChart.fromJson(file, (JsonObject) json));
                    } catch (RuntimeException e) {
                        System.err.println("Bad acoustic chart " + file + ": " + e);
                    }
                });
                // Swaps in the whole new map, so charts that vanished from the data packs
                // disappear too.
                charts = loaded;
            }
        });

        event.addListener(new SimpleJsonResourceReloadListener(GSON, "acoustic_puzzles") {
            @Override
            protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager,
                                 ProfilerFiller profiler) {
                Map<ResourceLocation, AcousticPuzzle> loaded = new TreeMap<>();
                files.forEach((file, json) -> {
                    try {
                        loaded.put(file, AcousticPuzzle.fromJson(file, (JsonObject) json));
                    } catch (RuntimeException e) {
                        System.err.println("Bad acoustic puzzle " + file + ": " + e);
                    }
                });
                // Replaces the whole map, so a deleted puzzle file removes its entry.
                puzzles = loaded;
            }
        });
    }
}
