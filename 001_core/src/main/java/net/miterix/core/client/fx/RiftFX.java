/*
 * Furnaces register through add and unregister through remove, and both the render and camera
 * handlers read the shared TRACKED set. Each frame, onRender filters tracked machines to active
 * ones in the current level. It places each rift 20 blocks in front of and 2.5 above the
 * controller, eases its growth in SHOWN, and projects it to screen space to cull and size it.
 * Survivors get the rift shader with per-machine uniforms on a camera-facing quad. onFov and
 * onCamera share shake(), which uses each machine's raw growth rather than the eased value.
 * Logging out empties both collections.
 */
package net.miterix.core.client.fx;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.miterix.core.common.machine.multiblock.electric.HighPressurePlasmaArcFurnaceMachine;

import org.joml.Matrix4f;

/**
 * Rift distortion drawn in front of active plasma arc furnaces, one shader
 * quad per visible rift, plus camera shake and an FOV punch near them.
 * No-ops when the shader is missing.
 */
@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
public final class RiftFX {

    private RiftFX() {}

    /**
     * A concurrent set, so the handlers can iterate while add or remove runs on another thread
     * without a ConcurrentModificationException.
     */
    private static final Set<HighPressurePlasmaArcFurnaceMachine> TRACKED =
            ConcurrentHashMap.newKeySet();

    public static void add(HighPressurePlasmaArcFurnaceMachine m) { TRACKED.add(m); }

    /**
     * Dropping the eased value means a re-added machine grows in from 0 again.
     */
    public static void remove(HighPressurePlasmaArcFurnaceMachine m) {
        TRACKED.remove(m);
        synchronized (SHOWN) { SHOWN.remove(m); }
    }

    /**
     * Prevents machines from the previous session being iterated or kept in SHOWN after leaving.
     */
    @SubscribeEvent
    public static void onLogout(net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingOut event) {
        TRACKED.clear();
        synchronized (SHOWN) { SHOWN.clear(); }
    }

    /**
     * True once the rift shader is loaded; onRender performs the same null check on its own.
     */
    public static boolean ready() { return net.miterix.core.client.worldfx.WorldFXShaders.FX_RIFT != null; }

    /**
     * RGB in 0..1, used when the fx settings give neither a colour nor a theme.
     */
    static final float[] BLUE = {0.35f, 0.62f, 1.0f};
    static final float[] WHITE = {0.88f, 0.95f, 1.0f};

    /** Preview always shows the rift; otherwise it needs a formed machine with a normal shield. */
    public static boolean active(HighPressurePlasmaArcFurnaceMachine m) {
        return net.miterix.core.client.fx.FxHook.preview(m)
                || (m.isFormed() && m.getShieldType() == net.miterix.core.common.machine.multiblock.Shield.ShieldTypes.NORMAL);
    }

    /**
     * Example: a controller at (100, 64, 200) facing NORTH gives (100.5, 66.5, 180.5). UP or DOWN
     * facing leaves x and z at the block centre.
     */
    public static net.minecraft.world.phys.Vec3 centre(HighPressurePlasmaArcFurnaceMachine m) {
        double x = m.getBlockPos().getX() + 0.5,
                y = m.getBlockPos().getY() + 2.5,
                z = m.getBlockPos().getZ() + 0.5;
        switch (m.getFrontFacing()) {
            case NORTH -> z -= 20.0;
            case SOUTH -> z += 20.0;
            case WEST -> x -= 20.0;
            case EAST -> x += 20.0;
            default -> {
            }
        }
        return new net.minecraft.world.phys.Vec3(x, y, z);
    }

    /** Eased rift growth shown per machine. */
    private static final java.util.Map<HighPressurePlasmaArcFurnaceMachine, Float> SHOWN =
            new java.util.WeakHashMap<>();

    /**
     * Preview eases toward 0.7; otherwise the target is 0.12 + 0.88 × clamped riftGrowth, so 0.12
     * to 1.0. Each call closes 3% of the gap, so growth from 0 toward 1 reaches 0.03 after one
     * call and about 0.5 after 23. onRender calls this once per active machine per frame before
     * culling, so the speed follows frame rate.
     */
    private static float shown(HighPressurePlasmaArcFurnaceMachine m) {
        float target = net.miterix.core.client.fx.FxHook.preview(m)
                ? 0.7f
                : 0.12f + 0.88f * net.minecraft.util.Mth.clamp(m.riftGrowth(), 0f, 1f);
        synchronized (SHOWN) {
            float now = SHOWN.getOrDefault(m, 0f);
            // Moves a fixed fraction toward the target each frame.
            now += (target - now) * 0.03f;
            SHOWN.put(m, now);
            return now;
        }
    }

    private static final float NEAR_RANGE = 70f;

    /** 1 within 6 blocks, falling to 0 at 70, squared. */
    private static float nearness(net.minecraft.world.phys.Vec3 camPos, net.minecraft.world.phys.Vec3 centre) {
        // Example: a distance of 38 gives (38 − 6) / 64 = 0.5, so k = 0.5 and the result is 0.25.
        float d = (float) camPos.distanceTo(centre);
        float k = 1f - net.minecraft.util.Mth.clamp((d - 6f) / 64f, 0f, 1f);
        return k * k;
    }

    /** Projects a camera-relative point to NDC; null when it is behind the camera. */
    private static float[] project(net.minecraft.world.phys.Vec3 rel, org.joml.Matrix4f view,
                                   org.joml.Matrix4f proj) {
        // JOML's vector-by-matrix mul applies the view matrix, then the projection.
        org.joml.Vector4f clip = new org.joml.Vector4f((float) rel.x, (float) rel.y, (float) rel.z, 1f)
                .mul(view).mul(proj);
        // Requiring w above 0.05 instead of 0 also rejects points almost on the camera plane,
        // where the division would explode.
        if (clip.w <= 0.05f) return null;
        return new float[] {clip.x / clip.w, clip.y / clip.w, clip.z / clip.w};
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // Runs only at this stage, so the drawing happens once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) return;
        var shader = net.miterix.core.client.worldfx.WorldFXShaders.FX_RIFT;
        // A missing shader or an empty set skips everything, including the sky capture and the
        // projection swap.
        if (shader == null || TRACKED.isEmpty()) return;
        var mc = Minecraft.getInstance();
        if (mc.level == null) return;
        var fx = net.miterix.core.client.renderer.machine.PlasmaArcFurnaceRender.fx();

        net.minecraft.client.Camera camera = event.getCamera();
        net.minecraft.world.phys.Vec3 camPos = camera.getPosition();
        org.joml.Matrix4f view = new org.joml.Matrix4f(event.getModelViewMatrix());
        org.joml.Matrix4f proj = new org.joml.Matrix4f(event.getProjectionMatrix());
        org.joml.Vector3f left = camera.getLeftVector();
        org.joml.Vector3f up = camera.getUpVector();
        int w = mc.getWindow().getWidth(), h = mc.getWindow().getHeight();
        // Wall-clock seconds wrap every 1000 s so the float keeps sub-second precision, then pass
        // through FxHook.time with the fx settings.
        float seconds = net.miterix.core.client.fx.FxHook.time(fx,
                (System.currentTimeMillis() % 1000000L) / 1000f);
        // Both values are read from the fx settings, with 1 as the fallback argument.
        float size = fx.get("size", 1f);
        float power = fx.get("power", 1f);

        // Priority is the explicit fx colour, then the theme's colour at 0.5 for the current time,
        // then the blue/white defaults.
        float[] baseColour = BLUE, lightColour = WHITE;
        float[] set = fx.colour();
        if (set == null && fx.theme() != null) set = fx.theme().colourAt(0.5f, seconds);
        if (set != null) {
            baseColour = set;
            // Each channel moves 60% toward 1; for example, 0.2 becomes 0.2 + 0.6 × 0.8 = 0.68.
            lightColour = new float[] {
                    net.minecraft.util.Mth.lerp(0.6f, set[0], 1f),
                    net.minecraft.util.Mth.lerp(0.6f, set[1], 1f),
                    net.minecraft.util.Mth.lerp(0.6f, set[2], 1f)};
        }

        // A value of −1 means not yet captured. The capture happens at most once per frame, and
        // only if some rift survives culling.
        int texture = -1;
        // Draw with the level projection; the previous one is restored after the loop.
        Matrix4f oldProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting oldSorting = RenderSystem.getVertexSorting();
        RenderSystem.setProjectionMatrix(new Matrix4f(proj), VertexSorting.DISTANCE_TO_ORIGIN);
        for (HighPressurePlasmaArcFurnaceMachine m : TRACKED) {
            // Machines in another level stay tracked but are not drawn.
            if (!active(m) || m.getLevel() != mc.level) continue;
            net.minecraft.world.phys.Vec3 c = centre(m);
            net.minecraft.world.phys.Vec3 rel = c.subtract(camPos);
            float growth = shown(m);
            // Growth of 0.12 gives 3.52 × size and growth of 1 gives 11 × size; widthRatio spans
            // 0.08 to 0.25 over the same range.
            float halfHeight = (2.5f + 8.5f * growth) * size;
            float widthRatio = 0.08f + 0.17f * growth;

            float[] ndcCentre = project(rel, view, proj);
            if (ndcCentre == null) continue; // behind camera / clipped
            // Both vertical ends must also lie in front of the camera, or the on-screen height
            // cannot be measured.
            float[] top = project(rel.add(0, halfHeight, 0), view, proj);
            float[] bot = project(rel.subtract(0, halfHeight, 0), view, proj);
            if (top == null || bot == null) continue;
            // Halving the top-to-bottom NDC span gives the half height, and halving again converts
            // NDC's span of 2 into a fraction of the screen. For example, top 0.3 and bottom −0.1
            // give 0.1.
            float halfScreen = Math.abs(top[1] - bot[1]) / 4f;
            if (halfScreen < 0.002f) continue; // too small to matter

            if (texture < 0) texture = net.talmetro.wiki.fx.WorldFXManager.captureSkyToTexture();
            // Binds the main target for writing before drawing, which also follows the capture
            // step.
            mc.getMainRenderTarget().bindWrite(false);

            // Glitch strength rises as the camera closes in, scaled by growth.
            float near = nearness(camPos, c);
            // Growth is floored at 0.25 here, so a young rift at growth 0.12 still gets glitch
            // 0.25 × near, and growth of 0.84 or more hits the cap of 1.
            float glitch = near * net.minecraft.util.Mth.clamp(growth * 1.2f, 0.25f, 1f);

            RenderSystem.setShader(() -> shader);
            shader.setSampler("InSampler", texture);
            shader.safeGetUniform("ScreenSize").set(w, h);
            shader.safeGetUniform("Time").set(seconds);
            // Maps NDC −1..1 into 0..1 screen coordinates, the same units as RiftSize.
            shader.safeGetUniform("RiftPos")
                    .set(ndcCentre[0] * 0.5f + 0.5f, ndcCentre[1] * 0.5f + 0.5f);
            shader.safeGetUniform("RiftSize").set(halfScreen * widthRatio, halfScreen);
            shader.safeGetUniform("Centre").set((float) rel.x, (float) rel.y, (float) rel.z);
            // Facing direction of the rift plane.
            shader.safeGetUniform("Normal").set(m.getFrontFacing().getStepX(), 0f,
                    m.getFrontFacing().getStepZ());
            shader.safeGetUniform("HalfH").set(halfHeight);
            shader.safeGetUniform("WidthRatio").set(widthRatio);
            shader.safeGetUniform("Growth").set(growth);
            // Lens strength grows with the rift.
            shader.safeGetUniform("Lens").set(0.7f + 1.1f * growth);
            shader.safeGetUniform("Glitch").set(glitch);
            shader.safeGetUniform("ColorA").set(baseColour[0], baseColour[1], baseColour[2]);
            shader.safeGetUniform("ColorB").set(lightColour[0], lightColour[1], lightColour[2]);
            // The low 10 bits of the packed position divided by 100 give a per-machine constant
            // between 0 and 10.23.
            shader.safeGetUniform("Seed")
                    .set((m.getBlockPos().asLong() & 1023) / 100f);
            shader.safeGetUniform("Power").set(power);

            // Camera-facing world-space quad around the rift.
            float ex = 3.7f * halfHeight;
            float ey = 6.6f * halfHeight;
            // Horizontal basis from the camera's left vector, so the quad
            // stands upright. Straight down/up views have no horizontal left
            // and fall back to +X.
            float flatLen = (float) org.joml.Math.sqrt(left.x * left.x + left.z * left.z);
            // Negating the camera's left vector and flattening it onto XZ gives its horizontal
            // right direction.
            float rx = flatLen < 1.0e-4f ? 1f : -left.x / flatLen;
            float ry = 0f;
            float rz = flatLen < 1.0e-4f ? 0f : -left.z / flatLen;
            float cx = (float) rel.x, cy = (float) rel.y, cz = (float) rel.z;

            // The vertices are camera-relative, so the stack is loaded with the level's view
            // matrix; it is popped and re-applied after the draw so later rendering sees the old
            // matrix.
            org.joml.Matrix4fStack stack = RenderSystem.getModelViewStack();
            stack.pushMatrix();
            stack.set(view);
            RenderSystem.applyModelViewMatrix();
            BufferBuilder bb = Tesselator.getInstance().begin(
                    VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
            bb.addVertex(cx - rx * ex, cy - ey, cz - rz * ex);
            bb.addVertex(cx + rx * ex, cy - ey, cz + rz * ex);
            bb.addVertex(cx + rx * ex, cy + ey, cz + rz * ex);
            bb.addVertex(cx - rx * ex, cy + ey, cz - rz * ex);
            // Draws the built quad with the rift shader using standard alpha blending factors.
            net.miterix.core.client.renderer.machine.FxVolume.blended(shader, bb.buildOrThrow(),
                    com.mojang.blaze3d.platform.GlStateManager.SourceFactor.SRC_ALPHA,
                    com.mojang.blaze3d.platform.GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            stack.popMatrix();
            RenderSystem.applyModelViewMatrix();
        }
        // Restores the projection and sorting saved before the loop, so later rendering is
        // unaffected.
        RenderSystem.setProjectionMatrix(oldProjection, oldSorting);
    }

    /** 1 at <=3 blocks, 0 at the given range. */
    private static float closeness(net.minecraft.world.phys.Vec3 camPos,
                                   net.minecraft.world.phys.Vec3 centre, float range) {
        // Example: with range 90, a distance of 46.5 gives (46.5 − 3) / 87 = 0.5, so the result is
        // 0.5.
        float d = (float) camPos.distanceTo(centre);
        return 1f - net.minecraft.util.Mth.clamp((d - 3f) / (range - 3f), 0f, 1f);
    }

    /** Proximity to the visually strongest active rift, 0..~1 (growth-aware). */
    private static float shake(net.minecraft.world.phys.Vec3 camPos) {
        var mc = Minecraft.getInstance();
        float strongest = 0f;
        // Takes the maximum over machines rather than a sum, so several rifts together shake no
        // harder than the strongest one. Example: closeness 0.5 raised to 2.4 is about 0.19; at
        // full growth the factor is 1, and at the 0.12 floor it is 0.472.
        for (HighPressurePlasmaArcFurnaceMachine m : TRACKED) {
            if (!active(m) || m.getLevel() != mc.level) continue;
            // Scaled by the machine's growth, not the eased value shown.
            float growth = 0.12f + 0.88f * net.minecraft.util.Mth.clamp(m.riftGrowth(), 0f, 1f);
            // Steep curve: strong shocks only close by, a light rumble out to ~90.
            strongest = Math.max(strongest, (float) Math.pow(
                    closeness(camPos, centre(m), 90f),
                    2.4) * (0.4f + 0.6f * growth));
        }
        return strongest;
    }

    /** Proximity-scaled FOV punch. */
    @SubscribeEvent
    public static void onFov(net.neoforged.neoforge.client.event.ViewportEvent.ComputeFov event) {
        if (TRACKED.isEmpty() || Minecraft.getInstance().level == null) return;
        float s = shake(event.getCamera().getPosition());
        // Very weak shake leaves the FOV untouched.
        if (s < 0.02f) return;
        float t = (System.currentTimeMillis() % 100000L) / 1000f;
        // The two sines are weighted 0.6 and 0.4, so the offset stays within ±6 × s, up to ±6 at s
        // = 1.
        float punch = (net.minecraft.util.Mth.sin(t * 19f) * 0.6f
                + net.minecraft.util.Mth.sin(t * 7.3f) * 0.4f) * s * 6f;
        event.setFOV(event.getFOV() + punch);
    }

    @SubscribeEvent
    public static void onCamera(net.neoforged.neoforge.client.event.ViewportEvent.ComputeCameraAngles event) {
        if (TRACKED.isEmpty() || Minecraft.getInstance().level == null) return;
        float s = shake(event.getCamera().getPosition());
        // This threshold is lower than the FOV one, so a faint camera rumble starts farther out
        // than the FOV punch.
        if (s < 0.004f) return;
        float t = (System.currentTimeMillis() % 100000L) / 1000f;
        // Smooth wobble with occasional sharp jolts layered on top.
        float amp = s * 5.5f;
        // Stays zero unless the product of two slow sines exceeds 0.45. Because it scales with s²,
        // the jolts fade faster with distance than the wobble.
        float burst = java.lang.Math.max(0f,
                net.minecraft.util.Mth.sin(t * 2.3f) * net.minecraft.util.Mth.sin(t * 5.1f + 1f) - 0.45f)
                * 9f * s * s;
        // Raises the wobble frequencies up to 3.5× at s = 1, so the shake gets faster as well as
        // larger when close.
        float gain = 1f + 2.5f * s;
        event.setPitch(event.getPitch()
                + (net.minecraft.util.Mth.sin(t * 31f * gain) + net.minecraft.util.Mth.sin(t * 17.3f * gain)) * 0.5f * amp
                + burst * net.minecraft.util.Mth.sin(t * 80f));
        event.setYaw(event.getYaw()
                + (net.minecraft.util.Mth.sin(t * 27f * gain + 2f) + net.minecraft.util.Mth.sin(t * 13.1f * gain)) * 0.5f * amp
                + burst * 0.6f * net.minecraft.util.Mth.sin(t * 71f));
        // Roll uses a single phase-shifted sine, 1.1 times the wobble amplitude.
        event.setRoll(event.getRoll() + net.minecraft.util.Mth.sin(t * 23f * gain + 4f) * amp * 1.1f);
    }
}
