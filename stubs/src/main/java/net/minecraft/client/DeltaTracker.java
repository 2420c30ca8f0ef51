package net.minecraft.client;

/** Stand-in: how far the frame is between two game ticks. */
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    static DeltaTracker of(float partialTick) {
        return runsNormally -> partialTick;
    }
}
