/*
 * Turns one trigger-sound JSON object into an immutable record. The sound id is required, the note
 * name is optional and converted to a MIDI number, bpm defaults to 0, and tags are deduplicated
 * into an immutable set. The shared parseNote also converts chart lane names and puzzle step
 * notes.
 */
package net.miterix.core.integration.vocal_resonance.puzzle;

import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * One trigger sound from {@code data/<ns>/acoustic_sounds/}.
 *
 * @param note -1 when unpitched, otherwise a MIDI note (60 = middle C).
 * @param bpm  0 when the sound has no musical tempo.
 */
public record AcousticSoundEntry(ResourceLocation sound, int note, int bpm, Set<String> tags) {

    public static final int NO_NOTE = -1;

    public static AcousticSoundEntry fromJson(JsonObject json) {
        // A missing "sound" key throws here, and the loader catches that and skips the file.
        ResourceLocation sound = ResourceLocation.parse(json.get("sound").getAsString());
        // A malformed note does not throw. It quietly becomes NO_NOTE, so the sound acts as
        // unpitched.
        int note = json.has("note") ? parseNote(json.get("note").getAsString()) : NO_NOTE;
        int bpm = json.has("bpm") ? json.get("bpm").getAsInt() : 0;
        Set<String> tags = new HashSet<>();
        if (json.has("tags")) for (var t : json.getAsJsonArray("tags")) tags.add(t.getAsString());
        return new AcousticSoundEntry(sound, note, bpm, Set.copyOf(tags));
    }

    /** Parses "F4" / "C#3" / "Bb2" (MIDI 60 = C4); returns {@link #NO_NOTE} when malformed. */
    public static int parseNote(@Nullable String s) {
        if (s == null || s.length() < 2) return NO_NOTE;
        // Worked examples: "F4" gives (4+1)*12+5 = 65, "C#3" gives (3+1)*12+1 = 49, and "Bb2"
        // gives (2+1)*12+10 = 46.
        int semitone = switch (Character.toUpperCase(s.charAt(0))) {
            case 'C' -> 0;
            case 'D' -> 2;
            case 'E' -> 4;
            case 'F' -> 5;
            case 'G' -> 7;
            case 'A' -> 9;
            case 'B' -> 11;
            // Any other letter yields a negative value, which the next check turns into NO_NOTE.
            default -> -100;
        };
        if (semitone < 0) return NO_NOTE;
        int pos = 1;
        if (s.charAt(pos) == '#') {
            semitone++;
            pos++;
        } else if (s.charAt(pos) == 'b') {
            semitone--;
            pos++;
        }
        try {
            // An empty octave, as in "C#", makes parseInt throw, so the result is NO_NOTE. "C-1"
            // gives 0.
            return (Integer.parseInt(s.substring(pos)) + 1) * 12 + semitone;
        } catch (NumberFormatException e) {
            return NO_NOTE;
        }
    }
}
