package net.minecraft.util.profiling;

/** Stand-in: the profiler reload steps report to; the host keeps no profile. */
public interface ProfilerFiller {}
