package net.miterix.core.integration.vocal_resonance.puzzle;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks progress through an acoustic puzzle. Sounds are matched by CRITERIA
 * (an exact sound, a pitch, a tag, or any combination — see
 * {@link AcousticPuzzle.Step}), so the key is a chain of noises: each proper
 * sound advances the chain, a wrong one breaks it, and the last one solves it.
 */
public final class AcousticStateMachine {

    public enum State {IDLE, LISTENING, SOLVED, FAILED}

    private State state = State.IDLE;
    private int step = 0;

    public State state() {
        return state;
    }

    public int step() {
        return step;
    }

    /** Restores saved state and step. A solved/failed chain reopens fresh on the next sound. */
    public void load(int stateOrdinal, int step) {
        State[] all = State.values();
        // An unknown ordinal falls back to IDLE instead of throwing; a negative step becomes 0.
        this.state = stateOrdinal >= 0 && stateOrdinal < all.length ? all[stateOrdinal] : State.IDLE;
        this.step = Math.max(0, step);
    }

    /** Back to IDLE at the first step. */
    public void reset() {
        state = State.IDLE;
        step = 0;
    }

    /**
     * Whether {@code sound} matches the NEXT step of the {@code puzzle}, without
     * changing any state.
     */
    public boolean wouldAccept(@Nullable AcousticPuzzle puzzle, @Nullable ResourceLocation sound) {
        if (puzzle == null || puzzle.steps().isEmpty() || sound == null) return false;
        // Mirrors onSound, which resets a solved or failed chain before matching, so the next
        // sound is judged as the first step.
        int at = state == State.SOLVED || state == State.FAILED ? 0 : step;
        var entry = AcousticData.sound(sound);
        return at < puzzle.steps().size() && entry != null && puzzle.steps().get(at).matches(entry);
    }

    /**
     * Feeds one sound through the chain of {@code puzzle}. Returns false only
     * when there is no puzzle, the puzzle has no steps, or there is no sound;
     * an unknown or non-matching sound breaks the chain.
     */
    public boolean onSound(@Nullable AcousticPuzzle puzzle, @Nullable ResourceLocation sound) {
        if (puzzle == null || puzzle.steps().isEmpty() || sound == null) return false;
        // After a solve or a fail the chain restarts, so this sound counts as the first step of a
        // new attempt.
        if (state == State.SOLVED || state == State.FAILED) reset();
        var entry = AcousticData.sound(sound);
        // The size check covers a loaded step past the chain's end, which then fails; a sound
        // absent from AcousticData never matches.
        if (step < puzzle.steps().size() && entry != null && puzzle.steps().get(step).matches(entry)) {
            step++;
            state = step >= puzzle.steps().size() ? State.SOLVED : State.LISTENING;
        } else {
            // The breaking sound is not retried as a first step; only the sound after it starts
            // over.
            state = State.FAILED;
            step = 0;
        }
        // True means the sound was consumed, not that it matched; state() tells which.
        return true;
    }
}
