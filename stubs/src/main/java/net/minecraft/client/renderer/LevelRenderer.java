package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/** Stand-in: the level renderer; it draws nothing, and its box helpers only write their vertices. */
public class LevelRenderer {
    /** The twelve edges of a box as line vertices. */
    public static void renderLineBox(PoseStack pose, VertexConsumer consumer, AABB box, float r, float g, float b, float a) {
        double[] xs = {box.minX, box.maxX}, ys = {box.minY, box.maxY}, zs = {box.minZ, box.maxZ};
        for (int i = 0; i < 8; i++) {
            for (int axis = 0; axis < 3; axis++) {
                if ((i >> axis & 1) != 0) continue;
                int j = i | 1 << axis;
                consumer.addVertex(pose.last(), (float) xs[i & 1], (float) ys[i >> 1 & 1], (float) zs[i >> 2 & 1]).setColor(r, g, b, a);
                consumer.addVertex(pose.last(), (float) xs[j & 1], (float) ys[j >> 1 & 1], (float) zs[j >> 2 & 1]).setColor(r, g, b, a);
            }
        }
    }

    /** A filled box as one triangle strip of fourteen vertices. */
    public static void addChainedFilledBoxVertices(PoseStack pose, VertexConsumer consumer, double x0, double y0, double z0,
            double x1, double y1, double z1, float r, float g, float b, float a) {
        int[] corners = {3, 7, 1, 5, 4, 7, 6, 3, 2, 1, 0, 4, 2, 6};
        for (int c : corners) {
            consumer.addVertex(pose.last(), (float) ((c & 1) == 0 ? x0 : x1), (float) ((c & 2) == 0 ? y0 : y1),
                    (float) ((c & 4) == 0 ? z0 : z1)).setColor(r, g, b, a);
        }
    }

    /** Draws the sky: sun, moon, stars and clouds in vanilla; nothing here. */
    public void renderSky(Matrix4f modelView, Matrix4f projection, float partialTick, Camera camera, boolean isFoggy,
            Runnable skyFogSetup) {}
}
