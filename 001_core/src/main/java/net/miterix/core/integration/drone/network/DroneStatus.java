package net.miterix.core.integration.drone.network;

/**
 * Shared status colour for a drone target, so the world overlay ({@code DroneOverlayRenderer}) and any
 * other view use one mapping.
 */
public final class DroneStatus {

    private DroneStatus() {}

    /** ARGB colour for a target: grey = N/A, red = disabled, then per the controller-reported state. */
    public static int colour(DroneTargetView v) {
        // The order matters: not controllable wins over disabled, and disabled wins over any
        // status.
        if (!v.controllable()) return 0xFF8A8A8A; // grey — not controllable
        if (!v.workingEnabled()) return 0xFFE04848; // red — exists but disabled
        // Status strings must match exactly. Any other value, including unknown states, gets the
        // idle colour.
        return switch (v.status()) {
            case "WORKING" -> 0xFF55E070; // working
            case "WAITING" -> 0xFFFFD040; // waiting
            case "SUSPEND" -> 0xFFFF8040; // suspended
            default -> 0xFF7FB4FF; // idle
        };
    }
}
