package net.neoforged.bus.api;

/** Stand-in for NeoForge's event base class. */
public abstract class Event {
    boolean canceled;
}
