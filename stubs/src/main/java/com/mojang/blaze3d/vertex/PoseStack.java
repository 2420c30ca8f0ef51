/*
 * Each pose holds only its position matrix. The real PoseStack.Pose also carries a normal matrix,
 * which pushes copy and rotations and scales update.
 */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Stand-in: a stack of model transforms. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }

    public void pushPose() {
        poses.push(new Pose(new Matrix4f(last().pose())));
    }

    public void popPose() {
        poses.pop();
    }

    public Pose last() {
        return poses.peek();
    }

    public void translate(float x, float y, float z) {
        last().pose().translate(x, y, z);
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void mulPose(Quaternionf rotation) {
        last().pose().rotate(rotation);
    }

    /** NeoForge: multiplies the top pose by a matrix. */
    public void mulPose(Matrix4f matrix) {
        last().pose().mul(matrix);
    }

    public void scale(float x, float y, float z) {
        last().pose().scale(x, y, z);
    }

    /** One entry of the stack. */
    public record Pose(Matrix4f pose) {}
}
