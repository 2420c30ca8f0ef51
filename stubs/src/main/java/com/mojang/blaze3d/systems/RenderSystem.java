/*
 * Keeps only the model-view stack, the matrices and the vertex sorting, in plain static fields.
 * Every blend, cull, depth and shader call has an empty body, and setShader ignores its supplier;
 * the real RenderSystem checks that it is on the render thread and sets OpenGL state through
 * GlStateManager.
 */
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/** Stand-in: the render state calls; nothing draws, so only the matrices are kept. */
public final class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW_STACK = new Matrix4fStack(16);
    private static Matrix4f modelViewMatrix = new Matrix4f();
    private static Matrix4f projectionMatrix = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.DISTANCE_TO_ORIGIN;
    private static Matrix4f savedProjection = projectionMatrix;
    private static VertexSorting savedSorting = vertexSorting;

    private RenderSystem() {}

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void enableCull() {}

    public static void disableCull() {}

    public static void enableDepthTest() {}

    public static void disableDepthTest() {}

    public static void depthMask(boolean write) {}

    public static void depthFunc(int function) {}

    public static void defaultBlendFunc() {}

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {}

    public static void setShader(Supplier<ShaderInstance> shader) {}

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW_STACK;
    }

    /** The model-view stack's top becomes the matrix shaders get. */
    public static void applyModelViewMatrix() {
        modelViewMatrix = new Matrix4f(MODEL_VIEW_STACK);
    }

    public static Matrix4f getModelViewMatrix() {
        return modelViewMatrix;
    }

    public static Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    public static VertexSorting getVertexSorting() {
        return vertexSorting;
    }

    public static void setProjectionMatrix(Matrix4f projection, VertexSorting sorting) {
        projectionMatrix = new Matrix4f(projection);
        vertexSorting = sorting;
    }

    public static void backupProjectionMatrix() {
        savedProjection = projectionMatrix;
        savedSorting = vertexSorting;
    }

    public static void restoreProjectionMatrix() {
        projectionMatrix = savedProjection;
        vertexSorting = savedSorting;
    }
}
