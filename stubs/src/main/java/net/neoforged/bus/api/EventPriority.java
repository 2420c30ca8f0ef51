package net.neoforged.bus.api;

/** Stand-in: listener order, highest first. */
public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
