/*
 * Draws the animated effect above an aether crucible multiblock while it is formed or previewed.
 * The renderer is reachable both as a GTCEu dynamic renderer and through the callback it registers
 * with FxStage. Each frame it eases a per-position work level toward 1 while the recipe logic runs
 * and blends the colours from aether toward gold by that level. It then either passes a volume
 * description to the FX_CRUCIBLE shader through FxVolume or, when that shader is null, draws a
 * glow pool, rings, motes, an orb and droplets. The WORK map carries the eased level from one
 * frame to the next.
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
import net.miterix.core.common.machine.multiblock.electric.AetherCrucibleMachine;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Molten aether/gold crucible effect.
 * <ul>
 *   <li>{@link WorldFXShaders#FX_CRUCIBLE} → {@link FxVolume}.</li>
 *   <li>Fallback (no shader) → glow pool, rings, orb and motes.</li>
 * </ul>
 */
public class CrucibleRender extends DynamicRender<AetherCrucibleMachine, CrucibleRender> {

    /**
     * Creating this singleton runs the private constructor, which is where the FxStage
     * registration happens.
     */
    public static final CrucibleRender INSTANCE = new CrucibleRender();
    private static final FxRender FX = FxHook.standard("aether_crucible", "Aether Crucible")
            .machine("phoenixcore:aether_crucible");

    /**
     * The codec has no fields, so decoding always yields INSTANCE.
     */
    public static final MapCodec<CrucibleRender> CODEC = MapCodec.unit(INSTANCE);
    public static final DynamicRenderType<AetherCrucibleMachine, CrucibleRender> TYPE =
            new DynamicRenderType<>(CODEC);

    // fade between cold vapor (aether) and molten gold while a recipe runs
    private static final float[] AETHER = {0.43f, 0.94f, 0.78f};
    /**
     * RGB components in 0..1, blended by work through lerp3.
     */
    private static final float[] GOLD = {1.0f, 0.82f, 0.29f};

    /**
     * Keyed by block position; index 0 holds the eased level and index 1 holds the effect time of
     * the last update.
     */
    private static final Map<Long, float[]> WORK = new HashMap<>();   // {amount, lastTime}

    private CrucibleRender() {
        // Registers with a range of 64.0 and forwards to render with light and overlay set to
        // zero.
        FxStage.register(AetherCrucibleMachine.class, 64.0, (c, pt, ps, buf) ->
                INSTANCE.render((AetherCrucibleMachine) c, pt, ps, buf, 0, 0));
    }

    public @NotNull DynamicRenderType<AetherCrucibleMachine, CrucibleRender> getType() { return TYPE; }

    @Override
    public boolean shouldRender(AetherCrucibleMachine machine, @NotNull Vec3 cameraPos) {
        return machine.isFormed() || FxHook.preview(machine);
    }

    @Override
    public void render(AetherCrucibleMachine machine, float partialTick, @NotNull PoseStack ps,
                       @NotNull MultiBufferSource buffer, int light, int overlay) {
        boolean preview = FxHook.preview(machine);
        if (!machine.isFormed() && !preview) return;

        // Converts ticks to seconds before FxHook.time adjusts the value, so 100 ticks plus 0.5
        // partial gives 5.025.
        float time = FxHook.time(FX, (machine.getOffsetTimer() + partialTick) / 20f);
        Vec3 c = GlowDraw.chamber(machine.getFrontFacing(), machine.getBlockPos(), 1.0, 0.0);
        // work level 0..1 eases toward 1 while a recipe is running
        float[] w = WORK.computeIfAbsent(machine.getBlockPos().asLong(), k -> new float[]{0, time});
        // The local array w survives the clear, but every other machine restarts at level 0 on its
        // next frame.
        if (WORK.size() > 64) WORK.clear();
        // Clamping dt to 0..0.2 keeps a pause or a backwards time jump from snapping the level.
        float dt = Math.min(0.2f, Math.max(0f, time - w[1])); w[1] = time;
        float target = (preview || machine.getRecipeLogic().isWorking()) ? 1f : 0f;
        // Exponential easing: from 0 toward 1 with dt 0.05, the factor is 0.09, so the level
        // becomes 0.09.
        w[0] = Mth.clamp(w[0] + (target - w[0]) * Math.min(1f, dt * 1.8f), 0f, 1f);
        float work = w[0];
        float[] hot = GlowDraw.lerp3(AETHER, GOLD, work);
        float cx = (float) c.x, cz = (float) c.z;
        // The pool surface bobs between -0.70 and -0.66.
        float pool = -0.68f + 0.02f * Mth.sin(time * 2f);

        ps.pushPose();
        FxHook.scale(FX, ps, c);
        Matrix4f pose = ps.last().pose();
        GlowDraw.Cam cam = GlowDraw.Cam.now(machine.getBlockPos());

        ShaderInstance shader = WorldFXShaders.FX_CRUCIBLE;
        if (shader != null) {
            // When the shader exists but FxStage is inactive, nothing is drawn, and the pushed
            // pose must still be popped.
            if (!FxStage.active()) { ps.popPose(); return; }
            // The low 10 bits of the position divided by 100 give a per-machine seed in 0..10.23.
            var look = new FxVolume.Look(time, FX.get("power", 1f), (machine.getBlockPos().asLong() & 0x3ffL) / 100f,
                    FxHook.tint(FX, AETHER[0], AETHER[1], AETHER[2], 1f, 0.30f, time),
                    FxHook.tint(FX, GOLD[0], GOLD[1], GOLD[2], 1f, 0.70f, time));
            FxVolume.draw(shader, pose, FX.get("detail", 1f),
                    cx, -0.05f, cz, 1.0f, 1.45f, 1.0f, FX.get("size", 1f), look,
                    new float[]{work, 1f, 0f, 0f}, new float[]{0f, 0f, 0f, 0f});
            ps.popPose();
            return;
        }

        VertexConsumer vc = FxHook.glow(FX, pose, buffer.getBuffer(GlowDraw.GLOW), c, time);
        // glowing pool of molten metal
        GlowDraw.flatDisc(vc, pose, cx, pool, cz, 0.55f, hot[0], hot[1], hot[2], 0.55f + 0.3f * work, 0.2f);

        // concentric heat-shockwave rings radiating from the pool surface
        for (int i = 0; i < 3; i++) {
            // Each ring's phase loops every 2 seconds and is offset by a third, growing from
            // radius 0.10 to 0.55 while alpha falls from 0.5 to 0.
            float rt = (time * 0.5f + i / 3f) % 1f;
            GlowDraw.ring(vc, pose, cx, pool + 0.01f, cz, GlowDraw.X, GlowDraw.Z,
                    0.10f + 0.45f * rt, 0.03f, 0f, (float) (Math.PI * 2), 24, 1f, 1f, 0.95f, 0.5f * (1f - rt));
        }
        // rising vapor motes — each drifts inward and fades as it climbs
        for (int i = 0; i < 7; i++) {
            // Motes climb faster as work rises, and the 0.173 offset staggers their phases.
            float t = (time * (0.25f + 0.3f * work) + i * 0.173f) % 1f;
            float ang = i * 2.399f;
            // The radius shrinks to 60% at the top of the climb.
            float rr = 0.30f * (1f - t * 0.4f);
            float px = cx + Mth.cos(ang) * rr;
            float pz = cz + Mth.sin(ang) * rr;
            float py = pool + t * 1.6f;
            GlowDraw.disc(vc, pose, cam, px, py, pz, 0.03f + 0.02f * Mth.sin(i), 1f, 1f, 0.95f, 0.8f * (1f - t), 0f);
        }
        // the orb itself — halo in the metal's tint around a white-hot core
        float oy = 0.55f + 0.06f * Mth.sin(time * 1.7f);
        // The radius goes from 0.20 at idle to 0.30 at full work, plus a wobble; the halo is three
        // times as wide.
        float r = 0.20f + 0.10f * work + 0.02f * Mth.sin(time * 5f);
        GlowDraw.disc(vc, pose, cam, cx, oy, cz, r * 3f, hot[0], hot[1], hot[2], 0.22f + 0.2f * work, 0f);
        GlowDraw.disc(vc, pose, cam, cx, oy, cz, r, 1f, 1f, 1f, 0.9f, 0.35f);

        // orbiting molten droplets — count scales with work
        int drops = 6 + Math.round(8f * work);
        // There are 6 drops at idle and 14 at full work; at work 0.5 there are 10.
        for (int i = 0; i < drops; i++) {
            // Drops are spaced 2π/drops apart around the orbit.
            float f = time * (0.8f + 0.7f * work) + i * (float) (Math.PI * 2) / drops;
            float rad = 0.38f + 0.12f * Mth.sin(i * 1.7f + time);
            float y = oy + Mth.sin(f * 2f + i) * 0.35f;
            // Scaling z by 0.9 makes the orbit slightly elliptical.
            GlowDraw.disc(vc, pose, cam, cx + Mth.cos(f) * rad, y, cz + Mth.sin(f) * rad * 0.9f,
                    0.04f, hot[0], hot[1], hot[2], 0.9f, 0f);
        }
        ps.popPose();
    }

    /**
     * The effect keeps drawing even when the block itself is off screen.
     */
    @Override
    public boolean shouldRenderOffScreen(AetherCrucibleMachine machine) { return true; }

    public int getViewDistance() { return 64; }

    @Override
    public @NotNull AABB getRenderBoundingBox(AetherCrucibleMachine m) {
        // Inflating by 16 on every side gives a 33-block cube.
        return new AABB(m.getBlockPos()).inflate(16);
    }
}
