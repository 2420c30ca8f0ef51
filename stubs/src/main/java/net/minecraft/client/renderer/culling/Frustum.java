package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/** Stand-in: the volume the camera sees: every box within {@link #distance} blocks of the camera, in any direction. */
public class Frustum {
    private final double x;
    private final double y;
    private final double z;
    private final double distance;

    public Frustum(double x, double y, double z, double distance) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.distance = distance;
    }

    public boolean isVisible(AABB box) {
        double dx = Math.max(0, Math.max(box.minX - x, x - box.maxX));
        double dy = Math.max(0, Math.max(box.minY - y, y - box.maxY));
        double dz = Math.max(0, Math.max(box.minZ - z, z - box.maxZ));
        return dx * dx + dy * dy + dz * dz <= distance * distance;
    }
}
