package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Stand-in: the point the level is rendered from, looking along -Z with +Y up unless the host turns it. */
public class Camera {
    private Vec3 position = Vec3.ZERO;
    private final Vector3f left = new Vector3f(1, 0, 0);
    private final Vector3f up = new Vector3f(0, 1, 0);

    public Vec3 getPosition() {
        return position;
    }

    /** Host: moves the camera, as the player's eyes move it. */
    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /** The camera's turn, as its billboards face it. */
    public Quaternionf rotation() {
        return new Quaternionf();
    }

    public Vector3f getLeftVector() {
        return left;
    }

    public Vector3f getUpVector() {
        return up;
    }
}
