package net.miterix.core.client.renderer.machine;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.miterix.core.client.fx.SceneDepth;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;

/**
 * Helpers for shader-driven volume passes: staging the camera matrices,
 * an fps-driven quality multiplier, and the blended draw paths.
 */
public final class FxVolume {

    private FxVolume() {}

    /** Per-draw shader inputs: time, power, seed and two RGB colours. */
    public record Look(float t, float power, float seed, float[] a, float[] b) {
    }

    /** Adaptive detail multiplier, 1.0 = full quality. */
    private static float adaptive = 1.0F;
    private static int lastFps = -1;

    /** Lowers the multiplier when fps falls below 40 and raises it again
     *  above 58; repeated or non-positive readings are ignored. */
    public static void adapt(int fps) {
        // Only a changed reading moves the multiplier, so passing the same fps every frame steps
        // it once rather than once per frame. Starting lastFps at -1 makes the first positive
        // reading count.
        if (fps == lastFps || fps <= 0) {
            return;
        }
        lastFps = fps;
        if (fps < 40) {
            // Each low reading scales by 0.85. From 1.0 it goes 0.85, 0.72, 0.61 and so on, and
            // the eighth step (0.27) is held at the 0.3 floor.
            adaptive = Math.max(0.3F, adaptive * 0.85F);
        } else if (fps > 58) {
            // Each high reading scales by 1.08, so climbing back from 0.3 takes 16 steps (0.3 ×
            // 1.08^16 ≈ 1.03, held at 1.0). Readings from 40 to 58 leave the multiplier unchanged.
            adaptive = Math.min(1.0F, adaptive * 1.08F);
        }
    }

    /**
     * Pushes the view as the model-view matrix and sets the given projection
     * with distance-to-origin sorting. Returns a runnable that restores the
     * previous model-view, projection and sorting.
     */
    public static Runnable stageMatrices(Matrix4f view, Matrix4f proj) {
        Matrix4fStack mv = RenderSystem.getModelViewStack();
        mv.pushMatrix();
        mv.set(new Matrix4f(view));
        RenderSystem.applyModelViewMatrix();
        // The copy lets the restore put back the values current at this point.
        Matrix4f prevProj = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting prevSort = RenderSystem.getVertexSorting();
        RenderSystem.setProjectionMatrix(
                new Matrix4f(proj), VertexSorting.DISTANCE_TO_ORIGIN);
        // Call the returned runnable once, after the draws. Each call pops the model-view stack
        // again.
        return () -> {
            mv.popMatrix();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(prevProj, prevSort);
        };
    }

    /** Current adaptive multiplier in [0.3, 1]. */
    public static float quality() {
        return adaptive;
    }

    /** Draws the box of half-extents (hx, hy, hz) around (cx, cy, cz) with
     *  the volume shader, additively; the transformed centre, the look and
     *  the two parameter vectors go in as uniforms. */
    public static void draw(ShaderInstance shader, Matrix4f instance, float detail,
                            float cx, float cy, float cz, float hx, float hy, float hz,
                            float scale, Look look, float[] p0, float[] p1) {
        // The centre goes through the same instance matrix as the box vertices, so the shader sees
        // both in one space.
        Vector3f ctr = instance.transformPosition(cx, cy, cz, new Vector3f());
        RenderSystem.setShader(() -> shader);
        shader.safeGetUniform("Time").set(look.t());
        shader.safeGetUniform("Power").set(look.power());
        shader.safeGetUniform("Seed").set(look.seed());
        shader.safeGetUniform("Scale").set(scale);
        // The caller's detail is scaled by the multiplier and kept in [0.3, 1]. Detail 0.5 at 0.85
        // gives 0.425, detail 2 at 0.6 gives 1.0, and detail 0.2 at 1.0 gives 0.3.
        shader.safeGetUniform("Detail").set(Math.max(0.3F, Math.min(1.0F, detail * adaptive)));
        shader.safeGetUniform("Centre").set(ctr.x, ctr.y, ctr.z);
        // The colour arrays a and b need at least three entries, and p0 and p1 need at least four.
        shader.safeGetUniform("ColorA").set(look.a()[0], look.a()[1], look.a()[2]);
        shader.safeGetUniform("ColorB").set(look.b()[0], look.b()[1], look.b()[2]);
        shader.safeGetUniform("P0").set(p0[0], p0[1], p0[2], p0[3]);
        shader.safeGetUniform("P1").set(p1[0], p1[1], p1[2], p1[3]);
        // The six faces of the bounding box, transformed by the instance matrix.
        BufferBuilder bb = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
        float x0 = cx - hx, x1 = cx + hx;
        float y0 = cy - hy, y1 = cy + hy;
        float z0 = cz - hz, z1 = cz + hz;
        face(bb, instance, x0, y0, z0, x1, y0, z0, x1, y1, z0, x0, y1, z0); // -z
        face(bb, instance, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1); // +z
        face(bb, instance, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0); // -x
        face(bb, instance, x1, y0, z0, x1, y0, z1, x1, y1, z1, x1, y1, z0); // +x
        face(bb, instance, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1); // -y
        face(bb, instance, x0, y1, z0, x1, y1, z0, x1, y1, z1, x0, y1, z1); // +y
        drawAdditive(shader, bb.buildOrThrow());
    }

    private static void face(BufferBuilder bb, Matrix4f instance,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz) {
        bb.addVertex(instance, ax, ay, az);
        bb.addVertex(instance, bx, by, bz);
        bb.addVertex(instance, cx, cy, cz);
        bb.addVertex(instance, dx, dy, dz);
    }

    public static void drawAdditive(ShaderInstance shader, MeshData mesh) {
        // ONE, ONE adds the shader output to the framebuffer, so overlapping volumes only brighten
        // and their draw order does not change the sum.
        volumeBlended(shader, mesh, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
    }

    /** Volume draw with the given blend funcs: no depth test, no depth
     *  writes, no culling; the shader reads the scene depth through
     *  {@code DepthSampler}. */
    public static void volumeBlended(ShaderInstance shader, MeshData mesh,
                                     GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        // With no culling both sides of the box rasterize, so the volume still draws when the
        // camera is inside it. Depth is compared in the shader against DepthSampler instead of by
        // the depth test.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false); // no depth writes: layers stack
        RenderSystem.disableCull();
        shader.setSampler("DepthSampler", SceneDepth.textureId());
        // This reads the matrices current at this point, so stageMatrices must run first when its
        // camera is wanted.
        shader.setDefaultUniforms(mesh.drawState().mode(), RenderSystem.getModelViewMatrix(),
                RenderSystem.getProjectionMatrix(),
                Minecraft.getInstance().getWindow());
        shader.apply();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(src, dst);
        BufferUploader.draw(mesh);
        // From here state is reset to defaults (standard blend, blending off, depth test and
        // writes on, culling on), not to what it was before the call.
        shader.clear();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
    }

    /** Blended draw with an LEQUAL depth test, no depth writes and no
     *  culling; does not bind the scene depth sampler. */
    public static void blended(ShaderInstance shader, MeshData mesh,
                               GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        // On return depth testing stays enabled with the LEQUAL function set here.
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        shader.setDefaultUniforms(mesh.drawState().mode(), RenderSystem.getModelViewMatrix(),
                RenderSystem.getProjectionMatrix(),
                Minecraft.getInstance().getWindow());
        shader.apply();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(src, dst);
        BufferUploader.draw(mesh);
        shader.clear();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
    }

}
