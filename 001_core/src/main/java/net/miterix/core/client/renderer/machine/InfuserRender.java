package net.miterix.core.client.renderer.machine;

import com.gregtechceu.gtceu.client.renderer.machine.DynamicRender;
import com.gregtechceu.gtceu.client.renderer.machine.DynamicRenderType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.client.fx.FxHook;
import net.miterix.core.client.fx.FxRender;
import net.miterix.core.client.fx.FxStage;
import net.miterix.core.client.worldfx.WorldFXShaders;
import net.miterix.core.common.machine.multiblock.infuser.PhoenixInfuserMachine;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * The Phoenix Infuser visual: a dark ash bed in the chamber with a flame
 * column, heat arcs and rising embers, plus a spark burst whenever
 * {@code burned} changes and a gold ring whenever {@code renewed} changes.
 * When the {@code FX_FLAME} shader is available the whole effect is drawn as
 * one {@link FxVolume} inside the {@link FxStage} pass; otherwise it is drawn
 * with plain {@link GlowDraw} geometry.
 */
public class InfuserRender extends DynamicRender<PhoenixInfuserMachine, InfuserRender> {

    public static final InfuserRender INSTANCE = new InfuserRender();
    /**
     * Tunable FX settings for this machine.
     */
    private static final FxRender FX = FxHook.standard("phoenix_infuser", "Phoenix Infuser")
            .machine("phoenixcore:phoenix_infuser");
    /**
     * A unit codec always decodes to the single shared instance.
     */
    public static final MapCodec<InfuserRender> CODEC = MapCodec.unit(INSTANCE);
    public static final DynamicRenderType<PhoenixInfuserMachine, InfuserRender> TYPE =
            new DynamicRenderType<>(CODEC);

    /**
     * The constructor runs once, for INSTANCE. The lambda reads INSTANCE only when the stage calls
     * it, after the field is assigned, and it passes zero light and overlay.
     */
    private InfuserRender() {
        // Lets the FX stage pass draw infusers within 64 blocks through this renderer.
        FxStage.register(PhoenixInfuserMachine.class, 64.0,
                (m, partial, ps, buf) -> INSTANCE.render((PhoenixInfuserMachine) m,
                        partial, ps, buf, 0, 0));
    }

    private static final class State {
        int burned = -1;
        int renewed = -1;
        /**
         * Starting 10 seconds in the past puts t - burstAt past the 0.7 and 1.1 second windows for
         * any t at or above zero, so nothing plays before a real change.
         */
        float burstAt = -10f;
        float ringAt = -10f;
    }

    /**
     * One static map for all infusers, keyed by block position, so two machines at the same
     * position would share history.
     */
    private static final Map<Long, State> STATES = new HashMap<>();

    @Override
    public @NotNull DynamicRenderType<PhoenixInfuserMachine, InfuserRender> getType() {
        return TYPE;
    }

    @Override
    public boolean shouldRender(PhoenixInfuserMachine machine, @NotNull Vec3 cameraPos) {
        return machine.isFormed() || FxHook.preview(machine);
    }

    @Override
    public void render(PhoenixInfuserMachine machine, float partialTick, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        boolean pv = FxHook.preview(machine);
        if (!machine.isFormed() && !pv) return;

        float t = FxHook.time(FX,
                (machine.getOffsetTimer() + partialTick) / 20f);
        Vec3 c = GlowDraw.chamber(machine.getFrontFacing(),
                machine.getBlockPos(), 2.0, 2.5);
        // Per-machine history kept across frames to detect counter changes.
        State st = STATES.computeIfAbsent(machine.getBlockPos().asLong(), k -> new State());
        // Capping the map at 64 entries clears every machine's history. The next frame then sees
        // fresh counters at -1 and only re-records them, so clearing never fires a burst or ring,
        // but any effect already playing is dropped.
        if (STATES.size() > 64) STATES.clear();
        // A preview always shows a lit, fairly hot infuser.
        boolean on = machine.lit() || pv;
        // heat() is read on a 0–100 scale, so 70 gives 0.7, the value a preview uses.
        float heat = pv ? 0.7f : (float) (machine.heat() / 100.0);
        // Lit at heat 0.7 gives 0.25 + 0.525 = 0.775; unlit stays at a 0.05 ember glow.
        float flame = on ? (0.25f + 0.75f * heat) : 0.05f;
        // Ash saturates at 200; 100 ash gives 0.5.
        float ash = Mth.clamp(machine.ash() / 200.0f, 0f, 1f);
        // Events are detected by a change in the counters since the last frame.
        if (st.burned >= 0 && machine.burned() != st.burned) st.burstAt = t;
        if (st.renewed >= 0 && machine.renewed() != st.renewed) st.ringAt = t;
        st.burned = machine.burned();
        st.renewed = machine.renewed();
        float cx = (float) c.x, cz = (float) c.z;
        // Height of the chamber floor.
        final float floor = 1.03f;

        poseStack.pushPose();
        FxHook.scale(FX, poseStack, c);
        Matrix4f m = poseStack.last().pose();
        var cam = GlowDraw.Cam.now(machine.getBlockPos());

        // With the flame shader present, drawing only happens inside the FX
        // stage pass; without it, the plain geometry below is used.
        var sh = WorldFXShaders.FX_FLAME;
        // With the shader loaded, normal block-entity rendering draws nothing. The pose pushed
        // above must still be popped before returning so the stack stays balanced.
        if (sh != null && !FxStage.active()) {
            poseStack.popPose();
            return;
        }

        // The ash bed, growing with the ash level.
        VertexConsumer dark = buffer.getBuffer(GlowDraw.DARK);
        GlowDraw.flatDisc(dark, m, cx, floor + 0.04f * ash, cz,
                0.35f + 0.8f * ash, 0.36f, 0.33f, 0.31f, 1.0f, 1.0f);
        GlowDraw.flatDisc(dark, m, cx,
                floor + 0.12f * ash + 0.01f, cz, 0.20f + 0.45f * ash,
                0.44f, 0.40f, 0.37f, 1.0f, 1.0f);

        if (sh != null) {
            // Burst and ring progress passed to the shader (-1 when inactive).
            float burstAge = t - st.burstAt;
            float ringAge = t - st.ringAt;
            FxVolume.draw(sh, m, FX.get("detail", 1.0F), cx, floor + 1.5f, cz,
                    1.9f, 1.8f, 1.9f, FX.get("size", 1.0F),
                    new FxVolume.Look(t, FX.get("power", 1.0F), (machine.getBlockPos().asLong() & 0x3FF) / 100f,
                            FxHook.tint(FX, 1.0f, 0.50f, 0.15f, 1.0f, 0.3f, t),
                            FxHook.tint(FX, 1.0f, 0.95f, 0.75f, 1.0f, 0.7f, t)),
                    new float[]{flame, on ? 1f : 0.3f,
                            (burstAge >= 0 && burstAge < 0.7f) ? burstAge / 0.7f : -1f,
                            (ringAge >= 0 && ringAge < 1.1f) ? ringAge / 1.1f : -1f},
                    new float[]{heat, 0f, 0f, 0f});
            poseStack.popPose();
            return;
        }
        var vc = FxHook.glow(FX, m, buffer.getBuffer(GlowDraw.GLOW), c, t);

        // Unlit flame is 0.05, so with the values above this block only draws when lit.
        if (on || flame > 0.1f) {
            // FLAME COLUMN: 9 flickering discs stacked, colour by height
            // (orange base, yellow middle, pale crown).
            float H = 0.5f + 1.7f * flame;
            for (int i = 0; i < 9; i++) {
                // Nine discs span f = 0 to 1 in steps of 1/8, so the top disc reaches the full
                // column height H.
                float f = i / 8f;
                float flick = 0.88f + 0.12f * Mth.sin(t * 9 + i * 1.3f) + 0.05f * Mth.sin(t * 17 + i);
                float y = floor + 0.10f + f * H;
                float r = (0.42f - 0.34f * f) * (0.6f + 0.7f * flame) * flick;
                float wx = Mth.sin(t * 3 + f * 3) * 0.07f * f;
                float[] col = f < 0.35f ? new float[]{1.0f, 0.45f, 0.12f}
                        : f < 0.7f ? new float[]{1.0f, 0.72f, 0.28f}
                        : new float[]{1.0f, 0.95f, 0.75f};
                GlowDraw.disc(vc, m, cam, cx + wx, y, cz,
                        r * 1.4f, col[0], col[1], col[2], 0.5f * (on ? 1f : 0.3f), 0f);
            }
            // Bright white-hot core at the base.
            GlowDraw.disc(vc, m, cam, cx, floor + 0.25f, cz,
                    0.30f * (0.5f + flame), 1.0f, 0.98f, 0.90f, 0.8f * (on ? 1f : 0.3f), 0f);
            // Two slowly rotating heat arcs of three layered bands each,
            // widening and opening further with heat.
            float strength = 0.35f + 0.65f * heat;
            float phase = t * 0.3f;
            float[] A = {Mth.cos(phase), 0f, Mth.sin(phase)};
            for (int side = -1; side <= 1; side += 2) {
                float span = 1.1f * strength;
                // The right arc starts 0.25 rad off the A axis. The left arc is mirrored so that
                // it ends 0.25 rad short of π, and both grow inward with span; at full heat span
                // is 1.1 rad.
                float a0 = side > 0 ? 0.25f : (float) Math.PI - 0.25f - span;
                float rr = 0.55f + 0.85f * heat;
                for (int layer = 0; layer < 3; layer++) {
                    float lr = rr + layer * 0.14f;
                    float wd = 0.10f + 0.05f * layer + 0.08f * heat;
                    float la = (0.32f - 0.08f * layer) * (on ? 1f : 0.25f)
                            * (0.75f + 0.25f * Mth.sin(t * 6 + layer));
                    float[] col = layer == 0 ? new float[]{1.0f, 0.75f, 0.30f} : new float[]{1.0f, 0.45f, 0.15f};
                    GlowDraw.ring(vc, m, cx, floor + 0.15f, cz,
                            A, GlowDraw.Y, lr, wd, a0, span, 24,
                            col[0], col[1], col[2], la);
                }
            }
        }

        // EMBERS: noise-driven, each spiralling upward and fading as it rises;
        // more of them the hotter the infuser.
        int embers = on ? 6 + Math.round(heat * 28f) : 3;
        for (int i = 0; i < embers; i++) {
            float life = (t * (0.18f + 0.22f * GlowDraw.noise(i, 3))
                    + GlowDraw.noise(i, 5)) % 1f;
            float ang = GlowDraw.noise(i, 7) * Mth.TWO_PI;
            float rad = 0.15f + 0.45f * GlowDraw.noise(i, 9);
            float x = cx + Mth.cos(ang + life * 2.0f) * rad * (1f - life * 0.3f);
            float z = cz + Mth.sin(ang + life * 2.0f) * rad * (1f - life * 0.3f);
            float y = floor + 0.20f + life * (1.4f + 1.2f * flame);
            GlowDraw.disc(vc, m, cam, x, y, z,
                    0.03f * (1.f - life * 0.6f), 1.0f, life < 0.5f ? 0.8f : 0.55f, 0.25f,
                    0.9f * (1f - life), 0f);
        }

        // SHOT 1 — a burst of sparks from the centre when burned changes.
        float sinceBurst = t - st.burstAt;
        if (sinceBurst >= 0 && sinceBurst < 0.7f) {
            float f = sinceBurst / 0.7f;
            for (int i = 0; i < 18; i++) {
                float ang = GlowDraw.noise(i, 11) * Mth.TWO_PI;
                float elev = (GlowDraw.noise(i, 13) - 0.3f) * 1.4f;
                float d = (0.2f + 1.2f * f) * (0.5f + GlowDraw.noise(i, 15));
                GlowDraw.disc(vc, m, cam, cx + Mth.cos(ang) * d,
                        floor + 0.40f + elev * d, cz + Mth.sin(ang) * d, 0.04f,
                        1.0f, 0.9f, 0.5f, 1f - f, 0f);
            }
        }
        // SHOT 2 — an expanding warm-gold ring when renewed changes.
        float sinceRing = t - st.ringAt;
        if (sinceRing >= 0 && sinceRing < 1.1f) {
            float f = sinceRing / 1.1f;
            GlowDraw.ring(vc, m, cx, floor + 0.5f + 0.4f * f, cz,
                    GlowDraw.X, GlowDraw.Z,
                    0.3f + 1.1f * f, 0.06f * (1f - f) + 0.02f, 0f,
                    Mth.TWO_PI, 40, 1.0f, 0.83f, 0.3f, 0.9f * (1f - f));
        }

        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(PhoenixInfuserMachine machine) {
        return true;
    }

    @Override
    public int getViewDistance() {
        return 64;
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(PhoenixInfuserMachine machine) {
        // The box reaches 24 blocks around the controller so the arcs, embers and rings outside
        // its block are not culled.
        return new AABB(machine.getBlockPos()).inflate(24);
    }
}
