/*
 * Draws drone swarms around every controller DroneFleetCache still holds, once per frame at the
 * AFTER_PARTICLES stage. Controllers farther than VIEW_DISTANCE are skipped. The others get evenly
 * spaced drones orbiting above them, and each drone with targets cycles through them and records a
 * Beam. Rendering runs in three batches: drone boxes, beam lines, then one spark per beam. All
 * positions are made camera-relative before drawing.
 */
package net.miterix.core.integration.drone.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.miterix.core.integration.drone.network.S2CDroneFleetPacket;

/**
 * Client: draws every announced drone controller's fleet — low-poly quadcopters (hull, X-arms, spinning props, glowing
 * canopy and underside) circling each controller, with line beams out to their targets and a spark travelling along
 * each beam. The solid drone boxes are flushed before the line pass.
 */
@EventBusSubscriber(modid = "phoenixcore", value = Dist.CLIENT)
public final class DroneFleetRenderer {

    /**
     * Compared against squared block distance, so the cull threshold is 64 × 64 = 4096.
     */
    private static final double VIEW_DISTANCE = 64.0D;
    /** Ticks a drone dwells on each target. */
    private static final int DWELL = 50;

    private DroneFleetRenderer() {}

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // The event fires for several stages each frame, and drawing at more than one would
        // duplicate the swarm.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        // live() also purges controllers not refreshed within its expiry window, so stale fleets
        // vanish here.
        Map<BlockPos, DroneFleetCache.Entry> entries = DroneFleetCache.live();
        if (entries.isEmpty()) return;

        PoseStack pose = event.getPoseStack();
        Vec3 cam = event.getCamera().getPosition();
        // Game time plus the partial tick gives fractional ticks, so orbits move smoothly between
        // ticks.
        float time = (float) mc.level.getGameTime() + event.getPartialTick().getGameTimeDeltaPartialTick(false);
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
        VertexConsumer solid = buffers.getBuffer(RenderType.debugFilledBox());

        /** Collected beam endpoints (world space) + colour + phase, drawn in a later pass. */
        record Beam(Vec3 from, Vec3 to, int colour, float phase) {}
        List<Beam> beams = new ArrayList<>();

        for (var entry : entries.entrySet()) {
            BlockPos c = entry.getKey();
            if (c.distSqr(BlockPos.containing(cam)) > VIEW_DISTANCE * VIEW_DISTANCE) continue; // distance cull
            var fleet = entry.getValue();
            // At least one drone is drawn even when the reported count is zero or negative.
            int n = Math.max(1, fleet.drones());
            for (int i = 0; i < n; i++) {
                // Drones are spaced 2π/n apart and orbit at 0.035 rad per tick, about 180 ticks
                // per lap, on a 1.7-block radius around the block centre and 2.5 blocks up.
                double angle = time * 0.035 + i * (Math.PI * 2 / n);
                double bob = Math.sin(time * 0.11 + i * 1.7) * 0.15;
                double x = c.getX() + 0.5 + Math.cos(angle) * 1.7;
                double y = c.getY() + 2.5 + bob;
                double z = c.getZ() + 0.5 + Math.sin(angle) * 1.7;
                // This cyan is kept when there are no targets, and the same value tints the
                // drone's canopy and underside.
                int beamColour = 0xFF59E6FF;
                List<S2CDroneFleetPacket.Target> targets = fleet.targets();
                if (!targets.isEmpty()) {
                    // cycle this drone through the controller's targets, dwelling a bit on each
                    int slot = (int) (time / DWELL + i * 3) % targets.size();
                    var t = targets.get(slot);
                    beamColour = t.colour();
                    // Phase runs from 0 to 1 within each dwell window and resets when the slot
                    // changes. At time 120 it is 20/50 = 0.4, so the spark is 40% of the way along
                    // the beam.
                    float phase = (time % DWELL) / DWELL;
                    beams.add(new Beam(
                            new Vec3(x, y - 0.08, z),
                            new Vec3(t.pos().getX() + 0.5, t.pos().getY() + 0.5, t.pos().getZ() + 0.5),
                            beamColour,
                            phase));
                }
                pose.pushPose();
                // The pose stack is camera-relative, so world coordinates are offset by the camera
                // position.
                pose.translate(x - cam.x, y - cam.y, z - cam.z);
                pose.mulPose(Axis.YP.rotation((float) -angle + (float) Math.PI / 2)); // nose tangential to the orbit
                pose.mulPose(Axis.ZP.rotation((float) Math.sin(time * 0.11 + i) * 0.08f)); // a gentle bank
                // Offsetting time by 7 per drone desynchronises the propeller spin between drones.
                drawDrone(pose, solid, time + i * 7, beamColour);
                pose.popPose();
            }
        }
        // The spark pass reopens this same render type later, so this flush ends only the drone
        // geometry.
        buffers.endBatch(RenderType.debugFilledBox());

        if (beams.isEmpty()) return;
        // beams as lines, camera-relative
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        // Beam endpoints are stored in world space and shifted to camera space only at draw time.
        for (Beam b : beams) line(pose, lines, b.from.subtract(cam), b.to.subtract(cam), b.colour);
        buffers.endBatch(RenderType.lines());
        // a small spark box travelling along each beam
        VertexConsumer spark = buffers.getBuffer(RenderType.debugFilledBox());
        for (Beam b : beams) {
            Vec3 p = b.from.lerp(b.to, b.phase).subtract(cam);
            // Unpacks the RGB bytes of the ARGB colour; the alpha byte is ignored and the spark
            // uses a fixed 0.9 alpha.
            float r = ((b.colour >> 16) & 0xFF) / 255f, g = ((b.colour >> 8) & 0xFF) / 255f, bl = (b.colour & 0xFF)
                    / 255f;
            // The spark is a cube 0.14 blocks wide centred on the interpolated point.
            LevelRenderer.addChainedFilledBoxVertices(
                    pose, spark, p.x - 0.07, p.y - 0.07, p.z - 0.07, p.x + 0.07, p.y + 0.07, p.z + 0.07, r, g, bl, 0.9f);
        }
        buffers.endBatch(RenderType.debugFilledBox());
    }

    /**
     * Each segment's normal is set to its direction, which the lines render type reads when
     * drawing the segment.
     */
    private static void line(PoseStack pose, VertexConsumer consumer, Vec3 a, Vec3 b, int argb) {
        Vec3 d = b.subtract(a).normalize();
        PoseStack.Pose last = pose.last();
        consumer.addVertex(last, (float) a.x, (float) a.y, (float) a.z)
                .setColor(argb)
                .setNormal(last, (float) d.x, (float) d.y, (float) d.z);
        consumer.addVertex(last, (float) b.x, (float) b.y, (float) b.z)
                .setColor(argb)
                .setNormal(last, (float) d.x, (float) d.y, (float) d.z);
    }

    /** A low-poly quadcopter centred on the origin. */
    private static void drawDrone(PoseStack pose, VertexConsumer c, float time, int glow) {
        // fuselage: boxy hull + glowing blocks above and below in the beam colour
        box(pose, c, 0.20, 0.05, 0.20, 0.17f, 0.19f, 0.23f, 1f);
        // Same byte unpacking as the spark colour: red from bits 16–23, green from 8–15, blue from
        // 0–7.
        float gr = ((glow >> 16) & 0xFF) / 255f, gg = ((glow >> 8) & 0xFF) / 255f, gb = (glow & 0xFF) / 255f;
        LevelRenderer.addChainedFilledBoxVertices(
                pose, c, -0.07, 0.05, -0.07, 0.07, 0.11, 0.07, gr, gg, gb, 0.95f); // canopy
        LevelRenderer.addChainedFilledBoxVertices(
                pose, c, -0.05, -0.10, -0.05, 0.05, -0.05, 0.05, gr, gg, gb, 0.9f); // underside glow
        // X arms (slim beams at ±45° and ±135°)
        for (int arm = 0; arm < 2; arm++) {
            pose.pushPose();
            // Each bar spans both sides of the origin, so bars at 45° and 135° form four arms,
            // each 0.36 blocks long.
            pose.mulPose(Axis.YP.rotationDegrees(45 + arm * 90));
            box(pose, c, 0.36, 0.014, 0.022, 0.10f, 0.11f, 0.14f, 1f);
            pose.popPose();
        }
        // counter-spinning two-blade props at each arm tip
        for (int r = 0; r < 4; r++) {
            // Prop hubs sit at 45°, 135°, 225° and 315° on a 0.255 radius, inside the arms' 0.36
            // reach, and 0.05 up.
            double ang = Math.PI / 4 + r * (Math.PI / 2);
            pose.pushPose();
            pose.translate(Math.cos(ang) * 0.255, 0.05, Math.sin(ang) * 0.255);
            // Even props turn positive and odd props negative, at 1.6 rad per tick.
            pose.mulPose(Axis.YP.rotation(time * 1.6f * ((r % 2 == 0) ? 1 : -1)));
            box(pose, c, 0.12, 0.006, 0.012, 0.80f, 0.85f, 0.90f, 0.75f);
            // The second bar is drawn at right angles to the first, sharing the same hub and spin.
            pose.mulPose(Axis.YP.rotationDegrees(90));
            box(pose, c, 0.12, 0.006, 0.012, 0.80f, 0.85f, 0.90f, 0.75f);
            pose.popPose();
        }
    }

    /**
     * The box is centred on the current pose origin with half-extents, so hx 0.20 gives a hull
     * 0.40 blocks wide.
     */
    private static void box(
            PoseStack pose, VertexConsumer c, double hx, double hy, double hz, float r, float g, float b, float a) {
        LevelRenderer.addChainedFilledBoxVertices(pose, c, -hx, -hy, -hz, hx, hy, hz, r, g, b, a);
    }
}
