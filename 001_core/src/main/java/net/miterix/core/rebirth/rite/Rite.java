package net.miterix.core.rebirth.rite;

import java.util.Random;

import net.miterix.core.rebirth.Capstone;

/**
 * A seeded challenge bound to one Capstone. The rite holds the true state; the client is sent
 * its public data and answers with actions.
 */
public abstract class Rite {

    /** Where the rite stands after an input: still going, won, or lost. */
    public enum Outcome { CONTINUE, SUCCESS, FAIL }

    /**
     * Extra carries numbers the client needs beyond the message, such as the signal strength a
     * Tesla probe returns.
     */
    public record Reply(String message, Outcome outcome, int[] extra) {

        public static Reply go(String message) {
            return new Reply(message, Outcome.CONTINUE, new int[0]);
        }

        public static Reply go(String message, int... extra) {
            return new Reply(message, Outcome.CONTINUE, extra);
        }

        public static Reply win(String message) {
            return new Reply(message, Outcome.SUCCESS, new int[0]);
        }

        public static Reply lose(String message) {
            return new Reply(message, Outcome.FAIL, new int[0]);
        }
    }

    public final Capstone capstone;
    public final long seed;

    protected final Random rng;

    protected Rite(Capstone capstone, long seed) {
        this.capstone = capstone;
        this.seed = seed;
        // The rng is seeded from seed, so the same seed rebuilds the same rite, provided
        // subclasses keep drawing from it in the same order.
        this.rng = new Random(seed);
    }

    /** The public state sent to the client. */
    public abstract int[] data();

    /** Process one input. */
    public abstract Reply act(int verb, int[] args);

    /** Build the rite for a Capstone. Each capstone has a matching subclass. */
    public static Rite create(Capstone capstone, long seed) {
        // This switch has no default, so adding a Capstone constant without a matching case fails
        // to compile.
        return switch (capstone) {
            case TESLA -> new TeslaRite(seed);
            case HONEY -> new HoneyRite(seed);
            case PLASMA -> new PlasmaRite(seed);
            case ENGINE -> new EngineRite(seed);
            case CONTINUUM -> new ContinuumRite(seed);
            case NULL_WELL -> new NullWellRite(seed);
            case TOKAMAK -> new TokamakRite(seed);
            case STELLAR_FORGE -> new StellarRite(seed);
            case AETHER_CRUCIBLE -> new CrucibleRite(seed);
            case SCULK_CORTEX -> new CortexRite(seed);
            case PHOENIX_INFUSER -> new InfuserRite(seed);
            case ANTIMATTER_COLLIDER -> new ColliderRite(seed);
            case ASCENSION_REACTOR -> new AscensionRite(seed);
        };
    }
}
