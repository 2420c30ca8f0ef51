package net.minecraft.util;

import java.util.function.LongSupplier;

/** Stand-in: a source of time. */
public interface TimeSource {
    /** A clock counting nanoseconds. */
    @FunctionalInterface
    interface NanoTimeSource extends TimeSource, LongSupplier {}
}
