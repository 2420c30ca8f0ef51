package net.miterix.core.integration.vocal_resonance.puzzle;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * A step chain loaded from {@code data/<ns>/acoustic_puzzles/<name>.json}.
 * Steps match sounds by criteria rather than one hard-coded sound.
 */
public record AcousticPuzzle(ResourceLocation id, List<Step> steps) {

    /**
     * One link in the chain. A step may name a specific {@code sound}, a
     * {@code note}, and a {@code tag}; every criterion given must match.
     */
    public record Step(@Nullable ResourceLocation sound, int note, @Nullable String tag) {
        /**
         * Each absent criterion is a wildcard; a step with none matches any loaded sound.
         */
        public boolean matches(AcousticSoundEntry entry) {
            if (sound != null && !sound.equals(entry.sound())) return false;
            // A note string that fails to parse also yields NO_NOTE, so such a step places no
            // pitch demand.
            if (note != AcousticSoundEntry.NO_NOTE && note != entry.note()) return false;
            return tag == null || entry.tags().contains(tag);
        }

        public @Nullable ResourceLocation sound() {return sound;}
        public @Nullable String tag() {return tag;}
    }

    public static AcousticPuzzle fromJson(ResourceLocation id, JsonObject json) {
        List<Step> steps = new ArrayList<>();
        // A file without a "steps" array throws here, and the loader skips it.
        for (var s : json.getAsJsonArray("steps")) {
            JsonObject o = s.getAsJsonObject();
            ResourceLocation sound = o.has("sound") ? ResourceLocation.parse(o.get("sound").getAsString()) : null;
            int note = o.has("note") ? AcousticSoundEntry.parseNote(o.get("note").getAsString()) : AcousticSoundEntry.NO_NOTE;
            String tag = o.has("tag") ? o.get("tag").getAsString() : null;
            steps.add(new Step(sound, note, tag));
        }
        // An empty chain still loads; AcousticStateMachine treats it like no puzzle.
        return new AcousticPuzzle(id, List.copyOf(steps));
    }
}
