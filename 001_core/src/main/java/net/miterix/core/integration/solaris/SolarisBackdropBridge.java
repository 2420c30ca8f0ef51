/*
 * Gives each discipline dimension a full-screen shader backdrop in Solaris' unexplored-map view.
 * registerAll runs once and installs, for every LOOKS entry, a callback that passes the map's pan
 * center to draw. draw turns the pan into inverse view and projection matrices and sets common and
 * per-look uniforms. It then renders one screen-covering quad and restores render state.
 */
package net.miterix.core.integration.solaris;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.conflux.client.ConfluxShaders;
import net.talmetro.solaris.api.SolarisAPI;
import net.talmetro.solaris.client.render.UnexploredBackdrops;
import net.talmetro.solaris.client.render.UnexploredStyle;

import org.joml.Matrix4f;

/** Wires the Conflux discipline nebulas into Solaris' unexplored-world backdrop. */
@OnlyIn(Dist.CLIENT)
final class SolarisBackdropBridge {

    private SolarisBackdropBridge() {}

    /**
     * The shader is fetched through a supplier at draw time, since it may be null then.
     * timeDivisor scales milliseconds into shader time, and uniforms sets the look's own
     * parameters.
     */
    private record Look(Supplier<ShaderInstance> shader, float timeDivisor, Consumer<ShaderInstance> uniforms) {}

    /**
     * Each key is a discipline name, turned into the dimension id phoenixconflux:conflux/<key> in
     * registerAll.
     */
    private static final Map<String, Look> LOOKS = Map.of(
            "phoenix", new Look(() -> ConfluxShaders.NEBULA, 10_000F, shader -> {
                shader.safeGetUniform("PrimaryColor").set(1.0F, 0.35F, 0.05F);
                shader.safeGetUniform("SecondaryColor").set(0.9F, 0.1F, 0.0F);
                shader.safeGetUniform("Density").set(0.5F);
                shader.safeGetUniform("Scale").set(1.2F);
                shader.safeGetUniform("Seed").set(0.0F);
            }),
            "void", new Look(() -> ConfluxShaders.VOID_GALAXY, 10_000F, shader -> {
                shader.safeGetUniform("PrimaryColor").set(0.7F, 0.15F, 0.9F);
                shader.safeGetUniform("SecondaryColor").set(0.15F, 0.35F, 1.0F);
                shader.safeGetUniform("GalaxyDir").set(0.3F, 0.5F, 0.8F);
                shader.safeGetUniform("Density").set(0.55F);
                shader.safeGetUniform("Scale").set(1.1F);
                shader.safeGetUniform("Seed").set(0.0F);
            }),
            "sculk", new Look(() -> ConfluxShaders.SCULK_ABYSS, 1_000F, shader -> {
                shader.safeGetUniform("VeinColor").set(0.1F, 1.0F, 0.75F);
                shader.safeGetUniform("GlowColor").set(0.0F, 0.6F, 0.55F);
            }),
            "sealed_a", new Look(() -> ConfluxShaders.SEALED_A_INDUSTRIAL, 1_000F, shader -> {
                shader.safeGetUniform("GridColor").set(1.0F, 0.2F, 0.9F);
                shader.safeGetUniform("HazeColor").set(0.15F, 0.5F, 0.55F);
            }),
            "sealed_b", new Look(() -> ConfluxShaders.SEALED_B_CHAOS, 1_000F, shader -> {
                shader.safeGetUniform("PrimaryColor").set(1.0F, 0.15F, 0.85F);
                shader.safeGetUniform("SecondaryColor").set(0.85F, 0.85F, 0.1F);
            }));

    private static boolean registered;

    /** Sets each discipline dimension's backdrop and style. Safe to call repeatedly. */
    static void registerAll() {
        if (registered) {
            return;
        }
        // Set before the loop so any later call returns at once.
        registered = true;
        for (Map.Entry<String, Look> entry : LOOKS.entrySet()) {
            ResourceLocation dimension = ResourceLocation.fromNamespaceAndPath(
                    "phoenixconflux", "conflux/" + entry.getKey());
            Look look = entry.getValue();
            UnexploredBackdrops.set(dimension,
                    (g, left, top, right, bottom, centerX, centerZ, partialTick) -> draw(g, look, centerX, centerZ));
            SolarisAPI.setUnexploredStyle(dimension, UnexploredStyle.BACKDROP);
        }
    }

    /** Maps the 2D map pan onto a camera angle for the full-screen shader. */
    private static void draw(GuiGraphics g, Look look, double centerX, double centerZ) {
        ShaderInstance shader = look.shader().get();
        // A null shader means nothing is drawn for this frame.
        if (shader == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        int w = mc.getWindow().getWidth();
        int h = mc.getWindow().getHeight();
        // Pan reads as flying across the nebula.
        float yaw = (float) (centerX * 0.0015);
        // E.g. centerX 1000 gives yaw 1.5 rad, and centerZ 2000 gives 2.0, clamped to 1.1 rad,
        // keeping pitch short of straight up or down (about 1.57).
        float pitch = (float) Mth.clamp(centerZ * 0.001, -1.1, 1.1);
        Matrix4f invView = new Matrix4f().rotateX(pitch).rotateY(yaw).invert();
        // 70-degree field of view, with aspect taken from the window's pixel size.
        Matrix4f invProj = new Matrix4f().perspective((float) Math.toRadians(70), (float) w / h, 0.05F, 1000F).invert();

        // Flushes batched GUI draws first, so they render with their own state before the shader
        // switch.
        g.flush();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // Depth test off so the quad is not rejected by earlier GUI depth.
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(() -> shader);

        shader.safeGetUniform("OutSize").set(w, h);
        shader.safeGetUniform("InvViewMat").set(invView);
        shader.safeGetUniform("InvProjMat").set(invProj);
        look.uniforms().accept(shader);
        // Milliseconds wrap every 10,000,000 before scaling. With divisor 10,000, Time advances
        // 0.1 per second and wraps at 1,000; with divisor 1,000 it advances 1 per second.
        shader.safeGetUniform("Time").set((System.currentTimeMillis() % 10_000_000L) / look.timeDivisor());
        shader.apply();

        // Corners at -1 and 1 are passed straight through as positions to cover the viewport; the
        // format carries position only.
        BufferBuilder quad = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
        quad.addVertex(-1, -1, 0);
        quad.addVertex(1, -1, 0);
        quad.addVertex(1, 1, 0);
        quad.addVertex(-1, 1, 0);
        BufferUploader.drawWithShader(quad.buildOrThrow());

        // Restores state for later GUI drawing: unbinds the shader, re-enables depth, resets
        // blending.
        shader.clear();
        RenderSystem.enableDepthTest();
        RenderSystem.defaultBlendFunc();
    }
}
