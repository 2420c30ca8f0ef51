package net.miterix.core.client.renderer.machine;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Render types and vertex helpers for the capstone machines' glow geometry:
 * camera-facing discs and ribbons, rings and annuli on a given plane,
 * spheres and flat discs, all as position-colour quads.
 */
public final class GlowDraw extends RenderType {

    /** Additive position-colour quads: LEQUAL depth test, colour writes
     *  only, no culling, sorted on upload. */
    public static final RenderType GLOW = RenderType.create("phoenix_capstone_glow",
            DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS, 4096, false, true,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
                    .setTransparencyState(RenderStateShard.ADDITIVE_TRANSPARENCY)
                    .setLayeringState(RenderStateShard.NO_LAYERING)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
                    .setWriteMaskState(RenderStateShard.COLOR_WRITE)
                    .createCompositeState(false));

    /** Unblended position-colour quads with LEQUAL depth test, default
     *  colour and depth writes, no culling. */
    public static final RenderType DARK = RenderType.create(
            "phoenix_capstone_dark", DefaultVertexFormat.POSITION_COLOR,
            VertexFormat.Mode.QUADS, 1024, false, false,
            RenderType.CompositeState.builder()
                    .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
                    .setCullState(RenderStateShard.NO_CULL)
                    .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
                    .createCompositeState(false));

    /**
     * This constructor only lets the class extend RenderType and reach its protected state shards;
     * no instance is created.
     */
    private GlowDraw(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                     boolean affectsCrumbling, boolean sortOnUpload,
                     Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                setupState, clearState);
    }

    /** Camera basis (right, up) and camera position relative to a block. */
    public record Cam(float rx, float ry, float rz, float ux, float uy, float uz,
                      float px, float py, float pz) {
        /** Right is the negated camera left vector; the position is taken
         *  relative to the given block's origin. */
        public static Cam now(BlockPos pos) {
            Camera cam = Minecraft.getInstance()
                    .gameRenderer.getMainCamera();
            Vector3f l = cam.getLeftVector();
            Vector3f u = cam.getUpVector();
            Vec3 cp = cam.getPosition();
            // Negating the left vector gives the right vector. The position is offset by the block
            // origin so it matches block-local geometry.
            return new Cam(-l.x(), -l.y(), -l.z(), u.x(), u.y(), u.z(),
                    (float) (cp.x - pos.getX()), (float) (cp.y - pos.getY()),
                    (float) (cp.z - pos.getZ()));
        }
    }

    /** Colour (r, g, b, a) at an angle and a radial fraction across an annulus. */
    public interface Shade {
        float[] at(float angle, float radial);
    }

    /**
     * The chamber centre in block-local coordinates: {@code back} blocks
     * behind the front face, horizontally centred, at {@code height}.
     */
    public static Vec3 chamber(Direction front, BlockPos machine, double back, double height) {
        Direction b = front.getOpposite(); // away from the front face
        // For example, front NORTH gives a z step of +1, so back 1.5 and height 0.8 place the
        // chamber at (0.5, 0.8, 2.0).
        return new Vec3(0.5 + b.getStepX() * back, height, 0.5 + b.getStepZ() * back);
    }

    /** Emits one coloured vertex, alpha clamped to [0, 1]. */
    public static void vtx(VertexConsumer vc, Matrix4f pose, float x, float y, float z,
                           float r, float g, float b, float a) {
        // Only alpha is clamped, and the colour components pass through as given.
        vc.addVertex(pose, x, y, z).setColor(r, g, b,
                net.minecraft.util.Mth.clamp(a, 0.0F, 1.0F));
    }

    /** Camera-facing disc as a quad fan, alpha going from {@code aCentre}
     *  at the centre to {@code aEdge} at the rim. */
    public static void disc(VertexConsumer vc, Matrix4f pose, Cam c,
                            float cx, float cy, float cz, float radius,
                            float r, float g, float b, float aCentre, float aEdge) {
        int segs = 14;
        for (int i = 0; i < segs; i++) {
            float a0 = Mth.TWO_PI * i / segs;
            float a1 = Mth.TWO_PI * (i + 1) / segs;
            float c0 = Mth.cos(a0) * radius, s0 = Mth.sin(a0) * radius;
            float c1 = Mth.cos(a1) * radius, s1 = Mth.sin(a1) * radius;
            // Each wedge is a quad with the centre as its first and last vertex, so it draws as a
            // triangle in QUADS mode. 14 wedges give 56 vertices.
            vtx(vc, pose, cx, cy, cz, r, g, b, aCentre);
            vtx(vc, pose, cx + c.rx() * c0 + c.ux() * s0, cy + c.ry() * c0 + c.uy() * s0,
                    cz + c.rz() * c0 + c.uz() * s0, r, g, b, aEdge);
            vtx(vc, pose, cx + c.rx() * c1 + c.ux() * s1, cy + c.ry() * c1 + c.uy() * s1,
                    cz + c.rz() * c1 + c.uz() * s1, r, g, b, aEdge);
            vtx(vc, pose, cx, cy, cz, r, g, b, aCentre);
        }
    }

    /** Horizontal (XZ-plane) disc as a quad fan, alpha going from
     *  {@code alphaCenter} at the centre to {@code alphaRim} at the rim. */
    public static void flatDisc(VertexConsumer vc, Matrix4f pose,
                                float cx, float cy, float cz, float radius,
                                float r, float g, float b, float alphaCenter, float alphaRim) {
        int segs = 20;
        for (int i = 0; i < segs; i++) {
            float a0 = Mth.TWO_PI * i / segs;
            float a1 = Mth.TWO_PI * (i + 1) / segs;
            // As in disc, the centre is repeated as the fourth vertex. 20 wedges give 80 vertices.
            vtx(vc, pose, cx, cy, cz, r, g, b, alphaCenter);
            vtx(vc, pose, cx + Mth.cos(a0) * radius, cy, cz + Mth.sin(a0) * radius, r, g, b, alphaRim);
            vtx(vc, pose, cx + Mth.cos(a1) * radius, cy, cz + Mth.sin(a1) * radius, r, g, b, alphaRim);
            vtx(vc, pose, cx, cy, cz, r, g, b, alphaCenter);
        }
    }

    /**
     * One camera-facing quad between two points, width going from
     * {@code w0} to {@code w1} and alpha from {@code a0} to {@code a1}.
     * Nothing is emitted when the segment points at the camera.
     */
    public static void ribbon(VertexConsumer vc, Matrix4f pose, Cam c,
                              float x0, float y0, float z0, float x1, float y1, float z1,
                              float w0, float w1, float r, float g, float b,
                              float a0, float a1) {
        float dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        // The side vector is the segment direction crossed with the vector from the camera to the
        // midpoint, so the quad's width lies across the segment and faces the camera. The points
        // must be in the same block-local space as the Cam position that Cam.now gives.
        float mx = (x0 + x1) / 2.0F - c.px(), my = (y0 + y1) / 2.0F - c.py(), mz = (z0 + z1) / 2.0F - c.pz();
        float sx = dy * mz - dz * my, sy = dz * mx - dx * mz, sz = dx * my - dy * mx;
        float len = Mth.sqrt(sx * sx + sy * sy + sz * sz);
        // The cross product vanishes when the segment has zero length, lies along the view line,
        // or the camera sits on the midpoint. Returning here avoids dividing by zero.
        if (len < 1.0E-5F) return;
        sx /= len; sy /= len; sz /= len;
        vtx(vc, pose, x0 - sx * w0 / 2, y0 - sy * w0 / 2, z0 - sz * w0 / 2, r, g, b, a0);
        vtx(vc, pose, x0 + sx * w0 / 2, y0 + sy * w0 / 2, z0 + sz * w0 / 2, r, g, b, a0);
        vtx(vc, pose, x1 + sx * w1 / 2, y1 + sy * w1 / 2, z1 + sz * w1 / 2, r, g, b, a1);
        vtx(vc, pose, x1 - sx * w1 / 2, y1 - sy * w1 / 2, z1 - sz * w1 / 2, r, g, b, a1);
    }

    /** Annulus from radius {@code r0} to {@code r1} on the (u, v) plane,
     *  swept from {@code from} through {@code sweep} radians in
     *  {@code rings} × {@code segs} quads, coloured per vertex by {@code shade}. */
    public static void annulus(VertexConsumer vc, Matrix4f pose,
                               float cx, float cy, float cz, float[] u, float[] v,
                               float r0, float r1, float from, float sweep, int rings, int segs,
                               Shade shade) {
        for (int ring = 0; ring < rings; ring++) {
            // Radial fractions run from 0 to 1 across the rings. With rings 2 they are 0, 0.5 and
            // 1, and shade gets the same fraction at both ends of a segment.
            float f0 = (float) ring / rings;
            float f1 = (float) (ring + 1) / rings;
            float ra = Mth.lerp(f0, r0, r1);
            float rb = Mth.lerp(f1, r0, r1);
            for (int i = 0; i < segs; i++) {
                // A negative sweep goes the other way round, and a sweep of 2π closes the ring.
                float a0 = from + sweep * i / segs;
                float a1 = from + sweep * (i + 1) / segs;
                // Shade is called four times per quad, and each result needs at least four entries
                // (r, g, b, a).
                float[] g0 = shade.at(a0, f0), g1 = shade.at(a1, f0);
                float[] g2 = shade.at(a1, f1), g3 = shade.at(a0, f1);
                vtx3(vc, pose, cx, cy, cz, u, v, ra, a0, g0);
                vtx3(vc, pose, cx, cy, cz, u, v, ra, a1, g1);
                vtx3(vc, pose, cx, cy, cz, u, v, rb, a1, g2);
                vtx3(vc, pose, cx, cy, cz, u, v, rb, a0, g3);
            }
        }
    }

    private static void vtx3(VertexConsumer vc, Matrix4f pose,
                             float cx, float cy, float cz, float[] u, float[] v, float rr, float ang, float[] g) {
        // The point is the centre plus rr·cos along u plus rr·sin along v. With u and v unit
        // length and perpendicular this traces a circle; otherwise it traces an ellipse.
        float ca = Mth.cos(ang) * rr, sa = Mth.sin(ang) * rr;
        vtx(vc, pose, cx + u[0] * ca + v[0] * sa, cy + u[1] * ca + v[1] * sa, cz + u[2] * ca + v[2] * sa,
                g[0], g[1], g[2], g[3]);
    }

    /** Single-colour ring of the given width on the (u, v) plane. */
    public static void ring(VertexConsumer vc, Matrix4f pose,
                            float cx, float cy, float cz, float[] u, float[] v,
                            float radius, float width, float from, float sweep, int segs,
                            float r, float g, float b, float a) {
        float[] colour = {r, g, b, a};
        // Radius 1 and width 0.2 give a single band from 0.9 to 1.1, and every vertex gets the
        // same colour array.
        annulus(vc, pose, cx, cy, cz, u, v, radius - width / 2.0F, radius + width / 2.0F, from, sweep, 1, segs,
                (angle, radial) -> colour);
    }

    /** Latitude/longitude sphere of quads in a single colour. */
    public static void sphere(VertexConsumer vc, Matrix4f pose,
                              float cx, float cy, float cz, float r,
                              int lat, int lon, float red, float g, float b, float alpha) {
        for (int la = 0; la < lat; la++) {
            // Latitude runs from -π/2 to π/2. At the poles cos(lat) is 0, so the top and bottom
            // bands collapse to triangles. The sphere has lat × lon quads in total.
            float v0 = Mth.PI * la / lat - Mth.HALF_PI;
            float v1 = Mth.PI * (la + 1) / lat - Mth.HALF_PI;
            for (int lo = 0; lo < lon; lo++) {
                float u0 = Mth.TWO_PI * lo / lon;
                float u1 = Mth.TWO_PI * (lo + 1) / lon;
                spherePt(vc, pose, cx, cy, cz, r, v0, u0, red, g, b, alpha);
                spherePt(vc, pose, cx, cy, cz, r, v0, u1, red, g, b, alpha);
                spherePt(vc, pose, cx, cy, cz, r, v1, u1, red, g, b, alpha);
                spherePt(vc, pose, cx, cy, cz, r, v1, u0, red, g, b, alpha);
            }
        }
    }

    private static void spherePt(VertexConsumer vc, Matrix4f pose,
                                 float cx, float cy, float cz, float r, float lat, float lon, float red, float g, float b, float alpha) {
        float cl = Mth.cos(lat);
        vtx(vc, pose, cx + r * cl * Mth.cos(lon), cy + r * Mth.sin(lat), cz + r * cl * Mth.sin(lon), red, g, b, alpha);
    }

    /** Deterministic integer hash of (i, seed) mapped to [0, 1]. */
    public static float noise(int i, int seed) {
        // Int multiplication wraps on overflow, and the same (i, seed) always yields the same
        // value.
        int h = i * 374761393 + seed * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        // The low 16 bits divided by 65535 give a value from 0 to 1 inclusive, and 0xFFFF maps to
        // exactly 1.0.
        return ((h ^ (h >>> 16)) & 0xFFFF) / 65535.0F;
    }

    /** Component-wise lerp of two RGB triples. */
    public static float[] lerp3(float[] a, float[] b, float t) {
        return new float[]{Mth.lerp(t, a[0], b[0]), Mth.lerp(t, a[1], b[1]), Mth.lerp(t, a[2], b[2])};
    }

    /** Unit axes, for the (u, v) plane arguments. */
    public static final float[] X = {1.0F, 0.0F, 0.0F};
    public static final float[] Y = {0.0F, 1.0F, 0.0F};
    public static final float[] Z = {0.0F, 0.0F, 1.0F};
}
