/*
 * Simulates a forge body that climbs from idle through gas cloud, protostar and star to black
 * hole, one call to tick at a time, given the feed, power and output-blocked flags. Each tick adds
 * the fed mass, may fire a seeded disturbance, and eases heat and stability toward targets built
 * from the field, spin and heat bands. It then checks for direct collapse, advancing and
 * regressing. Bands, mass thresholds and event timing all come from seed and run through roll, so
 * the same seed, run and age give the same targets. Energy, plasma, radius, kelvin and colour are
 * read straight from the current fields.
 */
package net.miterix.core.common.machine.multiblock.stellar;

import java.util.Random;

public final class StellarForgeState {

    public enum Stage {
        IDLE("Idle"),
        GAS_CLOUD("Gas cloud"),
        PROTOSTAR("Protostar"),
        STAR("Star"),
        BLACK_HOLE("Black hole");

        public final String label;

        Stage(String label) {
            this.label = label;
        }

        /**
         * Clamps out-of-range ordinals to the first or last stage, so -3 gives IDLE and 9 gives
         * BLACK_HOLE.
         */
        public static Stage of(int ordinal) {
            Stage[] values = values();
            return values[Math.max(0, Math.min(ordinal, values.length - 1))];
        }
    }

    /**
     * Base masses for advancing; threshold scales each by a per-seed factor of 0.85 to 1.15.
     * DIRECT_COLLAPSE lets a cloud or protostar skip the star stage.
     */
    public static final double CLOUD_TO_PROTOSTAR = 40;
    public static final double PROTOSTAR_TO_STAR = 400;
    public static final double STAR_TO_HOLE = 4_000;
    public static final double DIRECT_COLLAPSE = 3_000;

    public static final int HOLD_TICKS_TO_ADVANCE = 100;
    public static final float HOLD_STABILITY = 50f;
    public static final int FAIL_TICKS_TO_REGRESS = 200;

    public record Band(float low, float high) {

        public boolean contains(float value) {
            return value >= low && value <= high;
        }

        /** How far the value is from the band, scaled to 0..1. Zero when it sits inside. */
        public float miss(float value, float reach) {
            if (contains(value)) return 0f;

            float distance = value < low ? low - value : value - high;
            return Math.min(1f, distance / reach);
        }
    }

    /** The most feed each stage takes per tick. */
    public static final double[] MAX_FEED_PER_TICK = { 0, 20, 40, 80, 160 };

    public Stage stage = Stage.IDLE;
    public double mass;
    public float heat;
    public float stability;
    public int feed;
    public int field;
    public int spin;
    public boolean collapseArmed;
    public int holdTicks;
    public int failTicks;

    public final long seed;
    public int run;
    public int age;

    public int eventCount;
    public int eventKind;

    /**
     * Negative means no event is scheduled; disturb schedules one on first use, and disperse sets
     * it back to -1.
     */
    private int nextEvent = -1;
    public static final String[] EVENT_NAMES = { "Flare", "Shock", "Chill" };

    public StellarForgeState(long seed) {
        this.seed = seed;
    }

    /**
     * Mixes seed, run and salt with multiplies and xor-shifts, then scales the low 16 bits to 0..1
     * inclusive. It reads no age and changes no state, so a salt gives the same value until run
     * changes.
     */
    public float roll(int salt) {
        long h = seed ^ (run * -2960836687051489901L);
        h = (h * -7046029254386353131L) + (salt * -4417276706812531889L);
        h ^= (h >>> 29);
        h *= -4658895280553007687L;
        h ^= (h >>> 32);

        return (h & 0xFFFF) / 65535f;
    }

    /**
     * A fixed offset of -10..10 per seed and run, plus a sine drift of amplitude 5 over age, with
     * a period of 1200..3000 ticks and a seeded phase, so band centres wander by at most 15.
     */
    private float shift(int salt) {
        float epoch = (roll(salt) - 0.5f) * 20f;
        float rate = 1200f + 1800f * roll(salt + 50);
        float drift = 5f * (float) Math.sin(
                (2 * Math.PI * age / rate) + roll(salt + 70) * Math.PI * 2);
        return epoch + drift;
    }

    /**
     * Salted by stage, so each stage has its own factor; for a base of 40, roll 0 gives 34, 0.5
     * gives 40 and 1 gives 46.
     */
    private double threshold(double base, Stage stage) {
        return base * (0.85 + 0.30 * roll(10 + stage.ordinal()));
    }

    public Band fieldBand() {
        float base = switch (stage) {
            case GAS_CLOUD -> 25 + (float) (massFraction() * 20);
            case PROTOSTAR -> 45 + (float) (massFraction() * 20);
            case STAR -> 55 + (float) (massFraction() * 20);
            case BLACK_HOLE -> 75f;
            default -> 0f;
        };

        float center = base + shift(1);
        // Half-width of 10..14, so the band spans 20..28 before clamping to 0..100.
        float width = 12 + 4 * (roll(3) - 0.5f) * 2f;
        return new Band(Math.max(0, center - width), Math.min(100, center + width));
    }

    public Band spinBand() {
        float base = switch (stage) {
            case GAS_CLOUD -> 15 + (float) (massFraction() * 20);
            case PROTOSTAR -> 35 + (float) (massFraction() * 25);
            case STAR -> 40 - (float) (massFraction() * 15);
            case BLACK_HOLE -> 60f;
            default -> 0f;
        };

        float center = base + shift(2);
        float width = 14 + 4 * (roll(4) - 0.5f) * 2f;
        return new Band(Math.max(0, center - width), Math.min(100, center + width));
    }

    public Band heatBand() {
        Band base = switch (stage) {
            case GAS_CLOUD -> new Band(0, 30);
            case PROTOSTAR -> new Band(30, 70);
            case STAR -> new Band(50, 85);
            case BLACK_HOLE -> new Band(60, 100);
            default -> new Band(0, 100);
        };

        if (stage == Stage.IDLE) return base;

        // Shifts both ends by the same seeded offset of -8..8, then clamps them.
        float center = (roll(5) - 0.5f) * 16;
        return new Band(Math.max(0, base.low() + center), Math.min(100, base.high() + center));
    }

    public double massFraction() {
        // Capped at 1; in BLACK_HOLE the divisor is Double.MAX_VALUE, so the fraction is about 0.
        return Math.min(1, mass / nextMass());
    }

    public double nextMass() {
        return switch (stage) {
            case IDLE, GAS_CLOUD -> threshold(CLOUD_TO_PROTOSTAR, Stage.GAS_CLOUD);
            case PROTOSTAR -> threshold(PROTOSTAR_TO_STAR, Stage.PROTOSTAR);
            case STAR -> threshold(STAR_TO_HOLE, Stage.STAR);
            case BLACK_HOLE -> Double.MAX_VALUE;
        };
    }

    public long energyPerTick() {
        if (stage == Stage.IDLE) return 0;

        // Example: field 50, spin 40, feed 20 gives 256+2000+800+240 = 3296, and STAR (ordinal 3)
        // doubles it twice to 13184; GAS_CLOUD keeps the multiplier at 1.
        long raw = 256 + 40L * field + 20L * spin + 12L * feed;
        return raw * (1L << Math.max(0, stage.ordinal() - 1));
    }

    public double maxFeedPerTick() {
        return MAX_FEED_PER_TICK[stage.ordinal()];
    }

    public double feedPerTick() {
        // feed is a percentage of the stage maximum, so feed 50 in STAR gives 40 per tick.
        return maxFeedPerTick() * feed / 100.0;
    }

    public double plasmaPerTick() {
        if (stage != Stage.STAR && stage != Stage.BLACK_HOLE) return 0;

        // Example: mass 1000 and stability 80 in STAR give 20 × 0.8 = 16; BLACK_HOLE would double
        // it to 32.
        double base = Math.max(1, Math.min(64, mass / 50));
        return base * (stability / 100.0) * (stage == Stage.BLACK_HOLE ? 2 : 1);
    }

    public float radius() {
        return radius(stage, mass);
    }

    public static float radius(Stage stage, double mass) {
        double m = Math.max(0, mass);

        return switch (stage) {
            case IDLE -> 0f;
            case GAS_CLOUD -> (float) (0.30 + 0.90 * Math.min(1, m / 40));
            case PROTOSTAR -> (float) (0.25 + 0.30 * Math.min(1, m / 400));
            // Logarithmic growth that reaches full size at mass 4000.
            case STAR -> (float) (0.30 + 0.35 * Math.min(1, Math.log10(1 + m) / Math.log10(4001)));
            case BLACK_HOLE -> (float) (0.15 + 0.15 * Math.min(1, m / 16_000));
        };
    }

    /**
     * While idle without feed, heat only cools by 0.5 and stability drops by 1; any positive feed
     * starts a gas cloud and is processed the same tick. Heat closes 2% of its gap per tick and
     * stability 5%.
     */
    public void tick(double fed, boolean powered, boolean outputBlocked) {
        if (stage == Stage.IDLE) {
            if (fed > 0) stage = Stage.GAS_CLOUD;
            else {
                heat = Math.max(0, heat - 0.5f);
                stability = Math.max(0, stability - 1);
                return;
            }
        }

        mass += fed;
        age++;

        // Runs before the easing steps, so an event's jump is pulled back toward the targets over
        // the following ticks.
        this.disturb();
        heat += (this.heatTarget(powered) - heat) * 0.02f;
        stability += (this.stabilityTarget(powered, outputBlocked) - stability) * 0.05f;

        this.advance();
    }

    private void disturb() {
        if (nextEvent < 0) {
            // The first event falls 600..2400 ticks after a start or a dispersal.
            nextEvent = 600 + (int) (roll(20) * 1800);
        }

        if (--nextEvent > 0) return;

        // Seeded from seed, run and eventCount, so the sequence of events can be reproduced.
        Random rng = new Random((seed * 31L) + (run * 0x9E3779B9L) + (eventCount * 7919L));
        eventKind = rng.nextInt(3);
        eventCount++;

        switch (eventKind) {
            // Flare adds 15..25 heat, Shock takes 10..18 stability, and Chill removes 15..25 heat.
            case 0 -> heat = Math.min(100, heat + 15 + rng.nextInt(11));
            case 1 -> stability = Math.max(0, stability - (10 + rng.nextInt(9)));
            default -> heat = Math.max(0, heat - (15 + rng.nextInt(11)));
        }

        nextEvent = 600 + rng.nextInt(1800);
    }

    public float effectiveField(boolean powered) {
        // Without power the field works at only 30%.
        return powered ? field : field * 0.3f;
    }

    public float heatTarget(boolean powered) {
        Band heat = heatBand();
        Band field = fieldBand();
        Band spin = spinBand();

        // Example: heat band 30..70 has midpoint 50, and a mass fraction of 0.5 scales it to 37.5;
        // feed 70 then adds 8, for 45.5. Spin above its band centre raises the result, and field
        // above its band centre lowers it.
        float equilibrium = (heat.low() + heat.high()) / 2f;
        equilibrium *= (float) (0.5 + 0.5 * massFraction());

        equilibrium += 0.4f * (this.feed - 50);
        equilibrium += 0.3f * (this.spin - (spin.low() + spin.high()) / 2f);
        equilibrium -= 0.4f * (effectiveField(powered) - (field.low() + field.high()) / 2f);

        return Math.max(0, Math.min(100, equilibrium));
    }

    public float missField(boolean powered) {
        return fieldBand().miss(effectiveField(powered), 25);
    }

    public float missSpin() {
        return spinBand().miss(spin, 25);
    }

    public float missHeat() {
        return heatBand().miss(heat, 25);
    }

    public float stabilityTarget(boolean powered, boolean outputBlocked) {
        // The sum is halved, so a total miss of 2 or more drives the target to 0; field 0.4, spin
        // 0 and heat 0.2 give 0.3 and a target of 70.
        float miss = (missField(powered) + missSpin() + missHeat()) / 2f;
        float target = 100f * Math.max(0, 1 - miss);

        // Losing power caps stability at 30, and a blocked output caps it at 60.
        if (!powered) target = Math.min(target, 30f);
        if (outputBlocked) target = Math.min(target, 60f);

        return target;
    }

    /**
     * Builds a throwaway state with the same seed, run, age, stage and mass, so its bands match
     * this one, then puts heat at its target. It reports stability assuming power and an open
     * output, without changing this state.
     */
    public float equilibriumStability(int atFeed, int atField, int atSpin) {
        StellarForgeState probe = new StellarForgeState(seed);
        probe.run = run;
        probe.age = age;
        probe.stage = stage;
        probe.mass = mass;
        probe.feed = atFeed;
        probe.field = atField;
        probe.spin = atSpin;

        probe.heat = probe.heatTarget(true);
        return probe.stabilityTarget(true, false);
    }

    public double kelvin() {
        return switch (stage) {
            case IDLE -> 3;
            case GAS_CLOUD -> 10 + 9.0 * heat;
            case PROTOSTAR -> 2_000 + 45.0 * heat;
            case STAR -> 3_000 + 130.0 * heat;
            case BLACK_HOLE -> 1_000_000 + 400_000.0 * heat;
        };
    }

    private void advance() {
        // Checked before the hold logic; when it triggers, regression is skipped for that tick.
        if ((stage == Stage.GAS_CLOUD || stage == Stage.PROTOSTAR)
                && mass >= DIRECT_COLLAPSE && field >= 85 && feed >= 80) {
            this.collapse();
            return;
        }

        // Heat counts as held only while miss < 0.2 at reach 25, that is within 5 of its band.
        boolean holding = stability >= HOLD_STABILITY
                && mass >= nextMass()
                && heatBand().miss(heat, 25) < 0.2f;

        // Any tick that breaks the hold resets the count, so 100 consecutive holding ticks are
        // needed.
        holdTicks = holding ? holdTicks + 1 : 0;

        if (holdTicks >= HOLD_TICKS_TO_ADVANCE) {
            holdTicks = 0;
            switch (stage) {
                case GAS_CLOUD -> stage = Stage.PROTOSTAR;
                case PROTOSTAR -> stage = Stage.STAR;
                // A star collapses only when collapseArmed is set and field is at least 70;
                // otherwise the count just restarts.
                case STAR -> {
                    if (collapseArmed && field >= 70) this.collapse();
                }
                default -> {
                }
            }
        }

        // Stability below 25 for 200 consecutive ticks causes one regression; a single tick at 25
        // or above resets the count.
        if (stability < 25) {
            failTicks++;
            if (failTicks >= FAIL_TICKS_TO_REGRESS) {
                failTicks = 0;
                this.regress();
            }
        } else {
            failTicks = 0;
        }
    }

    private void collapse() {
        stage = Stage.BLACK_HOLE;
        collapseArmed = false;
        heat = 80;
        stability = 60;
        holdTicks = 0;
    }

    private void regress() {
        // Loses 40% of mass, so 500 becomes 300. A gas cloud disperses only once under 1, and a
        // black hole keeps its stage.
        mass *= 0.6;
        switch (stage) {
            case GAS_CLOUD -> {
                if (mass < 1) this.disperse();
            }
            case PROTOSTAR -> stage = Stage.GAS_CLOUD;
            case STAR -> stage = Stage.PROTOSTAR;
            default -> {
            }
        }
    }

    /**
     * Leaves seed, run, feed, field and spin as they are.
     */
    public void disperse() {
        age = 0;
        eventCount = 0;
        nextEvent = -1;
        stage = Stage.IDLE;
        mass = 0;
        heat = 0;
        stability = 0;
        holdTicks = 0;
        failTicks = 0;
        collapseArmed = false;
    }

    public int color() {
        return colorOf(heat);
    }

    public static int colorOf(float heat) {
        // Maps heat 0..100 onto four palette segments. Heat 60 gives scaled 2.4, mixing entries 2
        // and 3 at 0.4. Heat 100 gives index 3 with local 1, which is the last colour.
        float t = Math.max(0, Math.min(1, heat / 100f));

        int[] palette = { 0xFF5A2A, 0xFF9A3A, 0xFFD88A, 0xFFF4E8, 0x9CC4FF };

        float scaled = t * (palette.length - 1);
        int i = Math.min(palette.length - 2, (int) scaled);
        float local = scaled - i;

        int a = palette[i];
        int b = palette[i + 1];

        int r = (int) (((a >> 16) & 0xFF) * (1 - local) + ((b >> 16) & 0xFF) * local);
        int g = (int) (((a >> 8) & 0xFF) * (1 - local) + ((b >> 8) & 0xFF) * local);
        int bl = (int) ((a & 0xFF) * (1 - local) + (b & 0xFF) * local);

        return (r << 16) | (g << 8) | bl;
    }
}
