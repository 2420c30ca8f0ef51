/*
 * Draws the Sculk Cortex effect using a cache of vein paths keyed by block position. state(key)
 * builds VEINS random walks on the six chamber walls once, seeded from the position, and render
 * reuses them each frame. render also tracks the digested count in that State to start a pulse. It
 * then either passes level, hunger, starvation, engrams and pulse progress to the volume shader,
 * or draws veins, synapse discs and a pulse bead as glow geometry. The singleton registers with
 * FxStage on construction, and the volume is drawn only while that stage is active.
 */
package net.miterix.core.client.renderer.machine;

import com.gregtechceu.gtceu.client.renderer.machine.DynamicRender;
import com.gregtechceu.gtceu.client.renderer.machine.DynamicRenderType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.client.fx.FxHook;
import net.miterix.core.client.fx.FxRender;
import net.miterix.core.client.fx.FxStage;
import net.miterix.core.client.worldfx.WorldFXShaders;
import net.miterix.core.common.machine.multiblock.cortex.SculkCortexMachine;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * The Sculk Cortex: veins wander across the chamber walls, more of them with
 * each cortex level, each with a charge travelling along it. Hunger dims the
 * network; starving turns it red and flickering. Every engram adds a synaptic
 * node, and a change in the digested count fires a pulse down a vein.
 */
public class SculkCortexRender extends DynamicRender<SculkCortexMachine, SculkCortexRender> {

    public static final SculkCortexRender INSTANCE = new SculkCortexRender();
    private static final FxRender FX = FxHook.standard("sculk_cortex", "Sculk Cortex").machine("phoenixcore:sculk_cortex");
    public static final MapCodec<SculkCortexRender> CODEC = MapCodec.unit(INSTANCE);
    public static final DynamicRenderType<SculkCortexMachine, SculkCortexRender> TYPE = new DynamicRenderType<>(CODEC);

    /**
     * 72 veins cycle over six walls, 12 per wall; 9 points make 8 ribbon segments per vein.
     */
    private static final int VEINS = 72;
    private static final int POINTS = 9;
    private static final float HALF = 1.53f; // distance of the vein walls from the centre

    /**
     * Mutable per-position state: the vein shapes plus the pulse bookkeeping that render updates
     * every frame.
     */
    private static final class State {
        final float[][][] veins = new float[VEINS][POINTS][3]; // relative points
        /**
         * -1 marks "not yet seen", so the first frame records the count without firing a pulse.
         */
        int lastDigested = -1;
        /**
         * -10 puts any pulse far in the past, so none shows at start.
         */
        float pulseAt = -10f;
        int pulseVein;
    }

    /**
     * Keyed by BlockPos.asLong.
     */
    private static final Map<Long, State> STATES = new HashMap<>();

    private SculkCortexRender() {
        FxStage.register(SculkCortexMachine.class, 64,
                (m, partial, ps, buf) -> INSTANCE.render((SculkCortexMachine) m, partial, ps, buf, 0, 0));
    }

    @NotNull
    public DynamicRenderType<SculkCortexMachine, SculkCortexRender> getType() {
        return TYPE;
    }

    @Override
    public boolean shouldRender(SculkCortexMachine machine, @NotNull Vec3 cameraPos) {
        return machine.isFormed() || FxHook.preview(machine);
    }

    /**
     * Returns the cached state or builds one. Clearing the map loses every entry, but vein shapes
     * come back identical from the same seed; only lastDigested and the pulse restart.
     */
    private static State state(long key) {
        State s = STATES.get(key);
        if (s != null) return s;
        s = new State();
        // The seed depends only on the position, so the same machine always gets the same veins.
        Random r = new Random(key * 31L + 7);
        // walk each vein across one of the six chamber walls
        float[][] wallN = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
        // wallA and wallB are the two in-plane axes for the matching wall normal in wallN.
        float[][] wallA = {{0, 1, 0}, {0, 1, 0}, {1, 0, 0}, {1, 0, 0}, {1, 0, 0}, {1, 0, 0}};
        float[][] wallB = {{0, 0, 1}, {0, 0, 1}, {0, 0, 1}, {0, 0, 1}, {0, 1, 0}, {0, 1, 0}};
        for (int vIdx = 0; vIdx < VEINS; vIdx++) {
            // Faces cycle by index, so the first six veins cover all six walls once; that is the 6
            // shown at level 0.
            int face = vIdx % 6;
            // Starting coordinates lie within ±1.3 on the wall.
            float u = (r.nextFloat() - 0.5f) * 2.6f, w = (r.nextFloat() - 0.5f) * 2.6f;
            float ang = r.nextFloat() * Mth.TWO_PI;
            for (int k = 0; k < POINTS; k++) {
                for (int d = 0; d < 3; d++)
                    s.veins[vIdx][k][d] = wallN[face][d] * HALF + wallA[face][d] * u + wallB[face][d] * w;
                ang += (r.nextFloat() - 0.5f) * 1.3f; // wander
                // Each step moves 0.36 along a slowly turning heading and is clamped to ±1.45, so
                // veins stay on their wall.
                u = Mth.clamp(u + Mth.cos(ang) * 0.36f, -1.45f, 1.45f);
                w = Mth.clamp(w + Mth.sin(ang) * 0.36f, -1.45f, 1.45f);
            }
        }
        STATES.put(key, s);
        // Once more than 64 positions are cached, the whole map is dropped, including this entry;
        // the returned state still serves this frame.
        if (STATES.size() > 64) STATES.clear();
        return s;
    }

    @Override
    public void render(SculkCortexMachine machine, float partialTick, @NotNull PoseStack poseStack,
                       @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        boolean pv = FxHook.preview(machine);
        if (!machine.isFormed() && !pv) return;
        float t = FxHook.time(FX, (machine.getOffsetTimer() + partialTick) / 20f);

        Vec3 c = GlowDraw.chamber(machine.getFrontFacing(), machine.getBlockPos(), 2.0D, 2.5D);
        State s = state(machine.getBlockPos().asLong());

        boolean on = machine.lit() || pv;
        boolean starving = machine.starving();
        // Hunger is a percentage; when on, dim runs from 0.55 at 0 to 1 at 100, and when off it is
        // 0.18.
        float fed = (float) (machine.hunger() / 100d);
        int level = machine.level();
        // Each level adds 8 veins: level 3 shows 30, and level 9 would give 78, capped at 72.
        int shown = Math.min(VEINS, 6 + level * 8); // veins shown grow with level
        int nodes = machine.engramCount();

        // pulse when the digested count changes
        if (s.lastDigested >= 0 && machine.digested() != s.lastDigested) {
            s.pulseAt = t;
            s.pulseVein = (int) (t * 31f) % VEINS;
        }
        // Updated before the path split, so the shader path also tracks changes.
        s.lastDigested = machine.digested();

        float[] base = starving ? new float[] {1.0f, 0.35f, 0.35f} : new float[] {0.21f, 0.79f, 0.91f};
        float dim = on ? (0.55f + 0.45f * fed) : 0.18f;

        poseStack.pushPose();
        FxHook.scale(FX, poseStack, c);
        Matrix4f m = poseStack.last().pose();
        GlowDraw.Cam cam = GlowDraw.Cam.now(machine.getBlockPos());
        float cx = (float) c.x, cy = (float) c.y, cz = (float) c.z;

        // Shader path: the network drawn as a volume.
        ShaderInstance sh = WorldFXShaders.FX_CORTEX;
        if (sh != null) {
            // With the shader loaded, the ordinary pass draws nothing; only the staged pass does.
            if (!FxStage.active()) { poseStack.popPose(); return; }
            float since = t - s.pulseAt;
            FxVolume.Look look = new FxVolume.Look(t, FX.get("power", 1.0f),
                    (machine.getBlockPos().asLong() & 1023L) / 100f,
                    FxHook.tint(FX, base[0], base[1], base[2], 1.0f, 0.3f, t),
                    FxHook.tint(FX, 0.85f, 1.0f, 1.0f, 1.0f, 0.7f, t));
            // Extra parameters: dim, a starving flag and the vein fraction (shown-6)/66, so 6 maps
            // to 0 and 72 to 1. Then pulse progress since/1.6 in 0..1, or -1 when there is none,
            // and the engram fraction, which saturates at 12.
            FxVolume.draw(sh, m, FX.get("detail", 1.0f), cx, cy, cz,
                    1.8f, 1.8f, 1.8f,
                    FX.get("size", 1.0f), look,
                    new float[] {dim, starving ? 1f : 0f, (shown - 6f) / 66f, 0f},
                    new float[] {on && since >= 0f && since < 1.6f ? since / 1.6f : -1f,
                            Math.min(1f, nodes / 12f), 0f, 0f});
            poseStack.popPose();
            return;
        }
        VertexConsumer vc = FxHook.glow(FX, m, buffer.getBuffer(GlowDraw.GLOW), c, t);

        // dendrite veins
        for (int i = 0; i < shown; i++) {
            float[][] pts = s.veins[i];
            // travelling charge marker
            float travel = (t * 0.45f + i * 0.137f) % 1f;
            for (int k = 0; k < POINTS - 1; k++) {
                // Segment midpoint as a fraction of the vein: segment 0 is at 0.0625, segment 7 at
                // 0.9375.
                float along = (k + 0.5f) / (POINTS - 1);
                // Brightness falls to zero beyond about 0.31 of the vein from the charge, and it
                // does not wrap around the ends.
                float near = 1f - Math.min(1f, Math.abs(along - travel) * 3.2f);
                // Starving flicker swings between 0.1 and 1, phased per vein.
                float flicker = starving ? (0.55f + 0.45f * Mth.sin(t * 9f + i)) : 1f;
                float a = (0.22f + 0.5f * near) * dim * flicker;
                GlowDraw.ribbon(vc, m, cam,
                        cx + pts[k][0], cy + pts[k][1], cz + pts[k][2],
                        cx + pts[k + 1][0], cy + pts[k + 1][1], cz + pts[k + 1][2],
                        0.05f, 0.05f, base[0], base[1], base[2], a, a);
            }
        }
        // engram synapses
        for (int n = 0; n < Math.min(nodes, shown); n++) {
            float[] p = s.veins[n][POINTS / 2];
            float tw = 0.7f + 0.3f * Mth.sin(t * 2.2f + n);
            GlowDraw.disc(vc, m, cam, cx + p[0], cy + p[1], cz + p[2], 0.11f, 0.85f, 1f, 1f, 0.85f * dim * tw, 0f);
        }
        // pulse: a bright bead sweeping down a vein
        float since = t - s.pulseAt;
        if (since >= 0f && since < 2.2f && on) {
            // A pulse lasts 2.2 s in 0.7 s stages: three full stages, then a partial fourth from
            // 2.1 s. Each stage jumps 5 veins further and sweeps u from 0 to 1 along it.
            int stage = (int) (since / 0.7f);
            float u = (since - stage * 0.7f) / 0.7f;
            float[][] pts = s.veins[(s.pulseVein + stage * 5) % Math.max(1, shown)];
            float fp = u * (POINTS - 1);
            // k is capped at 7, so at u = 1 the bead sits on the last point and k+1 stays in
            // range.
            int k = Math.min(POINTS - 2, (int) fp);
            float f = fp - k;
            float px = Mth.lerp(f, pts[k][0], pts[k + 1][0]);
            float py = Mth.lerp(f, pts[k][1], pts[k + 1][1]);
            float pz = Mth.lerp(f, pts[k][2], pts[k + 1][2]);
            GlowDraw.disc(vc, m, cam, cx + px, cy + py, cz + pz, 0.2f, 1f, 1f, 1f, 0.9f, 0f);
        }

        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(SculkCortexMachine m) {
        return true;
    }

    public int getViewDistance() {
        // Sets the view distance to 64.
        return 64;
    }

    @NotNull
    @Override
    public AABB getRenderBoundingBox(SculkCortexMachine m) {
        // The box is inflated 24 blocks on every side of the controller, covering the whole
        // chamber network.
        return new AABB(m.getBlockPos()).inflate(24.0);
    }
}
