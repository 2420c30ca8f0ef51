package net.miterix.core.client.renderer.phoenix;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.miterix.core.client.fx.FxHook;
import net.miterix.core.client.fx.FxRender;
import net.miterix.core.client.renderer.machine.FxVolume;
import net.miterix.core.common.machine.multiblock.forge.PhoenixForgeMachine;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The Phoenix Forge phoenix (fired by {@link net.miterix.core.common.machine.multiblock.forge.PhoenixForgeMachine}),
 * drawn over each formed Forge either as a model-built glow or through the WorldFX volume shader,
 * growing in after every phase change.
 */
@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
public final class PhoenixForgeWorldRenderer {

    private PhoenixForgeWorldRenderer() {
    }

    /** Additive, color-only triangles for the halos and the model-built phoenix. */
    private static final class Types extends RenderType {

        private Types(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
        }

        /**
         * COLOR_WRITE leaves depth unwritten, so overlapping additive glows never hide each other.
         * LEQUAL still hides them behind terrain, and NO_CULL draws both faces.
         */
        static final RenderType GLOW = create("phoenixcore_phoenix_glow",
                DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.TRIANGLES, 65536, false, false,
                RenderType.CompositeState.builder()
                        .setShaderState(POSITION_COLOR_SHADER)
                        .setTransparencyState(LIGHTNING_TRANSPARENCY)
                        .setWriteMaskState(COLOR_WRITE)
                        .setCullState(NO_CULL)
                        .setDepthTestState(LEQUAL_DEPTH_TEST)
                        .createCompositeState(false));
    }

    // --- tunable parameters of the effect ---

    private static final FxRender FX = FxRender.builder("phoenix_forge", "Phoenix Forge phoenix")
            .param("speed", 0f, 10f, "how fast it animates, 1 being as it is")
            .param("size", 0.1f, 4f, "how big it is, 1 being as it is")
            .param("power", 0f, 4f, "how bright it is, 1 being as it is")
            .param("detail", 0.3f, 1f, "how many steps the 3D shader takes: lower is faster")
            .param("classic", 0f, 1f, "1 draws the model-built phoenix, as it is unless set; 0 draws the shader one")
            .build()
            // the spawner puts a timed test phoenix down at the player
            .spawner(PhoenixForgeWorldRenderer::spawnPreview);

    // ---------------- test-preview phoenix -------------

    private record Preview(double x, double y, double z, Direction front, long until) {}

    private static volatile Preview preview;

    private static String spawnPreview(int seconds) {
        var player = net.minecraft.client.Minecraft.getInstance().player;
        if (player == null) {
            return "not in a world";
        }
        preview = new Preview(player.getX(), player.getY(), player.getZ(), player.getDirection(),
                System.currentTimeMillis() + seconds * 1000L);
        return "Phoenix put down for " + seconds + " seconds, flying the way you face. /pftfx clear takes it away.";
    }

    /** Clearing effects takes the test phoenix away too. */
    public static void clearPreview() {
        preview = null;
    }

    private static final double RANGE = 320;
    private static final float SCALE = 5.2f;

    private static final java.util.Set<PhoenixForgeMachine> FORGES = new java.util.LinkedHashSet<>();
    /** Per Forge: the phase last seen and when it last changed (drives the grow-in). */
    private static final java.util.Map<PhoenixForgeMachine, long[]> PHASE_CHANGE = new java.util.IdentityHashMap<>();

    public static synchronized void add(PhoenixForgeMachine forge) {
        FORGES.add(forge);
    }

    public static synchronized void remove(PhoenixForgeMachine forge) {
        FORGES.remove(forge);
        // Dropping the phase record means a Forge added again starts fully drawn, with no grow-in.
        PHASE_CHANGE.remove(forge);
    }

    /**
     * Returns a copy taken under the lock, so the render loop iterates a snapshot while add and
     * remove still work.
     */
    private static synchronized java.util.List<PhoenixForgeMachine> all() {
        return new java.util.ArrayList<>(FORGES);
    }

    /** The set is static, so a disconnect empties it by hand. */
    @SubscribeEvent
    public static void onLogout(net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut event) {
        // Locks on the class, the same monitor the static synchronized methods use.
        synchronized (PhoenixForgeWorldRenderer.class) {
            FORGES.clear();
            PHASE_CHANGE.clear();
        }
    }

    /** Seconds since this Forge's phase last changed; a fresh entry (no change) means fully drawn. */
    private static synchronized float sincePhaseChange(PhoenixForgeMachine forge, int phase) {
        // A new entry is backdated by 60 seconds, so a Forge first seen mid-phase gives since ≥ 60
        // and draws fully grown. Only a real phase change restarts the seven-second grow-in.
        var last = PHASE_CHANGE.computeIfAbsent(forge,
                f -> new long[] {phase, System.nanoTime() - 60_000_000_000L});
        if (last[0] != phase) {
            last[0] = phase;
            last[1] = System.nanoTime();
        }
        return (System.nanoTime() - last[1]) / 1_000_000_000f;
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        var stage = event.getStage();
        if (stage != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES
                && stage != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        var mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        var camera = event.getCamera().getPosition();
        var buffers = mc.renderBuffers().bufferSource();
        boolean drew = false;
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Game ticks plus the partial tick, in seconds, so motion stays smooth between ticks.
        float clock = FxHook.time(FX, (mc.level.getGameTime() + partial) / 20f);
        var shader = net.miterix.core.client.worldfx.WorldFXShaders.FX_PHOENIX;
        // classic (1.0) keeps the model-built phoenix as it is; anything below draws the shader field
        boolean useShader = shader != null && FX.get("classic", 1f) < 0.5f;

        // SHADER path -> two passes: the first stage only captures the scene depth,
        // the phoenix itself is drawn after the translucent blocks.
        if (useShader && stage == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
            if (!all().isEmpty() || preview != null) {
                net.miterix.core.client.fx.SceneDepth.capture();
            }
            return;
        }
        // The model path draws only at AFTER_BLOCK_ENTITIES. Otherwise it would be drawn twice
        // each frame, once per handled stage.
        if (!useShader && stage != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
            return;
        }
        // the shader gets this stage's matrices; the returned action puts the previous ones back
        Runnable restore = useShader
                ? net.miterix.core.client.renderer.machine.FxVolume
                        .stageMatrices(new org.joml.Matrix4f(event.getModelViewMatrix()), event.getProjectionMatrix())
                : null;
        if (useShader) {
            // let the shader scale its cost to the frame rate
            net.miterix.core.client.renderer.machine.FxVolume.adapt(mc.getFps());
        }
        for (PhoenixForgeMachine forge : all()) {
            // Skips Forges still registered from another level.
            if (!forge.isFormed() || forge.getLevel() != mc.level) {
                continue;
            }
            int phase = forge.getPhoenixPhase();
            // Phase 1 shows the ember only, and phase 2 and above show the bird.
            if (phase <= 0) {
                continue; // no phoenix in this phase
            }
            var pos = forge.getBlockPos();
            // Compared squared to avoid a square root: 320² = 102400.
            if (pos.distToCenterSqr(camera) > RANGE * RANGE) {
                continue;
            }
            // the phoenix hovers over the block five behind the controller
            var front = forge.getFrontFacing();
            var target = pos.relative(front.getOpposite(), 5);
            // frustum test against a box covering the phoenix's reach (radius 16, height 24)
            var bounds = new net.minecraft.world.phys.AABB(target)
                    .inflate(16, 0, 16)
                    .expandTowards(0, 24, 0);
            if (!event.getFrustum().isVisible(bounds)) {
                continue;
            }
            float since = sincePhaseChange(forge, phase);
            var ps = event.getPoseStack();
            ps.pushPose();
            // The pose stack is camera-relative. The +0.5 centers on the block in x and z, and y
            // sits at the block's floor.
            ps.translate(target.getX() + 0.5 - camera.x, target.getY() - camera.y, target.getZ() + 0.5 - camera.z);
            var m = ps.last().pose();
            VertexConsumer vc = buffers.getBuffer(Types.GLOW);
            var left = event.getCamera().getLeftVector();
            var up = event.getCamera().getUpVector();
            if (useShader) {
                drawWithShader(shader, m, phase, front, clock, since);
            } else if (phase == 1) {
                drawEmber(vc, m, left, up, clock, 12.5f); // phase 1 shows only the seed ember
            } else {
                drawPhoenix(vc, m, left, up, front, clock, since);
            }
            ps.popPose();
            drew = true;
        }
        // test phoenix standing where it was spawned - always fully grown
        var spawned = preview;
        if (spawned != null) {
            if (System.currentTimeMillis() > spawned.until()) {
                preview = null;
            } else {
                var ps = event.getPoseStack();
                ps.pushPose();
                ps.translate(spawned.x() - camera.x, spawned.y() - camera.y, spawned.z() - camera.z);
                var m = ps.last().pose();
                if (useShader) {
                    // since = 100 clamps rise to 1 and phase 2 picks the full bird, so the preview
                    // is always fully grown.
                    drawWithShader(shader, m, 2, spawned.front(), clock, 100f);
                } else {
                    drawPhoenix(buffers.getBuffer(Types.GLOW), m, event.getCamera().getLeftVector(),
                            event.getCamera().getUpVector(), spawned.front(), clock, 100f);
                }
                ps.popPose();
                drew = true;
            }
        }
        // The earlier matrices are restored before depth release and the batch flush.
        if (restore != null) {
            restore.run();
        }
        if (useShader) {
            net.miterix.core.client.fx.SceneDepth.release();
        }
        if (drew) {
            // All halos and triangles of every Forge share GLOW and are flushed once, only if
            // something was queued.
            buffers.endBatch(Types.GLOW);
        }
    }

    /** One box per phoenix carrying the WorldFX volume shader. The body grows in over seven seconds
     *  after its Forge phase changed, then stays fully formed. */
    private static void drawWithShader(net.minecraft.client.renderer.ShaderInstance shader,
                                       org.joml.Matrix4f m, int phase, net.minecraft.core.Direction front,
                                       float t, float since) {
        // Growth over seven seconds, for example since = 1.75 gives rise 0.25 and eased 0.156, and
        // since = 3.5 gives 0.5 and 0.5.
        float rise = net.minecraft.util.Mth.clamp(since / 7f, 0f, 1f);
        float eased = rise * rise * (3f - 2f * rise); // smoothstep: the growth eases in and out
        // "size" from the test command multiplies the whole box around its anchor
        float size = FX.get("size", 1f);
        // Phase 1 is always full size. Later phases grow from 0.2 × 5.2 = 1.04 to 5.2, times
        // "size".
        float scale = (phase == 1 ? SCALE : SCALE * (0.2f + 0.8f * eased)) * size;
        // The body rises from 11 to 14 blocks as it grows, with a ±0.45 bob. Phase 1 floats fixed
        // at 12.5.
        float heightAgl = phase == 1 ? 12.5f : 11f + 3f * eased + 0.45f * net.minecraft.util.Mth.sin(t * 2.2f);
        // the heading weaves slowly about the facing
        float yaw = 0.14f * net.minecraft.util.Mth.sin(t * 0.35f);
        float cs = net.minecraft.util.Mth.cos(yaw), sn = net.minecraft.util.Mth.sin(yaw);
        // Rotates the facing step vector by yaw (±0.14 rad) in the XZ plane.
        float dirX = front.getStepX() * cs - front.getStepZ() * sn;
        float dirZ = front.getStepX() * sn + front.getStepZ() * cs;
        // the box center sits a little behind the anchor along the heading
        float cx = dirX * -0.55f * scale;
        float cz = dirZ * -0.55f * scale;
        float cy = heightAgl + 0.2f * scale;
        FxVolume.Look look = new FxVolume.Look(t, FX.get("power", 1f), 3.7f,
                FxHook.tint(FX, 1f, 0.76f, 0.29f, 1f, 0.30f, t), FxHook.tint(FX, 1f, 0.957f, 0.847f, 1f, 0.70f, t));
        // "detail" from the test command scales the shader's step budget
        FxVolume.draw(shader, m, FX.get("detail", 1f), cx, cy, cz,
                2.3f * scale, 1.5f * scale, 2.3f * scale, scale, look,
                new float[]{net.minecraft.util.Mth.clamp(0.4f + 0.6f * eased, 0f, 1f),
                        0f, phase == 1 ? 0f : 1f, eased},
                new float[]{dirX, dirZ, 0f, 0f});
    }

    // ---------------- the model-built phoenix ----------------

    /** The seed ember: hot halos plus nine orbiting sparks. */
    private static void drawEmber(VertexConsumer vc, Matrix4f m, Vector3f left, Vector3f up,
                                   float t, float height) {
        // The pulse swings between 0.70 and 1.00.
        float pulse = 0.85f + 0.15f * net.minecraft.util.Mth.sin(t * 3f);
        halo(vc, m, left, up, 0, height, 0, 2.6f * pulse, 0xFFB040, 0.18f);
        halo(vc, m, left, up, 0, height, 0, 1.3f * pulse, 0xFFE0A0, 0.4f);
        halo(vc, m, left, up, 0, height, 0, 0.55f, 0xFFFFFF, 0.8f);
        for (int i = 0; i < 9; i++) {
            // Each spark has its own angular speed (0.6 to 1.4) and starting angle.
            float a = t * (0.6f + 0.1f * i) + i * 0.7f;
            // Orbit radius wanders between 0.9 and 2.3.
            float r = 1.6f + 0.7f * net.minecraft.util.Mth.sin(t + i);
            halo(vc, m, left, up, net.minecraft.util.Mth.cos(a) * r,
                    height + net.minecraft.util.Mth.sin(a * 1.3f) * 0.8f,
                    net.minecraft.util.Mth.sin(a) * r, 0.17f, 0xFFD060, 0.85f);
        }
    }

    /** The phoenix built solid: glow halos, the shared model, then falling embers. */
    private static void drawPhoenix(VertexConsumer vc, Matrix4f m, Vector3f left, Vector3f up,
                                     Direction front, float t, float since) {
        // GROWTH 0->1 eased in: the phase-change cue. 1.0 (a fresh entry) reads as fully drawn.
        float rise = net.minecraft.util.Mth.clamp(since / 7f, 0f, 1f);
        float eased = rise * rise * (3f - 2f * rise);
        float scale = SCALE * (0.2f + 0.8f * eased); // grows in from a spark to full size
        float heightAgl = 11f + 3f * eased + 0.45f * net.minecraft.util.Mth.sin(t * 2.2f);
        float fx = front.getStepX();
        float fz = front.getStepZ();
        // slow yaw weave plus a gentle wing roll
        float yaw = 0.14f * net.minecraft.util.Mth.sin(t * 0.35f);
        float cs = net.minecraft.util.Mth.cos(yaw), sn = net.minecraft.util.Mth.sin(yaw);
        float dirX = fx * cs - fz * sn, dirZ = fx * sn + fz * cs;
        // Heading turned 90° in XZ, giving the wing-span axis.
        float rightX = -dirZ, rightZ = dirX;
        float roll = 0.08f * net.minecraft.util.Mth.cos(t * 2.2f);
        // the glow first (big soft halos under the body)
        halo(vc, m, left, up, 0, heightAgl, 0, 6.5f * scale / SCALE, 0xFF9A30, 0.07f * (0.3f + eased));
        halo(vc, m, left, up, 0, heightAgl, 0, 3.2f * scale / SCALE, 0xFFD890, 0.12f * (0.3f + eased));
        // the shared phoenix model, placed into the world triangle by triangle
        float s = scale, h = heightAgl;
        PhoenixModel.Sink tri = (ax, ay, az, ac, bx, by, bz, bc, cx, cy, cz, cc) -> {
            float[] a = place(ax, ay, az, roll, s, h, rightX, rightZ, dirX, dirZ);
            float[] b = place(bx, by, bz, roll, s, h, rightX, rightZ, dirX, dirZ);
            float[] c = place(cx, cy, cz, roll, s, h, rightX, rightZ, dirX, dirZ);
            vc.addVertex(m, a[0], a[1], a[2]).setColor(ac);
            vc.addVertex(m, b[0], b[1], b[2]).setColor(bc);
            vc.addVertex(m, c[0], c[1], c[2]).setColor(cc);
        };
        // same brightness ramp as the shader path
        PhoenixModel.build(tri, t, net.minecraft.util.Mth.clamp(0.4f + 0.6f * eased, 0f, 1f));
        // embers dropping from the wings
        for (int i = 0; i < 26; i++) {
            // Each ember loops life through [0,1) at its own rate (0.35 to 0.55) and offset.
            float life = (t * (0.35f + 0.05f * (i % 5)) + i * 0.137f) % 1f;
            float side = (i % 2 == 0) ? 1f : -1f;
            // Span distance 2.2 to 6.8 before growth scaling. wz puts the ember 0.6 to 3.1 behind.
            float spread = 2.2f + 4.6f * ((i * 0.37f) % 1f);
            float wx = side * spread * scale / SCALE, wz = -0.6f - 2.5f * ((i * 0.53f) % 1f);
            float ox = rightX * wx + dirX * wz, oz = rightZ * wx + dirZ * wz;
            // An ember falls up to 6 blocks (scaled) over its life, shrinking and fading to
            // nothing.
            halo(vc, m, left, up, ox, heightAgl - 0.4f - life * 6f * scale / SCALE, oz,
                    0.13f * (1f - life), 0xFFC050, 0.9f * (1f - life));
        }
    }

    /** Body point (x=span, y=height, z=depth) to WORLD: roll, scale, then the heading axes. */
    private static float[] place(float x, float y, float z, float roll, float scale, float height,
                                  float rightX, float rightZ, float dirX, float dirZ) {
        float cr = net.minecraft.util.Mth.cos(roll), sr = net.minecraft.util.Mth.sin(roll);
        // Roll tilts the span axis into height before scaling.
        float rx = x * cr - y * sr;
        float ry = x * sr + y * cr;
        // Height is added after scaling, so the anchor height is not scaled.
        return new float[]{
                (rightX * rx + dirX * z) * scale,
                height + ry * scale,
                (rightZ * rx + dirZ * z) * scale
        };
    }

    /** A flat glow disc facing the camera: a hot center fading to the color's edge. */
    private static void halo(VertexConsumer vc, Matrix4f m, Vector3f left, Vector3f up,
                              float x, float y, float z, float r, int rgb, float alpha) {
        // The alpha goes in the top byte, so alpha should stay within 0..1 (0.9 gives 229). The
        // outer color keeps alpha 0, so each disc fades to transparent at its rim. The rgb mask
        // stops high bits from spilling into the alpha.
        int inner = ((int) (alpha * 255) << 24) | (rgb & 0xFFFFFF);
        int outer = rgb & 0xFFFFFF;
        // 14 segments give 14 triangles (42 vertices) per halo.
        final int n = 14;
        for (int i = 0; i < n; i++) {
            float a0 = net.minecraft.util.Mth.TWO_PI * i / n;
            float a1 = net.minecraft.util.Mth.TWO_PI * (i + 1) / n;
            float c0 = net.minecraft.util.Mth.cos(a0) * r, s0 = net.minecraft.util.Mth.sin(a0) * r;
            float c1 = net.minecraft.util.Mth.cos(a1) * r, s1 = net.minecraft.util.Mth.sin(a1) * r;
            vc.addVertex(m, x, y, z).setColor(inner);
            // Offsets along -left and up keep the disc facing the camera.
            vc.addVertex(m, x - left.x * c0 + up.x * s0, y - left.y * c0 + up.y * s0, z - left.z * c0 + up.z * s0)
                    .setColor(outer);
            vc.addVertex(m, x - left.x * c1 + up.x * s1, y - left.y * c1 + up.y * s1, z - left.z * c1 + up.z * s1)
                    .setColor(outer);
        }
    }
}
