package net.miterix.core.client.fx;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.miterix.core.PhoenixCore;
import net.miterix.core.client.renderer.machine.FxVolume;
import net.miterix.core.client.renderer.machine.GlowDraw;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * Shader renders for machines, drawn in a render stage of their own
 * rather than by the block entity renderer.
 *
 * <p>A machine type joins by being registered here. This stage finds
 * such machines in the chunks near the player and draws them every
 * frame.
 */
@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
public final class FxStage {

    /** Draws one machine's shader render. */
    public interface Drawer {
        void draw(MetaMachine machine, float partialTick, PoseStack poseStack,
                  MultiBufferSource buffers);
    }

    private record Entry(Class<? extends MetaMachine> type, double range, Drawer drawer) {}

    /**
     * Copy-on-write, so a type can be registered while the scan walks the list.
     */
    private static final List<Entry> ENTRIES = new CopyOnWriteArrayList<>();

    /**
     * @param range how far from the camera the machine is still drawn,
     *              before a small margin is added.
     */
    public static void register(Class<? extends MetaMachine> type, double range, Drawer drawer) {
        ENTRIES.add(new Entry(type, range, drawer));
    }

    /** Whether the shader stage is drawing now. */
    private static boolean active;

    public static boolean active() { return active; }

    private record Found(MetaMachine machine, Entry entry) {}

    /**
     * Each scan replaces this whole list, and it is never changed in place.
     */
    private static volatile List<Found> found = List.of();

    /** Ticks since the last scan. */
    private static int ticks;

    /** Scans the block entities in the chunks near the player for the
     * registered machines every this many ticks, not once a frame. */
    private static final int SCAN_EVERY = 10;
    /** How many it last drew. It reports only when this changes, not
     * every frame. */
    private static int lastDrawn = -1;
    /** A machine in the stage failed to draw. Logged once only. */
    private static boolean failed;
    /** How many it last found, to say when it changes. */
    private static int lastFound = -1;

    /**
     * Captures the scene depth after the block entities, then draws the
     * found machines after the translucent blocks, with the world's
     * matrices.
     */
    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // Read once, so the frame uses one list even if a scan swaps it.
        List<Found> list = found;
        Minecraft mc = Minecraft.getInstance();
        // Grab the world depth before the shader renders are drawn. See SceneDepth.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
            // Only in a world, and only when something needs it.
            if (!list.isEmpty() && mc.level != null) SceneDepth.capture();
            return;
        }
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        if (list.isEmpty() || mc.level == null) return;
        FxVolume.adapt(mc.getFps());

        Vec3 cam = event.getCamera().getPosition();
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        // Draw with the world's model-view matrix from the event, since
        // this runs outside the pass that sets it.
        Matrix4fStack stack = RenderSystem.getModelViewStack();
        stack.pushMatrix();
        stack.set(new Matrix4f(event.getModelViewMatrix()));
        RenderSystem.applyModelViewMatrix();
        // Likewise the world's projection, keeping the old one to put back afterwards.
        Matrix4f oldProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting oldSorting = RenderSystem.getVertexSorting();
        // Positions here are relative to the camera, so sorting by distance to the origin is
        // sorting by distance to the camera.
        RenderSystem.setProjectionMatrix(new Matrix4f(event.getProjectionMatrix()),
                VertexSorting.DISTANCE_TO_ORIGIN);
        // The stage is drawing now, with the world's matrices set.
        active = true;
        int drawn = 0;
        try {
            for (Found f : list) {
                MetaMachine machine = f.machine();
                // The list can still hold machines of another level until the next scan.
                if (machine.getLevel() != mc.level) continue;
                BlockPos pos = machine.getBlockPos();
                double dx = pos.getX() + 0.5 - cam.x;
                double dy = pos.getY() + 0.5 - cam.y;
                double dz = pos.getZ() + 0.5 - cam.z;
                // Eight blocks of margin, compared squared to skip a root. A range of 32 draws out
                // to 40, or 1600 squared.
                double range = f.entry().range() + 8.0;
                if (dx * dx + dy * dy + dz * dz > range * range) continue;
                // A fresh pose per machine, so one drawer's transforms do not reach the next.
                PoseStack poseStack = new PoseStack();
                poseStack.translate(pos.getX() - cam.x, pos.getY() - cam.y,
                        pos.getZ() - cam.z);
                // A failing machine is skipped and the rest still draw.
                try {
                    f.entry().drawer().draw(machine, partial, poseStack, buffers);
                    drawn++;
                } catch (RuntimeException ex) {
                    // Once, so a broken render does not spam the log every frame.
                    if (!failed) PhoenixCore.LOGGER.warn(
                            "[FxStage] drawing {} failed", machine.getBlockPos(), ex);
                    // This is never reset, so only the first failure ever is logged.
                    failed = true;
                }
            }
        } finally {
            active = false;
            stack.popMatrix();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(oldProjection, oldSorting);
        }
        if (drawn != lastDrawn) {
            lastDrawn = drawn;
            PhoenixCore.LOGGER.info("[FxStage] drawing {} machine renders ({} known nearby)",
                    drawn, list.size());
        }
        // Flush what was drawn now, the dark parts first and the glowing
        // ones over them.
        buffers.endBatch(GlowDraw.DARK);
        buffers.endBatch(GlowDraw.GLOW);
        // Done with the captured depth for this frame.
        SceneDepth.release();
    }

    /**
     * Finds the registered machines, every {@link #SCAN_EVERY} ticks
     * and only in the loaded chunks near the player.
     */
    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        // At 20 ticks a second this scans twice a second.
        if (++ticks < SCAN_EVERY) return;
        ticks = 0;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null || ENTRIES.isEmpty()) {
            // With no world or nothing registered, there is nothing to draw.
            found = List.of();
            return;
        }
        // The render distance, kept between 2 and 8 chunks, and only
        // chunks that are loaded.
        int radius = Math.min(8, Math.max(2, mc.options.getEffectiveRenderDistance()));
        int cx = mc.player.chunkPosition().x;
        int cz = mc.player.chunkPosition().z;
        List<Found> out = new ArrayList<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                LevelChunk chunk =
                        mc.level.getChunkSource().getChunkNow(cx + dx, cz + dz);
                // getChunkNow does not load anything, so chunks not loaded come back null.
                if (chunk == null) continue;
                for (BlockPos pos : chunk.getBlockEntities().keySet()) {
                    MetaMachine machine = MetaMachine.getMachine(mc.level, pos);
                    if (machine == null) continue;
                    // The first registered type that matches wins, so a machine is drawn at most
                    // once.
                    for (Entry e : ENTRIES) {
                        if (e.type().isInstance(machine)) {
                            out.add(new Found(machine, e));
                            break;
                        }
                    }
                }
            }
        }
        if (out.size() != lastFound) {
            lastFound = out.size();
            PhoenixCore.LOGGER.info("[FxStage] found {} machines with shader renders nearby", out.size());
        }
        found = out;
    }

    /** Leaving a world, its machines must not be drawn in the next one. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        found = List.of();
    }

    private FxStage() {}
}
