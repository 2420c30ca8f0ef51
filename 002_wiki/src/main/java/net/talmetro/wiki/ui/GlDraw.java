package net.talmetro.wiki.ui;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Random;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * Shared quad-buffer primitives for the wiki's animated modals.
 *
 * <p>Call {@link #begin}, emit primitives, then {@link #end} – which uploads the mesh and resets
 * blending to vanilla. The {@code pose} is the model-view matrix the vertices are transformed by.
 */
public final class GlDraw {

    private GlDraw() {}

    /** Apply an alpha to an 0xRRGGBB colour, returning ARGB for the vertex colour word. */
    public static int argb(int rgb, float alpha) {
        // Alpha is clamped to 0..255 before the shift so out-of-range inputs cannot spill into the
        // colour bits. For example, argb(0x336699, 0.5f) gives alpha 127 (0x7F) and returns
        // 0x7F336699.
        return (Mth.clamp((int) (alpha * 255F), 0, 255) << 24) | (rgb & 0xFFFFFF);
    }

    /** Smoothstep easing. */
    public static float ease(float t) {
        // The input is clamped, so any t outside [0,1] returns the end value. For example, t=0.25
        // gives 0.15625.
        t = Mth.clamp(t, 0F, 1F);
        return t * t * (3F - 2F * t);
    }

    /** Deterministic [0,1) hash noise. */
    public static float noise(float a, float b) {
        var v = Math.sin(a * 12.9898 + b * 78.233) * 43758.5453;
        // Keeping only the fractional part maps any product into [0,1). The same inputs always
        // give the same value.
        return (float) (v - Math.floor(v));
    }

    /**
     * Begin a positioned-colour quad batch. {@code additive} switches to SRC_ALPHA/ONE blending for
     * glowy overlays; otherwise vanilla alpha blending is used. Cull is disabled so quads draw
     * regardless of winding.
     */
    public static BufferBuilder begin(boolean additive) {
        // Quads from line, ring and tri wind either way depending on direction, so culling would
        // drop some of them.
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        if (additive) {
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        } else {
            RenderSystem.defaultBlendFunc();
        }
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        // Every primitive below emits exactly four vertices per shape, and tri and disc repeat a
        // vertex to fit this mode.
        return Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
    }

    /** Upload + restore blending. Pass the owning screen's profiler for vertex/draw counters. */
    public static void end(BufferBuilder buf, UiProfiler prof) {
        // build yields null when no vertex was emitted, so an empty batch uploads nothing and
        // counts nothing.
        MeshData mesh = buf.build();
        if (mesh != null) {
            if (prof != null) {
                prof.count("vertices",
                        mesh.drawState().vertexCount());
                prof.count("draws", 1);
            }
            BufferUploader.drawWithShader(mesh);
        }
        // The blend function and cull state are restored even for an empty batch, undoing what
        // begin set.
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableCull();
    }

    /**
     * s is a half-size, so the square spans 2s on each axis, centred on (x, y).
     */
    public static void quad(BufferBuilder buf, Matrix4f pose, float x, float y, float s, int color) {
        buf.addVertex(pose, x - s, y - s, 0F).setColor(color);
        buf.addVertex(pose, x - s, y + s, 0F).setColor(color);
        buf.addVertex(pose, x + s, y + s, 0F).setColor(color);
        buf.addVertex(pose, x + s, y - s, 0F).setColor(color);
    }

    /** Thick quad line with optional gradient between two colours. */
    public static void line(
            BufferBuilder buf,
            Matrix4f pose,
            float x0,
            float y0,
            float x1,
            float y1,
            float w0,
            float w1,
            int c0,
            int c1) {
        float dx = x1 - x0, dy = y1 - y0;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // Below this length the normal would divide by almost zero, so the segment is dropped.
        if (len < 0.01F) {
            return;
        }
        // This is the unit normal. w0 and w1 are offsets to each side, so each end is 2*w wide.
        float nx = -dy / len, ny = dx / len;
        buf.addVertex(pose, x0 + nx * w0, y0 + ny * w0, 0F).setColor(c0);
        buf.addVertex(pose, x0 - nx * w0, y0 - ny * w0, 0F).setColor(c0);
        buf.addVertex(pose, x1 - nx * w1, y1 - ny * w1, 0F).setColor(c1);
        buf.addVertex(pose, x1 + nx * w1, y1 + ny * w1, 0F).setColor(c1);
    }

    /** Solid-colour thick line. */
    public static void line(
            BufferBuilder buf, Matrix4f pose, float x0, float y0, float x1, float y1, float w0, float w1, int c) {
        line(buf, pose, x0, y0, x1, y1, w0, w1, c, c);
    }

    /** Single-width line. */
    public static void line(BufferBuilder buf, Matrix4f pose, float x0, float y0, float x1, float y1, float w, int c) {
        line(buf, pose, x0, y0, x1, y1, w, w, c, c);
    }

    /**
     * Arc segment of an annulus. {@code start} is in radians, {@code sweep} likewise. The segment
     * count grows with the radius.
     */
    public static void ring(
            BufferBuilder buf,
            Matrix4f pose,
            float cx,
            float cy,
            float r,
            float thick,
            float start,
            float sweep,
            int color) {
        ring(buf, pose, cx, cy, r, thick, start, sweep, color, 16);
    }

    public static void ring(
            BufferBuilder buf,
            Matrix4f pose,
            float cx,
            float cy,
            float r,
            float thick,
            float start,
            float sweep,
            int color,
            int minSegments) {
        // The count grows with radius to keep arcs smooth; r=90 gives 30 segments unless
        // minSegments is larger. thick is a half-width: the band runs from r-thick to r+thick.
        int segments = Math.max(minSegments, (int) (r / 3F));
        for (int i = 0; i < segments; i++) {
            float a0 = start + sweep * i / segments;
            float a1 = start + sweep * (i + 1) / segments;
            float ca0 = (float) Math.cos(a0), sa0 = (float) Math.sin(a0);
            float ca1 = (float) Math.cos(a1), sa1 = (float) Math.sin(a1);
            buf.addVertex(pose, cx + ca0 * (r - thick), cy + sa0 * (r - thick), 0F)
                    .setColor(color);
            buf.addVertex(pose, cx + ca0 * (r + thick), cy + sa0 * (r + thick), 0F)
                    .setColor(color);
            buf.addVertex(pose, cx + ca1 * (r + thick), cy + sa1 * (r + thick), 0F)
                    .setColor(color);
            buf.addVertex(pose, cx + ca1 * (r - thick), cy + sa1 * (r - thick), 0F)
                    .setColor(color);
        }
    }

    /**
     * Filled disc as a radial fan. {@code inner} shows at the centre, {@code outer} at the rim.
     */
    public static void disc(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r, int inner, int outer) {
        // For example, r=100 gives 40 segments. Below r=40 the floor of 16 applies.
        int segments = Math.max(16, (int) (r / 2.5F));
        for (int i = 0; i < segments; i++) {
            float a0 = Mth.TWO_PI * i / segments;
            float a1 = Mth.TWO_PI * (i + 1) / segments;
            float x0 = cx + (float) Math.cos(a0) * r, y0 = cy + (float) Math.sin(a0) * r;
            float x1 = cx + (float) Math.cos(a1) * r, y1 = cy + (float) Math.sin(a1) * r;
            buf.addVertex(pose, cx, cy, 0F).setColor(inner);
            buf.addVertex(pose, x0, y0, 0F).setColor(outer);
            buf.addVertex(pose, x1, y1, 0F).setColor(outer);
            buf.addVertex(pose, x1, y1, 0F).setColor(outer); // degenerate quad = triangle
        }
    }

    /**
     * Single triangle with per-vertex colours. Rendered as a degenerate quad so the shared POSITION_COLOR quad buffer
     * can carry it.
     */
    public static void tri(BufferBuilder buf, Matrix4f pose,
            float x0, float y0, float x1, float y1, float x2, float y2,
            int c0, int c1, int c2) {
        buf.addVertex(pose, x0, y0, 0F).setColor(c0);
        buf.addVertex(pose, x1, y1, 0F).setColor(c1);
        buf.addVertex(pose, x2, y2, 0F).setColor(c2);
        buf.addVertex(pose, x2, y2, 0F).setColor(c2);
    }

    /** Regular polygon outline as line segments, {@code rot} in radians. */
    public static void polygon(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r, int sides, float rot,
            float thick, int color) {
        // A sides value of zero or less draws nothing.
        for (int i = 0; i < sides; i++) {
            float a0 = rot + Mth.TWO_PI * i / sides, a1 = rot + Mth.TWO_PI * (i + 1) / sides;
            line(buf, pose, cx + (float) Math.cos(a0) * r, cy + (float) Math.sin(a0) * r,
                    cx + (float) Math.cos(a1) * r, cy + (float) Math.sin(a1) * r, thick, color);
        }
    }

    /**
     * Filled regular polygon: triangle fan from the centre, {@code inner} at the middle blending to
     * {@code outer} at the rim.
     */
    public static void polyFill(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r, int sides, float rot,
            int inner, int outer) {
        for (int i = 0; i < sides; i++) {
            float a0 = rot + Mth.TWO_PI * i / sides, a1 = rot + Mth.TWO_PI * (i + 1) / sides;
            tri(buf, pose, cx, cy, cx + (float) Math.cos(a0) * r, cy + (float) Math.sin(a0) * r,
                    cx + (float) Math.cos(a1) * r, cy + (float) Math.sin(a1) * r, inner, outer, outer);
        }
    }

    /** Radiating rays that fade out towards {@code r1}. */
    public static void rays(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r0, float r1, int count,
            float rot, float halfWidth, int color, float alpha) {
        for (int i = 0; i < count; i++) {
            float a = rot + Mth.TWO_PI * i / count;
            // This is perpendicular to the ray direction and widens each ray sideways.
            float nx = -(float) Math.sin(a), ny = (float) Math.cos(a);
            float cs = (float) Math.cos(a), sn = (float) Math.sin(a);
            float x0 = cx + cs * r0, y0 = cy + sn * r0, x1 = cx + cs * r1, y1 = cy + sn * r1;
            // The inner end is a fifth of the outer width and alpha falls to zero at r1, which
            // gives a tapered, fading ray.
            buf.addVertex(pose, x0 + nx * halfWidth * 0.2F, y0 + ny * halfWidth * 0.2F, 0F)
                    .setColor(argb(color, alpha));
            buf.addVertex(pose, x0 - nx * halfWidth * 0.2F, y0 - ny * halfWidth * 0.2F, 0F)
                    .setColor(argb(color, alpha));
            buf.addVertex(pose, x1 - nx * halfWidth, y1 - ny * halfWidth, 0F).setColor(argb(color, 0F));
            buf.addVertex(pose, x1 + nx * halfWidth, y1 + ny * halfWidth, 0F).setColor(argb(color, 0F));
        }
    }

    /** Tick marks round a dial radius; every {@code major}-th tick runs longer. */
    public static void ticks(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r, int count, int major,
            float rot, float len, int color) {
        for (int i = 0; i < count; i++) {
            float a = rot + Mth.TWO_PI * i / count;
            // major must be positive, because a zero major throws on the modulo. Major ticks are
            // twice as long and drawn thicker.
            float l = (i % major == 0) ? len * 2f : len;
            float cs = (float) Math.cos(a), sn = (float) Math.sin(a);
            line(buf, pose, cx + cs * r, cy + sn * r, cx + cs * (r + l), cy + sn * (r + l),
                    (i % major == 0) ? 0.9f : 0.5f, color);
        }
    }

    /**
     * Jagged lightning bolt between two points, with a white core over a faint colour halo.
     */
    public static void bolt(BufferBuilder buf, Matrix4f pose, float x0, float y0, float x1, float y1, float jitter,
            long seed, int color, float alpha) {
        // A fixed seed gives the same bolt shape every frame; change the seed to re-jag it.
        Random r = new Random(seed);
        float dx = x1 - x0, dy = y1 - y0, len = (float) Math.sqrt(dx * dx + dy * dy);
        // A bolt this short is too short for a visible zig-zag.
        if (len < 3F) {
            return;
        }
        // This places about one bend per 11 units, with at least 4; a length of 110 gives 10.
        int segments = Math.max(4, (int) (len / 11F));
        float nx = -dy / len, ny = dx / len;
        float px = x0, py = y0;
        for (int i = 1; i <= segments; i++) {
            float t = i / (float) segments;
            // The sine envelope keeps offsets small near both ends. The last point gets no offset,
            // so the bolt lands exactly on (x1, y1).
            float off = i == segments
                    ? 0F
                    : ((r.nextFloat() - 0.5F) * 2F * jitter * (float) Math.sin(Math.PI * t));
            float x = x0 + dx * t + nx * off, y = y0 + dy * t + ny * off;
            // The faint halo is emitted before the white core, so the core draws over it.
            line(buf, pose, px, py, x, y, 2.2F, argb(color, alpha * 0.2F));
            line(buf, pose, px, py, x, y, 0.6F, argb(0xFFFFFF, alpha));
            px = x;
            py = y;
        }
    }
}
