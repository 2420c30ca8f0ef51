package net.minecraft.util;

/** Stand-in: the one-value type. */
public enum Unit { INSTANCE }
