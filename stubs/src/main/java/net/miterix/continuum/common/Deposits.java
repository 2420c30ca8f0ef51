package net.miterix.continuum.common;

/** Stand-in: how a deposit's richness (0 to 1) reads. */
public final class Deposits {
    private Deposits() {}

    public static String label(float richness) {
        return richness >= 0.75f ? "Rich" : richness >= 0.4f ? "Fair" : "Poor";
    }

    public static String percent(float richness) {
        return Math.round(richness * 100) + "%";
    }
}
