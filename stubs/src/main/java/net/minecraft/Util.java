package net.minecraft;

import net.minecraft.util.TimeSource;

/** Stand-in: Minecraft's small utilities. */
public final class Util {
    /** The clock the game reads, in nanoseconds: a monotonic clock unless the host sets another. */
    public static TimeSource.NanoTimeSource timeSource = System::nanoTime;

    private Util() {}

    /** Milliseconds of the game's clock. */
    public static long getMillis() {
        return timeSource.getAsLong() / 1_000_000L;
    }
}
