package net.miterix.continuum.common;

/** Stand-in: the state of the Continuum a client is sent. */
public final class ContinuumStateSnapshot {
    private ContinuumStateSnapshot() {}

    /** A team's outpost on a body: its probes, each ready from a game time, its damage, power and upkeep. */
    public record OutpostView(int probes, long[] readyTimes, boolean damaged, boolean powered, long upkeepPerCycle) {
        /** How many cycles are ready at that time. */
        public int readyAt(long now) {
            int ready = 0;
            for (long t : readyTimes) if (t <= now) ready++;
            return ready;
        }
    }
}
