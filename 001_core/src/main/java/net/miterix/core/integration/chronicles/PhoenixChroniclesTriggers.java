package net.miterix.core.integration.chronicles;

/**
 * The full set of PhoenixCore Chronicles trigger ids — the single source of truth
 * for "what can PhoenixCore tell Chronicles". All of them are registered with
 * Chronicles in {@link ChroniclesImpl}.
 */
public final class PhoenixChroniclesTriggers {

    /** The player's Conflux team chose its discipline. */
    public static final String CONFLUX_DISCIPLINE_CHOSEN = "phoenixconflux:discipline_chosen";
    /** A Conflux research node was unlocked (data: {@code node}). Fired by {@code ChroniclesEvents}. */
    public static final String CONFLUX_RESEARCH = "phoenixconflux:research";
    /** A Conflux research flag was granted. */
    public static final String CONFLUX_FLAG = "phoenixconflux:flag";

    // Stellar Forge progression stages.
    public static final String STELLAR_GAS_CLOUD = "phoenixcore:stellar/gas_cloud";
    public static final String STELLAR_PROTOSTAR = "phoenixcore:stellar/protostar";
    public static final String STELLAR_STAR = "phoenixcore:stellar/star";
    public static final String STELLAR_BLACK_HOLE = "phoenixcore:stellar/black_hole";

    /** A unique multiblock was formed and registered. */
    public static final String UNIQUE_REGISTERED = "phoenixcore:unique/registered";
    /** A player tried to form a second unique multiblock of the same kind. */
    public static final String UNIQUE_DUPLICATE = "phoenixcore:unique/duplicate";

    /** An item was put on the side of a block. */
    public static final String ITEM_PLACED = "phoenixcore:placed_item/placed";

    private PhoenixChroniclesTriggers() {}

    /** Map a Stellar Forge {@code stage} serialized-name to its trigger id, or null if it has none. */
    public static String stellar(String stage) {
        // Only the exact upper-case names map to a trigger. "star" or an unknown stage returns
        // null, so callers must null-check before firing. A null stage throws
        // NullPointerException.
        return switch (stage) {
            case "GAS_CLOUD" -> STELLAR_GAS_CLOUD;
            case "PROTOSTAR" -> STELLAR_PROTOSTAR;
            case "STAR" -> STELLAR_STAR;
            case "BLACK_HOLE" -> STELLAR_BLACK_HOLE;
            default -> null;
        };
    }
}
