package net.miterix.core.client.fx;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** What the renders ask of their tunable {@link FxRender}: its time, its colours, its size and brightness, and previews. */
public final class FxHook {

    private FxHook() {}

    /** A machine's render with the four numbers every machine render is tuned by, put in the registry. */
    public static FxRender standard(String id, String title) {
        return FxRender.builder(id, title)
                .param("speed", 0f, 10f, "how fast it animates, 1 being as it is")
                .param("size", 0.1f, 4f, "how big it is, 1 being as it is")
                .param("power", 0f, 4f, "how bright it is, 1 being as it is")
                .param("detail", 0.3f, 1f, "how many steps the 3D shader takes: lower is faster")
                .build();
    }

    /** Whether the machine is only an fx preview's block ({@link FxPreview}), drawn as if it were running. */
    public static boolean preview(MetaMachine machine) {
        return FxPreview.isPreview(machine.getBlockPos());
    }

    /** Scales what follows by the render's size, about its centre. */
    public static void scale(FxRender fx, PoseStack poseStack, Vec3 centre) {
        float size = fx.get("size", 1f);
        // PoseStack applies these in reverse to each vertex: move the centre to the origin, scale,
        // move back. With size 2 and centre (0.5, 0.5, 0.5), the centre stays put and (1, 0.5,
        // 0.5) goes to (1.5, 0.5, 0.5).
        poseStack.translate(centre.x, centre.y, centre.z);
        poseStack.scale(size, size, size);
        poseStack.translate(-centre.x, -centre.y, -centre.z);
    }

    /** The glow geometry's buffer, its colours brightened or dimmed by the render's power. */
    public static VertexConsumer glow(FxRender fx, Matrix4f pose, VertexConsumer buffer, Vec3 centre, float t) {
        float power = fx.get("power", 1f);
        // At power 1 the buffer itself is returned and no wrapper is made.
        if (power == 1f) return buffer;
        // Each method returns the wrapper rather than the buffer's result, so chained calls keep
        // passing through the power scaling.
        return new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                buffer.addVertex(x, y, z);
                return this;
            }

            @Override
            public VertexConsumer addVertex(Matrix4f matrix, float x, float y, float z) {
                buffer.addVertex(matrix, x, y, z);
                return this;
            }

            @Override
            public VertexConsumer setColor(int argb) {
                buffer.setColor(argb);
                return this;
            }

            @Override
            public VertexConsumer setColor(float r, float g, float b, float a) {
                // Each channel is multiplied by power and capped at 1, and alpha is left alone.
                // Power 1.5 turns 0.4 into 0.6 and 0.8 into 1.
                buffer.setColor(Math.min(1f, r * power), Math.min(1f, g * power), Math.min(1f, b * power), a);
                return this;
            }

            @Override
            public VertexConsumer setColor(int r, int g, int b, int a) {
                // Channels are truncated to whole numbers, then capped at 255. Power 1.5 turns 200
                // into 255; power 0.5 turns 101 into 50.
                buffer.setColor(Math.min(255, (int) (r * power)), Math.min(255, (int) (g * power)),
                        Math.min(255, (int) (b * power)), a);
                return this;
            }

            @Override
            public VertexConsumer setUv(float u, float v) {
                buffer.setUv(u, v);
                return this;
            }

            @Override
            public VertexConsumer setUv1(int u, int v) {
                buffer.setUv1(u, v);
                return this;
            }

            @Override
            public VertexConsumer setUv2(int u, int v) {
                buffer.setUv2(u, v);
                return this;
            }

            @Override
            public VertexConsumer setNormal(float x, float y, float z) {
                buffer.setNormal(x, y, z);
                return this;
            }
        };
    }

    /** The render's seconds, at its tuned speed. */
    public static float time(FxRender fx, float seconds) {
        return fx.clock().time(seconds);
    }

    /**
     * A colour of the render at position {@code s} across it and time {@code t}: the colour override if set, else the
     * theme's colour there, else the colour given; scaled by {@code k}.
     */
    public static float[] tint(FxRender fx, float r, float g, float b, float k, float s, float t) {
        // An override comes before the theme, and the theme before the given colour.
        float[] c = fx.colour() != null ? fx.colour()
                : fx.theme() != null ? fx.theme().colourAt(s, t) : new float[] {r, g, b};
        // A new array is built, so the override's array is never changed. k is not capped: (1,
        // 0.5, 0) with k 0.5 gives (0.5, 0.25, 0).
        return new float[] {c[0] * k, c[1] * k, c[2] * k};
    }
}
