package net.miterix.core.integration.vocal_resonance.puzzle;

import com.google.gson.JsonObject;

import java.util.Comparator;

import net.minecraft.resources.ResourceLocation;

/**
 * A rhythm-minigame chart loaded from {@code data/<ns>/acoustic_charts/<song>.json}.
 * {@code lanes} names 1 to 8 notes; each beat is {@code [tick, lane]} or
 * {@code [tick, lane, len]}. Ticks are server ticks.
 */
public record AcousticChart(ResourceLocation id, int bpm, java.util.List<Integer> laneNotes,
                            java.util.List<Beat> beats) {

    /**
     * 20 server ticks a second gives 50 ms per tick, before a difficulty's timeScale stretches or
     * shrinks it.
     */
    public static final int MS_PER_TICK = 50;

    /**
     * One beat. {@code len} 0 is a single tap; a positive {@code len} is a HOLD
     * note that occupies its lane for that many ticks — hold the lane's key from
     * {@code tick} until {@code tick + len}.
     */
    public record Beat(int tick, int lane, int len) {
        public Beat(int tick, int lane) {
            this(tick, lane, 0);
        }
        public boolean isHold() {return len > 0;}
        public int endTick() {return tick + len;}
    }

    public static AcousticChart fromJson(ResourceLocation id, JsonObject json) {
        // A chart without "bpm" gets 120; beat timing in this file comes from ticks, not from bpm.
        int bpm = json.has("bpm") ? json.get("bpm").getAsInt() : 120;
        java.util.List<Integer> laneNotes = new java.util.ArrayList<>();
        for (var n : json.getAsJsonArray("lanes")) laneNotes.add(AcousticSoundEntry.parseNote(n.getAsString()));
        if (laneNotes.isEmpty() || laneNotes.size() > 8) {
            throw new IllegalArgumentException("a chart needs 1 to 8 lanes");
        }
        java.util.List<Beat> beats = new java.util.ArrayList<>();
        for (var b : json.getAsJsonArray("beats")) {
            var pair = b.getAsJsonArray();
            int lane = pair.get(1).getAsInt();
            // The lane must index laneNotes, so an out-of-range lane rejects the whole chart
            // rather than skipping the beat.
            if (lane < 0 || lane >= laneNotes.size()) throw new IllegalArgumentException("beat lane out of range");
            // A negative length is clamped to 0 and becomes a tap; elements past the third are
            // ignored.
            beats.add(new Beat(pair.get(0).getAsInt(), lane,
                    pair.size() > 2 ? Math.max(0, pair.get(2).getAsInt()) : 0));
        }
        // List.sort is stable, so beats on the same tick keep their file order.
        beats.sort(Comparator.comparingInt(Beat::tick));
        return new AcousticChart(id, bpm, java.util.List.copyOf(laneNotes), java.util.List.copyOf(beats));
    }

    /** Game length in server ticks, measured to the last beat's end, HOLD tails included. */
    public int lastBeatTick() {
        int end = 0;
        // A hold can end after a later tap: [100,0,40] and [120,1] give 140, not 120. With no
        // beats this returns 0.
        for (Beat b : beats) end = Math.max(end, b.endTick());
        return end;
    }
}
