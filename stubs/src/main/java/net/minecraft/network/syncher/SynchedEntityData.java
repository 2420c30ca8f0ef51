package net.minecraft.network.syncher;

/** Stand-in: the entity values the server syncs to clients; the stand-in's entities define none. */
public class SynchedEntityData {
    /** Collects an entity's synced values as it is made. */
    public static class Builder {}
}
