package net.miterix.core.client.stellar;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.Util;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeMachine;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState.Stage;

/**
 * Per-machine animation state, kept client-side. Smooths the synced scalars
 * into eased values and detects events (stage change, server events,
 * big load shifts) so the renderer can stage moments instead of snapping.
 */
public final class StellarForgeClient {
    private StellarForgeClient() {}

    /**
     * Mutable per-machine state, advanced only by step().
     */
    public static final class Anim {
        public float radius, heat, flash, surge;
        /** 0..1 ramp toward a lock-on hush while the readout holds steady. */
        public float settle;
        private int lastEnergy;
        private int lastSettings = -1;
        private float steadyFor;
        public Stage stage = Stage.IDLE;
        /** Collapse-cinematic clock, seconds. -1 = inactive. */
        public float collapse = -1f;
        /** The star stage the fall is collapsing out of. */
        public Stage collapseFrom = Stage.STAR;
        /** The star size at the instant of the fall. */
        public float collapseRadius;
        private boolean collapseFlashed;

        public static final float COLLAPSE_SECONDS = 9f;
        /** Fraction of the collapse at which it flashes. */
        public static final float COLLAPSE_FLASH_AT = 0.5f;

        // Cinematic beat-timer state (kept client-side).
        /** Beats of the current collapse already fired. */
        public int collapseDone;
        /** Seconds until the next beat. */
        public float nextBeat;
        /** Last-seen machine event count; -1 before the first sync. */
        private int lastEventCount = -1;
        /** Client clock (Util.getMillis) of the latest server event, ms; 0 = none. */
        public long eventAt;
        /** Kind of the latest server event. */
        public int eventKind;
        /** Eased gravity-hole size, chasing {@code holeSize(mass)}. */
        public float hole;
        /** Clock time of the previous step, ms. */
        private long last = Util.getMillis();

        // ---- Live-telemetry trail (sampled ~1Hz client-side from the synced scalars) ----
        public final ArrayDeque<float[]> history = new ArrayDeque<>();
        private long lastSample;
        public static final int HISTORY = 300; // ~5 min at 1 Hz

        // Black-hole size range: the hole grows logarithmically with mass
        // between these, reaching HOLE_MAX at 32000 mass.
        public static final float HOLE_MIN = 0.120f;
        public static final float HOLE_MAX = 1.60f;

        /** Logarithmic hole size for a given mass. */
        public static float holeSize(double mass) {
            // Mass 0 gives HOLE_MIN, 8000 gives log10(3)/log10(9) = 0.5 (size 0.86), 32000 gives
            // 1.0 (HOLE_MAX); larger masses clamp.
            double g = Math.log10(1.0 + Math.max(0.0, mass) / 4000.0) / Math.log10(9.0);
            return HOLE_MIN + (HOLE_MAX - HOLE_MIN) * (float) Math.max(0.0, Math.min(1.0, g));
        }

        /** 0..1 fraction of the log range a mass has already filled (0.5 at 8000 mass). */
        public static float holeGrowth(double mass) {
            return (holeSize(mass) - HOLE_MIN) / (HOLE_MAX - HOLE_MIN);
        }

        /**
         * The hole's size as a multiple of its onset size: 1.0 at HOLE_MIN,
         * 2.5 at half growth, a full 4.0 at HOLE_MAX.
         */
        public static float holeScale(float hole) {
            float g = Math.max(0f, Math.min(1f, (hole - HOLE_MIN) / (HOLE_MAX - HOLE_MIN)));
            return 1f + 3f * g;
        }

        void step(StellarForgeMachine m) {
            long now = Util.getMillis();
            // Capping dt at 0.25 s keeps a stalled or paused client from snapping every eased
            // value in one step.
            float dt = Math.min(0.25f, (now - last) / 1000f);
            last = now;

            float target = StellarForgeState.radius(m.stage(), m.mass());
            // Exponential ease at 2.5 per second; min(1) stops overshoot.
            radius += (target - radius) * Math.min(1f, dt * 2.5f);

            // A new server event: full surge and at least a half flash.
            int ec = m.eventCount();
            // Skipped on the first sync so events from before this client saw the machine don't
            // fire.
            if (lastEventCount >= 0 && ec > lastEventCount) {
                surge = 1f;
                flash = Math.max(flash, 0.5f);
                eventAt = now;
                eventKind = m.eventKind();
            }
            lastEventCount = ec;
            // The hole eases toward its target size; it starts right on it.
            float holeTarget = holeSize(m.mass());
            // A zero hole is seeded on the target instead of growing from nothing.
            hole = hole <= 0f ? holeTarget : hole + (holeTarget - hole) * Math.min(1f, dt * 0.8f);
            heat += (m.heat() - heat) * Math.min(1f, dt * 1.5f);

            // Stage change: a fall from a star stage into a black hole starts the collapse; anything else flashes.
            if (m.stage() != stage) {
                final Stage prev = stage;
                stage = m.stage();
                boolean fallToHole = stage == Stage.BLACK_HOLE
                        && (prev == Stage.STAR || prev == Stage.PROTOSTAR || prev == Stage.GAS_CLOUD);
                if (fallToHole) {
                    collapse = 0f;
                    collapseFrom = prev;
                    // Taken from the eased radius before it starts shrinking toward the hole.
                    collapseRadius = radius;
                    collapseFlashed = false;
                    collapseDone = 0;
                    nextBeat = 0f;
                } else {
                    flash = 1f;
                }
            }
            if (collapse >= 0f) {
                collapse += dt;
                // Fires once, at 4.5 s of the 9 s collapse.
                if (!collapseFlashed && collapse >= COLLAPSE_SECONDS * COLLAPSE_FLASH_AT) {
                    collapseFlashed = true;
                    flash = 1f;
                    surge = 1f;
                }
                if (collapse >= Anim.COLLAPSE_SECONDS) {
                    collapse = -1f;
                }
            }
            // Decays at 0.6 per second, so a full flash is gone in about 1.7 s.
            flash = Math.max(0f, flash - dt * 0.6f);

            // A sharp jump in running draw reads as the load biting in.
            int e = m.energyUse();
            int jump = e - lastEnergy;
            // The jump must exceed both 1500 and a quarter of the new draw; 6000 to 10000 gives
            // surge 4000/6001 ≈ 0.67. lastEnergy starts at 0, so the first reading can surge.
            if (jump > 1500 && jump > e * 0.25f) surge = Math.max(surge, Math.min(1f, jump / (e * 0.6f + 1f)));
            lastEnergy = e;

            // Controller nudged hard (feed + field change of 8 or more) — surge.
            int settings = m.feedSetting() * 10000 + m.fieldSetting() * 100 + m.spinSetting();
            if (lastSettings >= 0 && settings != lastSettings) {
                int dFeed = Math.abs(m.feedSetting() - (lastSettings / 10000));
                int dField = Math.abs(m.fieldSetting() - ((lastSettings / 100) % 100));
                if (dFeed + dField >= 8) surge = Math.max(surge, 0.8f);
            }
            lastSettings = settings;

            // Steadiness earns the settle-breath: after a 2s hold it ramps up over 2.5s.
            boolean steady = collapse < 0f && m.stage() == stage && Math.abs(radius - target) < 0.02f && surge < 0.05f;
            steadyFor = steady ? steadyFor + dt : 0f;
            // 0 until 2 s of steadiness, 1 at 4.5 s.
            settle = Math.min(1f, Math.max(0f, (steadyFor - 2f) / 2.5f));
            // Decays at 0.4 per second: 2.5 s from full.
            surge = Math.max(0f, surge - dt * 0.4f);

            // ~1Hz telemetry trail (ring of HISTORY).
            if (now - lastSample >= 1000L) {
                lastSample = now;
                // Sample layout is mass, heat, stability, energyUse; the oldest samples are
                // dropped past HISTORY.
                history.addLast(new float[]{ (float) m.mass(), m.heat(), m.stability(), m.energyUse() });
                while (history.size() > HISTORY) history.removeFirst();
            }
        }
    }

    /**
     * Weak keys let an anim go once nothing else holds its machine; every access goes through the
     * synchronized methods.
     */
    private static final Map<StellarForgeMachine, Anim> MACHINES = new WeakHashMap<>();

    public static synchronized void add(StellarForgeMachine machine) {
        MACHINES.putIfAbsent(machine, new Anim());
    }

    public static synchronized void remove(StellarForgeMachine machine) {
        MACHINES.remove(machine);
    }

    /** Advances every anim and hands back the (machine, anim) pairs. */
    public static synchronized List<Map.Entry<StellarForgeMachine, Anim>> all() {
        List<Map.Entry<StellarForgeMachine, Anim>> out = new ArrayList<>();
        for (var e : MACHINES.entrySet()) {
            e.getValue().step(e.getKey());
            out.add(Map.entry(e.getKey(), e.getValue()));
        }
        return out;
    }

    /** The machine's anim, created if it has none yet. */
    public static synchronized Anim animOf(StellarForgeMachine m) {
        // Creates the anim without stepping it.
        return MACHINES.computeIfAbsent(m, _m -> new Anim());
    }

    public static synchronized void clear() {
        MACHINES.clear();
    }
}
