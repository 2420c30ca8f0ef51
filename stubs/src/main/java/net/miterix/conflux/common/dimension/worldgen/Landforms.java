package net.miterix.conflux.common.dimension.worldgen;

import java.util.List;

/** Stand-in: the landforms Conflux's discipline dimensions are shaped with, and the zones of play they hold. */
public final class Landforms {
    private Landforms() {}

    public enum ZoneType {
        UPDRAFT, SLICK, BOUNCE, LOW_GRAVITY, CONVEYOR, GEYSER
    }

    public enum ZoneShape {
        CIRCLE, BAND
    }

    /** A zone: a circle of radius {@code a}, or a band of half-length {@code a} and half-width {@code b} turned by {@code theta}. */
    public record Zone(ZoneType type, ZoneShape shape, double x, double z, double a, double b, double theta, long phase) {}

    /** A landform as it is seen: its key, label, marker colour and icon, where it stands and its zones. */
    public record Sighting(String key, String label, String color, String icon, int x, int z, int baseY, List<Zone> zones) {}
}
