package net.minecraft;

/** Stand-in: Minecraft's small utilities. */
public final class Util {
    private Util() {}

    /** Milliseconds of a monotonic clock. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
