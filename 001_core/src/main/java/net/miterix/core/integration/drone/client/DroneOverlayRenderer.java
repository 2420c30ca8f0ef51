/*
 * Draws, on the client, outline boxes around each drone controller and its targets, plus two text
 * lines above each target, during the after-particles stage while the player holds the drone wand
 * in either hand. Data comes from DroneOverlayCache.live(), a map from controller position to an
 * entry whose targets() yields DroneTargetView values. A first pass writes every box into the
 * lines buffer and flushes it; a second pass queues see-through labels and flushes the rest. Box
 * colour and label text both derive from the same status fields, with colour delegated to
 * DroneStatus.
 */
package net.miterix.core.integration.drone.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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
import net.miterix.core.integration.drone.DroneItems;
import net.miterix.core.integration.drone.network.DroneStatus;
import net.miterix.core.integration.drone.network.DroneTargetView;

import org.joml.Matrix4f;

/**
 * Client-only world rendering: block-scanner style outlines + status labels.
 *
 * <p>Active only while the player holds a drone wand.
 */
@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
public final class DroneOverlayRenderer {

    /** Labels are only drawn within this distance of the camera. */
    private static final double LABEL_DISTANCE = 48;

    private DroneOverlayRenderer() {}

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // The event fires once per render stage, so without this filter everything would be drawn
        // several times a frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        var mc = Minecraft.getInstance();
        var player = mc.player;
        // Both are null on menus and while a world loads.
        if (player == null || mc.level == null) return;
        if (!player.getMainHandItem().is(DroneItems.DRONE_WAND.get())
                && !player.getOffhandItem().is(DroneItems.DRONE_WAND.get())) return;

        var entries = DroneOverlayCache.live();
        // An empty cache returns before any buffer is opened.
        if (entries.isEmpty()) return;

        PoseStack pose = event.getPoseStack();
        Vec3 cam = event.getCamera().getPosition();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        // Pass 1 — boxes (lines buffer)
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        // Game time plus the partial-tick fraction keeps the pulse smooth between ticks; dividing
        // by 6 gives a sine period of about 37.7 ticks.
        float time = (mc.level.getGameTime() + event.getPartialTick().getGameTimeDeltaPartialTick(false)) / 6f;
        // The pulse swings between 0.1 and 1.0 alpha.
        float pulse = 0.55f + 0.45f * (float) Math.sin(time);
        for (var entry : entries.entrySet()) {
            // controller box
            AABB self = new AABB(entry.getKey()).inflate(0.03).move(-cam.x, -cam.y, -cam.z);
            LevelRenderer.renderLineBox(pose, lines, self, 0.35f, 0.9f, 1f, 1f);
            for (DroneTargetView t : entry.getValue().targets()) {
                int c = colour(t);
                // Only targets flagged by problem() pulse; all others draw at full alpha.
                float a = problem(t) ? pulse : 1f;
                AABB box = new AABB(t.pos()).inflate(0.02).move(-cam.x, -cam.y, -cam.z);
                // ARGB is unpacked into 0..1 floats, e.g. 0xFF55E070 gives about 0.33, 0.88, 0.44;
                // the colour's own alpha byte is replaced by a.
                LevelRenderer.renderLineBox(pose, lines, box,
                        ((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f, a);
            }
        }
        // The line batch is flushed before any text is queued.
        buffers.endBatch(RenderType.lines());

        // Pass 2 — labels (see-through text buffer so problems are visible behind walls)
        Font font = mc.font;
        for (var entry : entries.entrySet()) {
            for (DroneTargetView t : entry.getValue().targets()) {
                BlockPos p = t.pos();
                double dx = p.getX() + 0.5 - cam.x;
                // The label sits horizontally centred and 1.4 blocks above the block's base, i.e.
                // 0.4 above its top.
                double dy = p.getY() + 1.4 - cam.y;
                double dz = p.getZ() + 0.5 - cam.z;
                // Squared distance is compared with 48² = 2304 to skip a square root; only labels
                // are culled, boxes draw at any distance.
                if (dx * dx + dy * dy + dz * dz > LABEL_DISTANCE * LABEL_DISTANCE) continue;
                String label = label(t);
                // For group "Mining" and priority 3 this gives "Mining · P3"; an empty group gives
                // just "P3".
                String second = t.groupName().isEmpty() ? "P" + t.priority() : t.groupName() + " · P" + t.priority();
                drawLabel(pose, buffers, font, event, dx, dy, dz, label, colour(t), 0);
                // The grey second line sits 0.28 blocks below the status line.
                drawLabel(pose, buffers, font, event, dx, dy - 0.28, dz, second, 0xFFAAAAAA, 0);
            }
        }
        // Flushes every remaining batch, including the see-through text.
        buffers.endBatch();
    }

    /**
     * Moves to the camera-relative anchor, turns by the camera rotation so the text faces the
     * viewer, scales, draws centred, then restores the pose.
     */
    private static void drawLabel(PoseStack pose, MultiBufferSource buffers, Font font,
            RenderLevelStageEvent event, double x, double y, double z, String text, int colour, int unused) {
        pose.pushPose();
        pose.translate(x, y, z);
        pose.mulPose(event.getCamera().rotation());
        // Constant-ish screen size, slightly larger with distance.
        float scale = 0.025f * (float) Math.max(1, Math.sqrt(x * x + y * y + z * z) / 12);
        // The negative Y scale flips text upright; at 36 blocks the scale is 0.025 × 3 = 0.075,
        // while anything within 12 blocks stays at 0.025.
        pose.scale(scale, -scale, scale);
        Matrix4f m = pose.last().pose();
        // Shifting left by half the text width centres it on the anchor.
        float w = -font.width(text) / 2f;
        // Drawn see-through over a translucent black backing at full brightness, so world lighting
        // never darks the label.
        font.drawInBatch(text, w, 0, colour, true, m, buffers, Font.DisplayMode.SEE_THROUGH,
                0x40000000, LightTexture.FULL_BRIGHT);
        pose.popPose();
    }

    /**
     * Non-controllable targets never count as problems, so they never pulse.
     */
    private static boolean problem(DroneTargetView v) {
        if (!v.controllable()) return false;
        return !v.workingEnabled() || v.status().equals("WAITING") || v.status().equals("SUSPEND");
    }

    /** ARGB colour per status — single source of truth: {@link DroneStatus}. */
    static int colour(DroneTargetView v) {
        return DroneStatus.colour(v);
    }

    /**
     * Checks run in order: not controllable, then disabled, then the reported status.
     */
    static String label(DroneTargetView v) {
        if (!v.controllable()) return "N/A";
        if (!v.workingEnabled()) return "DISABLED";
        return switch (v.status()) {
            // The duration guard avoids dividing by zero; progress 30 of duration 120 reads as 25
            // percent.
            case "WORKING" -> v.duration() > 0 ? "RUNNING " + (v.progress() * 100 / v.duration()) + "%" : "RUNNING";
            case "WAITING" -> "WAITING";
            case "SUSPEND" -> "SUSPENDED";
            // Any other status string, including unknown ones, reads as IDLE.
            default -> "IDLE";
        };
    }
}
