package net.miterix.core.integration.drone.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.miterix.core.integration.drone.network.S2CDroneSearchPacket;

import org.joml.Matrix4f;

/**
 * Client-only world render for drone-wand search hits: bright box outlines around each match with
 * a floating label. Uses the same technique as {@link DroneOverlayRenderer} (pose-stack translate to
 * the block, camera-facing text, see-through labels).
 *
 * <p>Lifecycle:
 * <ul>
 *   <li>{@link #accept(S2CDroneSearchPacket)} stores a fresh hit set keyed by the originating
 *       controller position (one entry per controller — a new search from the same controller
 *       replaces the prior entry, a new search from a different controller adds a second group).</li>
 *   <li>Each frame prunes entries older than {@value #EXPIRE_TICKS} ticks (~5 s).</li>
 *   <li>Hits outside {@value #VIEW_DISTANCE} blocks are skipped.</li>
 * </ul>
 *
 * <p>Hits are not gated on the player still holding the wand.
 */
@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
public final class DroneSearchRenderer {

    /** Lifetime of a single search's hits, in ticks. Re-running the search refreshes the timer. */
    private static final long EXPIRE_TICKS = 100;
    /** Hide hits past this distance. */
    private static final double VIEW_DISTANCE = 64;

    /**
     * tick is the game time when the hit set arrived, and expiry counts from it.
     */
    private record Entry(String query, List<S2CDroneSearchPacket.Hit> hits, long tick) {}

    /** Keyed by controller BlockPos so multiple groups/controllers can coexist. */
    private static final Map<BlockPos, Entry> ENTRIES = new HashMap<>();

    private DroneSearchRenderer() {}

    /** Stores the hit set; replaces any earlier entry from the same controller. Empty = clear. */
    public static void accept(S2CDroneSearchPacket msg) {
        var mc = Minecraft.getInstance();
        var level = mc.level;
        // Without a level there is no game time to stamp the entry with, so the packet is dropped.
        if (level == null) return;
        // An empty hit list removes that controller's entry rather than storing an empty one.
        if (msg.hits().isEmpty()) {
            ENTRIES.remove(msg.controller());
        } else {
            ENTRIES.put(msg.controller(), new Entry(msg.query(), msg.hits(), level.getGameTime()));
        }
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        var mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        if (ENTRIES.isEmpty()) return;

        long now = mc.level.getGameTime();
        // Expiry is checked only while rendering. An entry stored at tick 1000 is dropped from
        // tick 1101 on.
        ENTRIES.values().removeIf(e -> now - e.tick() > EXPIRE_TICKS);
        // This is checked again because pruning may have emptied the map.
        if (ENTRIES.isEmpty()) return;

        PoseStack pose = event.getPoseStack();
        Vec3 cam = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        // Pulse the alpha so the indicator catches the eye without strobing.
        float time = (now + event.getPartialTick().getGameTimeDeltaPartialTick(false)) / 4f;
        // Time advances a quarter radian per tick, so alpha runs from 0.2 to 1.0 with a period of
        // about 25 ticks.
        float alpha = 0.6f + 0.4f * (float) Math.sin(time);

        // Pass 1 — bright magenta box outlines around each hit (line buffer, world-space).
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        for (var entry : ENTRIES.values()) {
            for (var hit : entry.hits()) {
                // Boxes are culled by distance to the block centre. Labels are culled from a point
                // 1.25 above, so near the 64-block edge a box can show without its label.
                if (hit.pos().distToCenterSqr(cam.x, cam.y, cam.z) > VIEW_DISTANCE * VIEW_DISTANCE) continue;
                AABB box = new AABB(hit.pos())
                        .inflate(0.04)
                        .move(-cam.x, -cam.y, -cam.z);
                LevelRenderer.renderLineBox(pose, lines, box, 1f, 0.35f, 1f, alpha);
            }
        }
        buffers.endBatch(RenderType.lines());

        // Pass 2 — floating labels above each hit (see-through text so they read through walls).
        Font font = mc.font;
        for (var entry : ENTRIES.values()) {
            for (var hit : entry.hits()) {
                double dx = hit.pos().getX() + 0.5 - cam.x;
                double dy = hit.pos().getY() + 1.25 - cam.y;
                double dz = hit.pos().getZ() + 0.5 - cam.z;
                double d2 = dx * dx + dy * dy + dz * dz;
                if (d2 > VIEW_DISTANCE * VIEW_DISTANCE) continue;

                pose.pushPose();
                pose.translate(dx, dy, dz);
                pose.mulPose(event.getCamera().rotation());
                // Up to 12 blocks the scale stays at 0.025, and it grows linearly beyond that.
                float scale = 0.025f * (float) Math.max(1, Math.sqrt(d2) / 12);
                pose.scale(scale, -scale, scale);
                Matrix4f m = pose.last().pose();
                String text = hit.label();
                // A negative offset of half the width centres the text.
                font.drawInBatch(text, -font.width(text) / 2f, 0, 0xFFFF77FF, true, m, buffers,
                        Font.DisplayMode.SEE_THROUGH, 0x40000000, LightTexture.FULL_BRIGHT);
                pose.popPose();
            }
        }
        // endBatch() with no argument flushes every buffer type, including the see-through text.
        buffers.endBatch();
    }
}
