package net.miterix.core.client.render.structure.camera;

/**
 * Immutable snapshot of camera state.
 */
public record CameraSnapshot(
        float yaw,
        float pitch,
        float zoom,
        float targetX,
        float targetY,
        float targetZ,
        // True if this snapshot represents the player's camera
        boolean playerOwned) {}
