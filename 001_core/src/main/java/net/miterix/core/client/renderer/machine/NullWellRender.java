/*
 * Draws the Null Well effect each frame from machine state. render turns mass, stability and the
 * feed and draw settings into a centre, radius, colour and energy. When the disc shader is loaded
 * it hands them to drawDisc as uniforms on a single quad. Otherwise it builds the horizon, rings,
 * halo, accretion disc, infalling blobs and jets from glow geometry. The singleton registers
 * itself with FxStage in its constructor, so the staged pass reuses render. The shader quad is
 * drawn only while that stage is active, and every exit pops the one pose it pushed.
 */
package net.miterix.core.client.renderer.machine;

import com.gregtechceu.gtceu.client.renderer.machine.DynamicRender;
import com.gregtechceu.gtceu.client.renderer.machine.DynamicRenderType;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.client.fx.FxHook;
import net.miterix.core.client.fx.FxRender;
import net.miterix.core.client.fx.FxStage;
import net.miterix.core.client.worldfx.WorldFXShaders;
import net.miterix.core.common.machine.multiblock.nullwell.NullWellMachine;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * The Null Well: a dark horizon sphere with a bright photon ring, a tilted
 * accretion disc with Doppler brightening, a lensed halo, infalling matter and
 * a pair of jets while emitting. Drawn by a shader when one is loaded, by
 * geometry otherwise.
 */
public class NullWellRender extends DynamicRender<NullWellMachine, NullWellRender> {

    /**
     * The constructor only registers a lambda, which reads INSTANCE when it is called, so it is
     * safe that FX, CODEC and TYPE are initialised after this line.
     */
    public static final NullWellRender INSTANCE = new NullWellRender();
    /**
     * Per-effect settings handle; time, scale, glow, tint and the "power" value are all read
     * through it.
     */
    private static final FxRender FX = FxHook.standard("null_well", "Null Well").machine("phoenixcore:null_well");
    public static final MapCodec<NullWellRender> CODEC = MapCodec.unit(INSTANCE);
    public static final DynamicRenderType<NullWellMachine, NullWellRender> TYPE = new DynamicRenderType<>(CODEC);

    /**
     * RGB stops in 0..1 for fieldColour: lilac when stable, amber in the middle band, red when
     * low.
     */
    private static final float[] LILAC = {0.79f, 0.55f, 1.00f};
    private static final float[] AMBER = {1.00f, 0.77f, 0.30f};
    private static final float[] RED = {1.00f, 0.29f, 0.35f};
    /**
     * Inner-disc colour; the disc mixes toward it by heat, and the shader receives it tinted as
     * ColorB.
     */
    private static final float[] HOT = {1.00f, 0.93f, 0.78f};

    private NullWellRender() {
        // The staged callback casts the machine and calls the same render with zero packed light
        // and overlay.
        FxStage.register(NullWellMachine.class, 96,
                (m, partial, ps, buf) -> INSTANCE.render((NullWellMachine) m, partial, ps, buf, 0, 0));
    }

    @NotNull
    public DynamicRenderType<NullWellMachine, NullWellRender> getType() {
        return TYPE;
    }

    @Override
    public boolean shouldRender(NullWellMachine machine, @NotNull Vec3 cameraPos) {
        // Preview lets an unformed machine still draw.
        return machine.isFormed() || FxHook.preview(machine);
    }

    /**
     * Piecewise colour ramp. At 66 or above the result is LILAC. Between 33 and 66 it blends amber
     * to lilac, so stability 49.5 gives (49.5-33)/33 = 0.5, halfway. Below 33 it blends red to
     * amber by stability/33.
     */
    private static float[] fieldColour(float stability) {
        if (stability >= 66) return LILAC;
        if (stability >= 33) return GlowDraw.lerp3(AMBER, LILAC, (stability - 33f) / 33f);
        return GlowDraw.lerp3(RED, AMBER, stability / 33f);
    }

    @Override
    public void render(NullWellMachine machine, float partialTick, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        boolean pv = FxHook.preview(machine);
        if (!machine.isFormed() && !pv) return;

        // When not on, dim 0.2 scales every alpha, the energy and the shader power.
        boolean on = machine.lit() || pv;
        float dim = on ? 1f : 0.2f;
        // Seconds: the offset timer in ticks plus the partial tick, divided by 20 ticks per
        // second, then passed through the effect's time hook.
        float t = FxHook.time(FX, (machine.getOffsetTimer() + partialTick) / 20f);

        Vec3 c = GlowDraw.chamber(machine.getFrontFacing(), machine.getBlockPos(), 3.0D, 3.5D);
        // Mass is normalised by LIMIT. Preview uses fixed values: mass 0.45 and stability 90,
        // which gives pure lilac.
        float mass = pv ? 0.45f : (float) (machine.mass() / NullWellMachine.LIMIT);
        float stability = pv ? 90f : machine.stability();
        // Settings are percentages, mapped here to 0..1.
        float feed = machine.feedSetting() / 100f;
        float draw = machine.drawSetting() / 100f;
        float[] col = fieldColour(stability);

        // hull shake when bleeding
        float shake = stability < 40f ? (40f - stability) / 40f * 0.05f : 0f;
        // Shake applies only below stability 40: stability 20 gives (40-20)/40*0.05 = 0.025
        // blocks, stability 0 gives 0.05. The x and y offsets use different frequencies, so the
        // centre wobbles rather than sliding along a line.
        float cx = (float) c.x + Mth.sin(t * 43f) * shake;
        float cy = (float) c.y + Mth.cos(t * 37f) * shake;
        float cz = (float) c.z;
        // Radius grows with the cube root of mass: mass 0.45 gives about 0.16+0.5*0.766 = 0.54,
        // mass 1 gives 0.66. Negative mass is clamped to 0, giving the minimum 0.16.
        float radius = 0.16f + 0.5f * (float) Math.cbrt(Math.max(0f, mass));

        poseStack.pushPose();
        FxHook.scale(FX, poseStack, c);
        // Taken after the effect scale, so every vertex below is scaled about the chamber centre.
        Matrix4f m = poseStack.last().pose();
        GlowDraw.Cam cam = GlowDraw.Cam.now(machine.getBlockPos());

        // ===== Shader path =======================================================
        ShaderInstance fx = WorldFXShaders.FX_DISC;
        // Once the shader exists the geometry is skipped even outside the staged pass, so the two
        // paths never draw together.
        if (fx != null) {
            if (FxStage.active()) {
                // Jet strength is forced to 0 unless the machine is on, draw exceeds 1% and it is
                // emitting; the packed block position seeds the shader.
                drawDisc(m, machine.getFrontFacing(), cx, cy, cz, radius, col, t,
                        energyOf(feed, draw, dim), feed, on && draw > 0.01f && machine.emitting() > 0 ? draw : 0f, dim,
                        machine.getBlockPos().asLong());
            }
            poseStack.popPose();
            return;
        }

        // ===== Fallback: geometry ================================================
        // distance to camera for the occluding sphere
        float dx0 = cam.px() - cx, dy0 = cam.py() - cy, dz0 = cam.pz() - cz;
        // Distance is clamped to at least 1.5 radii so the silhouette stays finite when the camera
        // is near or inside the sphere.
        float camDist = Math.max(radius * 1.5f, Mth.sqrt(dx0 * dx0 + dy0 * dy0 + dz0 * dz0));
        // Apparent silhouette radius r*d/sqrt(d²+r²): at d = 1.5r it is about 0.83r, and it
        // approaches r as the camera moves away.
        float shadowR = radius * camDist / Mth.sqrt(camDist * camDist + radius * radius);

        // ===== Event horizon: dark sphere sized to the silhouette seen from the camera
        VertexConsumer bvc = buffer.getBuffer(GlowDraw.DARK);
        // The dark render type draws opaque black before the additive glow layers so they sit over
        // it.
        GlowDraw.sphere(bvc, m, cx, cy, cz, shadowR * 0.995f, 18, 36, 0, 0, 0, 1f);

        VertexConsumer vc = FxHook.glow(FX, m, buffer.getBuffer(GlowDraw.GLOW), c, t);

        // ===== Wide halo around the horizon =====================================
        GlowDraw.disc(vc, m, cam, cx, cy, cz, radius * 4.2f, col[0], col[1], col[2],
                0.16f * (0.5f + mass) * dim, 0f);
        // faint wide ring around the photon ring
        GlowDraw.ring(vc, m, cx, cy, cz, new float[] {cam.rx(), cam.ry(), cam.rz()}, new float[] {cam.ux(), cam.uy(), cam.uz()},
                radius * 1.14f, radius * 0.24f, 0f, Mth.TWO_PI, 48, 1.0f, 0.9f, 1.0f, 0.12f * dim);
        // the bright photon ring
        GlowDraw.ring(vc, m, cx, cy, cz, new float[] {cam.rx(), cam.ry(), cam.rz()}, new float[] {cam.ux(), cam.uy(), cam.uz()},
                radius * 1.10f, radius * 0.06f, 0f, Mth.TWO_PI, 64, 1.0f, 0.95f, 1.0f, 0.85f * dim);

        // ===== Accretion disc: tilted rotating plane, spiral arms + Doppler =====
        float p = t * 0.25f;
        // The disc plane rotates about world y at 0.25 rad/s and tilts by 1.05 rad. u and w are
        // horizontal, and v = w*cos(tilt) + y*sin(tilt), so u and v stay orthonormal.
        float tilt = 1.05f, ct = Mth.cos(tilt), st = Mth.sin(tilt);
        float[] u = {Mth.cos(p), 0f, Mth.sin(p)};
        float[] w = {-Mth.sin(p), 0f, Mth.cos(p)};
        float[] v = {w[0] * ct, st, w[2] * ct};
        // Spin rate runs from 0.6 rad/s at zero feed to 2.8 at full feed; the Doppler term peaks
        // where the angle equals spin.
        float spin = t * (0.6f + 2.2f * feed);
        // Same formula as energyOf. Zero feed and draw give (0.55+0.45*0.30)*dim = 0.685*dim, and
        // any feed+draw of 0.7 or more saturates at dim.
        float energy = (0.55f + 0.45f * Math.min(1f, feed + draw + 0.30f)) * dim;
        // Spans 1.45 to 3.6 radii in 14 by 96 cells. The callback's out is used as a 0..1
        // fraction, so heat and alpha fall as it rises.
        GlowDraw.annulus(vc, m, cx, cy, cz, u, v, radius * 1.45f, radius * 3.6f, 0f, Mth.TWO_PI, 14, 96, (ang, out) -> {
            // 2*ang gives two arms, -7*out winds them into spirals, and t*2.5 turns them.
            float banding = 0.5f + 0.5f * Mth.sin(2f * ang - 7f * out + t * 2.5f);
            float doppler = 0.5f + 0.5f * Mth.cos(ang - spin);
            float heat = (float) Math.pow(1f - out, 1.3f);
            // The inner edge at full banding and Doppler reaches 1.0*energy*0.55, and the outer
            // edge keeps only 15% of that.
            float a = (0.2f + 0.5f * banding + 0.3f * doppler) * (1f - 0.85f * out) * energy * 0.55f;
            float[] rgb = GlowDraw.lerp3(col, HOT, heat * 0.85f);
            return new float[] {rgb[0], rgb[1], rgb[2], a};
        });

        // ===== Lensed halo: screen-facing, weighted by the disc's orientation ====
        // The disc normal projected on screen gives the pole axis and how edge-on
        // the disc is seen.
        float nx = u[1] * v[2] - u[2] * v[1];
        // n = u × v is the unit disc normal, because u and v are orthonormal.
        float ny = u[2] * v[0] - u[0] * v[2];
        float nz = u[0] * v[1] - u[1] * v[0];
        // Components of the normal along the camera right and up vectors give its screen angle,
        // and their length (edge) runs from 0 face-on to 1 edge-on.
        float pole = nx * cam.rx() + ny * cam.ry() + nz * cam.rz();
        float poleV = nx * cam.ux() + ny * cam.uy() + nz * cam.uz();
        float pAngle = (float) Math.atan2(poleV, pole);
        float edge = Math.min(1f, Mth.sqrt(pole * pole + poleV * poleV));
        // uniform when seen face-on, concentrated over the poles when edge-on
        GlowDraw.annulus(vc, m, cx, cy, cz, new float[] {cam.rx(), cam.ry(), cam.rz()}, new float[] {cam.ux(), cam.uy(), cam.uz()},
                radius * 1.12f, radius * 1.8f, 0f, Mth.TWO_PI, 6, 96,
                (ang, out) -> {
                    float side = Mth.cos(ang - pAngle);
                    // Face-on (edge 0) the weight is 1 everywhere; edge-on it is cos² of the angle
                    // from the pole, so the halo vanishes along the disc plane.
                    float lensW = Mth.lerp(edge, 1f, side * side);
                    float fall = (float) Math.pow(1f - out, 2.2f);
                    float[] rgb = GlowDraw.lerp3(col, HOT, 0.35f + 0.5f * fall);
                    return new float[] {rgb[0], rgb[1], rgb[2], 0.55f * lensW * fall * energy};
                });

        // ===== Infalling matter: blobs spiralling in and crossing the horizon =====
        int falling = on ? 6 + Math.round(feed * 14) : 0;
        for (int i = 0; i < falling; i++) {
            // Fall progress loops over 0..1. The 0.381966 offset per blob spreads their phases,
            // and when u0 wraps the blob reappears at the outer edge.
            float u0 = (t * (0.18f + 0.3f * feed) + i * 0.381966f) % 1f;
            // A 2.399 rad spacing spreads start angles, and u0*5 adds about five radians of spiral
            // during the fall.
            float a = i * 2.399f + u0 * 5f;
            // Distance moves from 3.4 to 1.15 radii with u0², so blobs speed up as they near the
            // horizon.
            float d = Mth.lerp(u0 * u0, radius * 3.4f, radius * 1.15f);
            float px = cx + (u[0] * Mth.cos(a) + v[0] * Mth.sin(a)) * d;
            float py = cy + (u[1] * Mth.cos(a) + v[1] * Mth.sin(a)) * d;
            float pz = cz + (u[2] * Mth.cos(a) + v[2] * Mth.sin(a)) * d;
            GlowDraw.disc(vc, m, cam, px, py, pz, 0.035f + 0.03f * (1f - u0),
                    1f, 0.95f, 0.85f, 0.8f * (1f - u0 * 0.4f), 0f);
        }

        // ===== Emission jet ======================================================
        if (on && draw > 0.01f && machine.emitting() > 0) {
            // s = -1 then 1 gives two opposite jets along world y, each starting 0.9 radii out,
            // just inside the rings.
            for (int s = -1; s <= 1; s += 2) {
                // Jet length runs from 0.6 to 2.2 blocks with draw.
                float len = 0.6f + 1.6f * draw;
                float y0 = s * radius * 0.9f;
                float y1 = s * (radius + len);
                // a thin jet column with slow outward motes
                GlowDraw.ribbon(vc, m, cam, cx, cy + y0, cz, cx, cy + y1, cz,
                        radius * 0.25f, 0.01f, 0.5f, 0.9f, 1f, 0.55f * draw, 0f);
                for (int i = 0; i < 6; i++) {
                    // Six motes evenly phased, moving outward at 0.9 cycles per second and
                    // shrinking and fading to nothing at the tip.
                    float u1 = (t * 0.9f + i / 6f) % 1f;
                    GlowDraw.disc(vc, m, cam,
                            cx + Mth.sin(t * 5f + i) * 0.04f, cy + s * (radius + len * u1), cz,
                            0.05f * (1f - u1), 0.8f, 0.95f, 1f, 0.7f * (1f - u1), 0f);
                }
            }
        }

        poseStack.popPose();
    }

    /**
     * Result lies in 0.55*dim..dim; feed+draw of 0.7 or more reaches the top.
     */
    private static float energyOf(float feed, float draw, float dim) {
        return (0.55f + 0.45f * Math.min(1f, feed + draw + 0.30f)) * dim;
    }

    /**
     * Shader path: one quad in the plane of the machine's front face, sized to
     * the disc, with the machine state passed as uniforms. Returns false when the
     * shader is not loaded.
     */
    private static boolean drawDisc(Matrix4f m, Direction facing, float cx, float cy, float cz,
                                    float radius, float[] col, float t, float energy, float feed,
                                    float draw, float dim, long seed) {
        ShaderInstance shader = WorldFXShaders.FX_DISC;
        if (shader == null) return false;
        // Half-size is 4.2 radii, matching the geometry halo, so the Horizon uniform is always
        // 1/4.2, about 0.238, whatever the mass.
        float half = radius * 4.2f;
        float[] base = FxHook.tint(FX, col[0], col[1], col[2], 1.0f, 0.5f, t);
        float[] hot = FxHook.tint(FX, HOT[0], HOT[1], HOT[2], 1.0f, 0.8f, t);
        RenderSystem.setShader(() -> shader);
        shader.safeGetUniform("Time").set(t);
        shader.safeGetUniform("Horizon").set(radius / half);
        shader.safeGetUniform("Energy").set(energy);
        shader.safeGetUniform("Feed").set(feed * dim);
        shader.safeGetUniform("Draw").set(draw);
        // Power is scaled by 0.35+0.65*dim, so an idle well (dim 0.2) gets 0.48 of the configured
        // power.
        shader.safeGetUniform("Power").set(FX.get("power", 1.0f) * (0.35f + 0.65f * dim));
        // The low 10 bits of the packed position divided by 100 give a seed in 0..10.23.
        shader.safeGetUniform("Seed").set((seed & 1023L) / 100f);
        shader.safeGetUniform("ColorA").set(base[0], base[1], base[2]);
        shader.safeGetUniform("ColorB").set(hot[0], hot[1], hot[2]);
        // quad in the plane of the front face
        float rx = facing.getStepZ() * half, ry = 0, rz = -facing.getStepX() * half;
        float ux = 0, uy = half, uz = 0;
        BufferBuilder bb = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        // Corners run in order around the quad with UVs 0..1, so the shader sees the disc centre
        // at UV 0.5.
        corner(bb, m, cx - rx - ux, cy - ry - uy, cz - rz - uz, 0, 0);
        corner(bb, m, cx + rx - ux, cy + ry - uy, cz + rz - uz, 1, 0);
        corner(bb, m, cx + rx + ux, cy + ry + uy, cz + rz + uz, 1, 1);
        corner(bb, m, cx - rx + ux, cy - ry + uy, cz - rz + uz, 0, 1);
        // premultiplied-alpha blend
        FxVolume.volumeBlended(shader, bb.buildOrThrow(),
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        return true;
    }

    private static void corner(BufferBuilder bb, Matrix4f m,
                               float x, float y, float z, float u, float v) {
        // The position is transformed by the scaled pose; only position and UV are written,
        // matching POSITION_TEX.
        bb.addVertex(m, x, y, z).setUv(u, v);
    }

    @Override
    public boolean shouldRenderOffScreen(NullWellMachine m) {
        // Always true, because the effect reaches well past the controller block.
        return true;
    }

    public int getViewDistance() {
        return 96;
    }

    @NotNull
    @Override
    public AABB getRenderBoundingBox(NullWellMachine m) {
        // The box is inflated 24 blocks on every side of the controller block, covering the jets
        // and halo.
        return new AABB(m.getBlockPos()).inflate(24.0);
    }
}
