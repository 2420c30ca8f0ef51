package net.miterix.core.client.render.structure.camera;

/**
 * Interpolation curves for camera movement.
 */
public enum LerpType {
    /** No interpolation; the camera jumps straight to the target. */
    SNAP,
    LINEAR,
    EASE_IN,
    EASE_OUT,
    EASE_IN_OUT,
    SMOOTHSTEP,
    SINE_IN,
    SINE_OUT,
    SINE_IN_OUT
}
