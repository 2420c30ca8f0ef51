package net.miterix.continuum.data;

/** Stand-in: how far a body has been found. */
public enum DiscoveryStage {
    UNKNOWN("Unknown"), DETECTED("Detected"), SURVEYED("Surveyed");

    private final String label;

    DiscoveryStage(String label) {
        this.label = label;
    }

    public boolean atLeast(DiscoveryStage other) {
        return ordinal() >= other.ordinal();
    }

    public String label() {
        return label;
    }
}
