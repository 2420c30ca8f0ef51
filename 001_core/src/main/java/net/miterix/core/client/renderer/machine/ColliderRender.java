/*
 * Renders the antimatter collider effect for a formed or previewed machine, using per-position
 * State to turn a change in the machine's collision count into a short flash. Each frame derives
 * time, chamber centre, beam strength and trap fill from the machine. When the collider shader
 * exists, those values are packed into two float arrays for a single volume draw. Otherwise, the
 * rings, bunches, crossing markers, flash, core glow and halo rays are emitted as glow geometry.
 * The constructor also registers the singleton with FxStage, so that rendering can be driven from
 * there as well.
 */
package net.miterix.core.client.renderer.machine;

import com.gregtechceu.gtceu.client.renderer.machine.DynamicRender;
import com.gregtechceu.gtceu.client.renderer.machine.DynamicRenderType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.client.fx.FxHook;
import net.miterix.core.client.fx.FxRender;
import net.miterix.core.client.fx.FxStage;
import net.miterix.core.client.worldfx.WorldFXShaders;
import net.miterix.core.common.machine.multiblock.collider.AntimatterColliderMachine;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Antimatter collider: counter-rotating matter (major) and antimatter (minor) rings with
 * orbiting bunches, four crossing points, a flash at one crossing point on each new
 * collision, a central trap glow that grows with the stored antimatter, and halo rays
 * while emitting in power mode. Uses the collider volume shader when it is available.
 *
 * <p>Collision state is kept in a static map keyed by block position, since the renderer
 * is a shared singleton.
 */
public class ColliderRender extends DynamicRender<AntimatterColliderMachine, ColliderRender> {

    /**
     * Creating the singleton runs the private constructor, which performs the FxStage
     * registration.
     */
    public static final ColliderRender INSTANCE = new ColliderRender();
    private static final FxRender FX = FxHook.standard("antimatter_collider", "Antimatter Collider")
            .machine("phoenixcore:antimatter_collider");
    public static final MapCodec<ColliderRender> CODEC = MapCodec.unit(INSTANCE);
    public static final DynamicRenderType<AntimatterColliderMachine, ColliderRender> TYPE = new DynamicRenderType<>(CODEC);

    private static final float[] MATTER = new float[] {0.35f, 0.91f, 1.0f};
    private static final float[] ANTI = new float[] {1.0f, 0.3f, 0.85f};
    /**
     * Crossing points sit at ±0.625 × major on X and Z: with cos = 0.625, sin ≈ 0.781, and 1.6 ×
     * 0.781 ≈ 1.25 = 0.625 × 2, so they lie on both ellipses.
     */
    private static final float CROSS = 0.625f;

    private static final class State {
        /**
         * -1 marks a position not yet seen, so the first observed count never triggers a flash.
         */
        int collisions = -1;
        /**
         * Starts ten seconds back so that no flash window is open initially.
         */
        float flashAt = -10f;
        int point;
    }

    private static final Map<Long, State> STATES = new HashMap<>();

    private ColliderRender() {
        // Forwards FxStage callbacks to render with zero light and overlay, casting the machine to
        // the collider type.
        FxStage.register(AntimatterColliderMachine.class, 80, (m, partial, ps, buf) ->
                INSTANCE.render((AntimatterColliderMachine) m, partial, ps, buf, 0, 0));
    }

    @Override
    public @NotNull DynamicRenderType<AntimatterColliderMachine, ColliderRender> getType() {
        return TYPE;
    }

    @Override
    public boolean shouldRender(AntimatterColliderMachine machine, @NotNull Vec3 cameraPos) {
        return machine.isFormed() || FxHook.preview(machine);
    }

    @Override
    public void render(AntimatterColliderMachine machine, float partialTick, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        boolean pv = FxHook.preview(machine);
        if (!machine.isFormed() && !pv) return;
        // Converts ticks plus the partial tick to seconds (20 ticks per second) before FxHook
        // adjusts the value.
        float t = FxHook.time(FX, (machine.getOffsetTimer() + partialTick) / 20f);
        Vec3 c = GlowDraw.chamber(machine.getFrontFacing(), machine.getBlockPos(), 3.0, 1.5);

        State s = STATES.computeIfAbsent(machine.getBlockPos().asLong(), k -> new State());
        // Clearing drops every position back to the unseen state, which suppresses flashes rather
        // than firing them.
        if (STATES.size() > 64) STATES.clear();
        boolean on = machine.lit() || pv;
        // Preview uses a fixed 0.8; otherwise beam is a percentage, so 50 gives 0.5.
        float beam = on ? (pv ? 0.8f : machine.beam() / 100f) : 0f;
        // A trap of 1000 gives a fill of 0.5, and anything at or above 2000 caps at 1.
        float fill = Mth.clamp(machine.trap() / 2000f, 0f, 1f); 
        boolean powerMode = machine.mode() == 0; 
        // A flash needs a previous count, a changed count and an active machine; the crossing
        // point comes from time, e.g. t = 2.5 gives 17 & 3 = 1.
        if (s.collisions >= 0 && machine.collisions() != s.collisions && on) {
            s.flashAt = t;
            s.point = ((int)(t * 7)) & 3;
        }
        s.collisions = machine.collisions(); 

        float cx = (float) c.x, cy = (float) c.y, cz = (float) c.z;
        float major = 2.0f, minor = 1.6f; 
        float dim = on ? 1f : 0.25f;

        poseStack.pushPose();
        FxHook.scale(FX, poseStack, c);
        Matrix4f m = poseStack.last().pose();
        GlowDraw.Cam cam = GlowDraw.Cam.now(machine.getBlockPos());
        ShaderInstance sh = WorldFXShaders.FX_COLLIDER;
        if (sh != null) {
            // With the shader loaded but FxStage inactive, this call draws nothing and leaves the
            // fallback unused.
            if (!FxStage.active()) { poseStack.popPose(); return; }
            float age = t - s.flashAt;
            FxVolume.Look look = new FxVolume.Look(t, FX.get("power", 1f), 0f, 
                    FxHook.tint(FX, MATTER[0], MATTER[1], MATTER[2], 1f, 0.2f, t),
                    FxHook.tint(FX, ANTI[0], ANTI[1], ANTI[2], 1f, 0.8f, t));
            // The packed order is beam, dim, fill, then the halo flag under the same conditions as
            // the fallback rays.
            float[] volumeA = new float[] {beam, dim, fill,
                    on && machine.emitting() > 0 && powerMode ? 1f : 0f};
            // The values are flash progress from 0 to 1 (or -1 when no flash is active), crossing
            // index, bunch count, and a padding zero.
            float[] volumeB = new float[] {age >= 0f && age < 0.7f ? age / 0.7f : -1f, s.point,
                    on ? 3 + Math.round(beam * 7f) : 1f, 0f};
            FxVolume.draw(sh, m, FX.get("detail", 1f), cx, cy, cz, 3f, 1.5f, 3f, FX.get("size", 1f), look, volumeA, volumeB);
            poseStack.popPose();
            return;
        }
        VertexConsumer vc = FxHook.glow(FX, m, buffer.getBuffer(GlowDraw.GLOW), c, t);

        // The matter ellipse is wide on X and the antimatter ellipse is wide on Z, so the two
        // cross.
        int segs = 48;
        for (int i = 0; i < segs; i++) {
            float a0 = Mth.TWO_PI * i / segs, a1 = Mth.TWO_PI * (i + 1) / segs;
            GlowDraw.ribbon(vc, m, cam,
                    cx + Mth.cos(a0) * major, cy, cz + Mth.sin(a0) * minor,
                    cx + Mth.cos(a1) * major, cy, cz + Mth.sin(a1) * minor, 0.04f, 0.04f,
                    MATTER[0], MATTER[1], MATTER[2], 0.30f * dim, 0.30f * dim);
            GlowDraw.ribbon(vc, m, cam,
                    cx + Mth.cos(a0) * minor, cy, cz + Mth.sin(a0) * major,
                    cx + Mth.cos(a1) * minor, cy, cz + Mth.sin(a1) * major, 0.04f, 0.04f,
                    ANTI[0], ANTI[1], ANTI[2], 0.30f * dim, 0.30f * dim);
        }
        // A beam of 0.8 gives 3 + round(5.6) = 9 bunches, moving at 0.25 + 1.52 = 1.77 radians per
        // second.
        int bunches = on ? 3 + Math.round(beam * 7f) : 1; 
        float speed = 0.25f + 1.9f * beam; 
        for (int i = 0; i < bunches; i++) {
            float base = i * Mth.TWO_PI / bunches; 
            float ta = t * speed + base; 
            // Antimatter runs the opposite way, offset by half a radian.
            float tb = -t * speed + base + 0.5f; 
            for (int tail = 0; tail < 5; tail++) {
                // Each tail disc lags 0.07 radians further and fades by a fifth per step, so size
                // falls from 0.12 to 0.04.
                float back = tail * 0.07f, fade = 1f - tail / 5f;
                GlowDraw.disc(vc, m, cam,
                        cx + Mth.cos(ta - back) * major, cy, cz + Mth.sin(ta - back) * minor,
                        0.1f * fade + 0.02f, MATTER[0], MATTER[1], MATTER[2], 0.7f * fade * dim, 0f);
                GlowDraw.disc(vc, m, cam,
                        cx + Mth.cos(tb + back) * minor, cy, cz + Mth.sin(tb + back) * major,
                        0.1f * fade + 0.02f, ANTI[0], ANTI[1], ANTI[2], 0.7f * fade * dim, 0f);
            }
        }
        for (int q = 0; q < 4; q++) {
            // An even q takes +X and q below 2 takes +Z, which covers all four sign combinations.
            float px = cx + (q % 2 == 0 ? 1 : -1) * CROSS * major * 1f;
            float pz = cz + (q < 2 ? 1 : -1) * CROSS * major * 1f;
            GlowDraw.ring(vc, m, px, cy, pz, GlowDraw.X, GlowDraw.Z, 0.16f, 0.02f, 0f,
                    Mth.TWO_PI, 16, 0.95f, 0.95f, 1f, 0.25f * dim);
        }

        float since = t - s.flashAt;
        // The flash lasts 0.7 seconds, with its disc shrinking and its 14 sparks lengthening as f
        // rises.
        if (since >= 0f && since < 0.7f) {
            float f = since / 0.7f;
            float px = cx + (s.point % 2 == 0 ? 1 : -1) * CROSS * major;
            float pz = cz + (s.point < 2 ? 1 : -1) * CROSS * major;
            GlowDraw.disc(vc, m, cam, px, cy, pz, 0.5f * (1f - f) + 0.1f,
                    1f, 1f, 1f, 0.9f * (1f - f), 0f);
            for (int i = 0; i < 14; i++) {
                // The angle steps 0.449 radians per spark, shifted by the crossing index, and
                // sparks alternate matter and antimatter colours.
                float a = i * 0.449f + s.point; 
                float len = (0.15f + 0.9f * f) * (0.5f + GlowDraw.noise(i, 5));
                float[] col = i % 2 == 0 ? MATTER : ANTI; 
                GlowDraw.ribbon(vc, m, cam, px, cy, pz,
                        px + Mth.cos(a) * len, cy + (GlowDraw.noise(i, 9) - 0.5f) * len, pz + Mth.sin(a) * len,
                        0.03f, 0.005f, col[0], col[1], col[2], 0.8f * (1f - f), 0f);
            }
        }
        // The core radius grows with the square root of fill, so a fill of 0.25 gives 0.1 + 0.15 =
        // 0.25.
        float r = 0.10f + 0.30f * (float) Math.sqrt(fill); 
        GlowDraw.disc(vc, m, cam, cx, cy, cz, r * 2.2f, ANTI[0], ANTI[1], ANTI[2],
                0.25f * dim * (0.4f + fill), 0f);
        GlowDraw.disc(vc, m, cam, cx, cy, cz, r, 1f, 0.95f, 1f, 0.9f * dim, 0.3f * dim);

        if (on && machine.emitting() > 0 && powerMode) {
            // Ten rays turn at 0.4 radians per second, and each pulses with its own phase.
            for (int k = 0; k < 10; k++) {
                float a = k * Mth.TWO_PI / 10 + t * 0.4f;
                float pulse = 0.5f + 0.5f * Mth.sin(t * 6f + k);
                GlowDraw.ribbon(vc, m, cam, cx, cy, cz,
                        cx + Mth.cos(a) * 1.3f, cy, cz + Mth.sin(a) * 1.3f, 0.07f, 0.01f,
                        1f, 0.88f, 0.55f, 0.6f * pulse, 0f);
            }
        }
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(AntimatterColliderMachine m) {
        // Always true, so drawing continues when the block itself is off screen.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 80;
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(AntimatterColliderMachine m) {
        // Extends 32 blocks in each direction to cover the rings, flash and rays around the
        // controller.
        return new AABB(m.getBlockPos()).inflate(32);
    }
}
