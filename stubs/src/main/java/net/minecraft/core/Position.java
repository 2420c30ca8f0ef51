package net.minecraft.core;

/** Stand-in: a point in the world. */
public interface Position {
    double x();

    double y();

    double z();
}
