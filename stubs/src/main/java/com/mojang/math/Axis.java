package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Stand-in: rotations about an axis. */
@FunctionalInterface
public interface Axis {
    /**
     * Minecraft's Axis also has the negative XN, YN and ZN, which this stub lacks.
     */
    Axis XP = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(1, 0, 0));
    Axis YP = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(0, 1, 0));
    Axis ZP = radians -> new Quaternionf().rotationAxis(radians, new Vector3f(0, 0, 1));

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
