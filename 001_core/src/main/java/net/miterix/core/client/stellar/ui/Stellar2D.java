package net.miterix.core.client.stellar.ui;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.miterix.core.common.machine.multiblock.stellar.StellarForgeState;
import net.talmetro.wiki.ui.hud.GuiDraw;

import org.joml.Matrix4f;

/**
 * 2D stellar paintings for the HUD canvas, one per forge stage:
 * <ul>
 *   <li><b>Cloud</b> - drifting additive glow puffs around a faint central
 *       aura.</li>
 *   <li><b>Protostar</b> - an envelope glow, flickering polar jets, dusty
 *       accretion rings and a bright compact core.</li>
 *   <li><b>Star</b> - additive corona glow with breathing spikes, a gradient
 *       surface disc and speckled convection cells.</li>
 *   <li><b>Black hole</b> - a tilted accretion disk with spiral arms and
 *       Doppler-style brightening, drawn behind and in front of a black
 *       shadow ringed by lensed and photon-ring glows.</li>
 * </ul>
 * <p>
 * Everything is drawn with the position-colour shader through the pose
 * matrix of the given {@link GuiGraphics}.
 */
public final class Stellar2D {
    private static final int SEGS = 48;

    private Stellar2D() {}

    /**
     * Draw for this stage at (cx,cy), half-size r. The black hole's hues
     * blend by `vigor` unless `holeRgb` overrides them. */
    public static void draw(GuiGraphics g, StellarForgeState.Stage stage, int rgb,
                            float cx, float cy, float r, float time, float tilt,
                            int holeRgb, float vigor) {
        // Strip any alpha from the stage colour; every use below either sets its own alpha through
        // alpha() or ORs in 0xFF000000 before mixing.
        rgb &= 0xFFFFFF;
        // Blending and the position-colour shader are set once here, and every painter below
        // relies on them.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        Matrix4f M = g.pose().last().pose();
        switch (stage) {
            case GAS_CLOUD, IDLE -> cloud(M, cx, cy, r, rgb, time);
            case PROTOSTAR -> protostar(M, cx, cy, r, rgb, time);
            case STAR -> star(g, M, cx, cy, r, rgb, time);
            case BLACK_HOLE -> blackHole(M, cx, cy, r, time, tilt, holeRgb, vigor);
        }
        // Leave the GUI with the default blend function and blending off, whichever painter ran.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** GUI uptime in ticks (20/s). */
    public static float time() {
        // One tick is 50 ms, so 1000 ms reads as 20.0.
        return Util.getMillis() / 50.0f;
    }

    // ============================ the cloud ================================

    /** Drifting glow puffs under a faint central aura. */
    private static void cloud(Matrix4f M, float cx, float cy, float r, int rgb, float t) {
        additive();
        // puffs drifting around the aura, every fourth one lightened
        for (int i = 0; i < 16; i++) {
            // Step by about the golden angle (2.399 rad) so the 16 puffs never line up; i % 3
            // gives three different drift speeds.
            float a = i * 2.399f + t * (0.004f + 0.003f * (i % 3));
            // The distance from the centre lands between 0.12r and 0.62r, scattered by the
            // fractional part of i * 0.618.
            float d = r * (0.12f + 0.50f * frac(i * 0.618f));
            float x = cx + Mth.cos(a) * d;
            float y = cy + Mth.sin(a) * d * 0.8f;
            // The base size runs from 0.32r to 0.62r, and a slow breathing factor scales it
            // between 0.8 and 1.0.
            float size = r * (0.32f + 0.30f * frac(i * 0.37f)) * (0.9f + 0.1f * Mth.sin(t * 0.03f + i));
            // mix works on opaque ARGB, so alpha is added for it and masked off after.
            int c = (i % 4 == 0) ? GuiDraw.mix(0xFF000000 | rgb, 0xFFFFFFFF, 0.35f) & 0xFFFFFF : rgb;
            glow(M, x, y, size, size * 0.85f, alpha(c, 52), alpha(c, 0));
        }
        glow(M, cx, cy, r * 0.5f, r * 0.45f, alpha(rgb, 64), alpha(rgb, 0)); // central aura
        normal();
    }

    /**
     * The result is always in [0, 1), negative input included: frac(-0.25) = 0.75.
     */
    private static float frac(float x) {
        return x - (float) Math.floor(x);
    }

    // ========================== the protostar ==============================

    /** A compact core: envelope glow, flickering polar jets, dusty
     * accretion rings and a bright core. */
    private static void protostar(Matrix4f M, float cx, float cy, float r, int rgb, float t) {
        int dust = GuiDraw.mix(0xFF000000 | rgb, 0xFFFF9A40, 0.5f) & 0xFFFFFF;
        additive();
        glow(M, cx, cy, r, r, alpha(rgb, 48), alpha(rgb, 0));                      // envelope
        float flick = 0.85f + 0.15f * Mth.sin(t * 0.2f);                           // jet flicker
        // Screen y grows downward, so -HALF_PI points up and HALF_PI points down.
        spike(M, cx, cy, -Mth.HALF_PI, r * 1.0f * flick, r * 0.09f, alpha(0xCFE8FF, 112)); // polar jets
        spike(M, cx, cy, Mth.HALF_PI, r * 1.0f * flick, r * 0.09f, alpha(0xCFE8FF, 112));
        for (int i = 0; i < 7; i++) {                                              // accretion rings
            float rr = r * (0.38f + 0.075f * i);
            // Rings are spaced 0.075r apart but are 0.08r wide, so neighbours overlap; alpha falls
            // from 80 to 44 outward.
            ring(M, cx, cy, rr, rr + r * 0.08f, 0.26f, 0, Mth.TWO_PI, alpha(dust, 80 - i * 6), alpha(dust, 80 - i * 6));
        }
        glow(M, cx, cy, r * 0.42f, r * 0.42f, alpha(0xFFF4E0, 224), alpha(rgb, 0)); // compact core
        normal();
    }

    // =============================== the star ==============================

    /** A stellar surface: additive corona glow and breathing spikes, a
     * gradient surface disc, and speckled convection cells on top. */
    private static void star(GuiGraphics gg, Matrix4f M, float cx, float cy, float r, int rgb, float t) {
        // The visible limb is 0.55r, inside the corona, which reaches the full r.
        float body = r * 0.55f; // limb sits inside the bounding half-size
        int white = GuiDraw.mix(0xFF000000 | rgb, 0xFFFFFFFF, 0.65f) & 0xFFFFFF;

        // corona first (additive), so the surface disc covers its centre
        additive();
        glow(M, cx, cy, r, r, alpha(rgb, 60), alpha(rgb, 0));
        for (int i = 0; i < 10; i++) {
            float a = i * Mth.TWO_PI / 10 + t * 0.004f;
            // Spike length breathes between 0.64r and 1.0r, and each spike is out of phase with
            // the others.
            float len = r * (0.82f + 0.18f * Mth.sin(t * 0.05f + i * 1.7f)); // breathing
            spike(M, cx, cy, a, len, r * 0.05f, alpha(rgb, 80));
        }
        glow(M, cx, cy, r * 0.75f, r * 0.75f, alpha(rgb, 112), alpha(rgb, 0));
        normal();

        // the surface disc: bright centre darkening toward the limb
        disc(M, cx, cy, body, 0xFF000000 | white, 0xFF000000 | GuiDraw.mix(0xFF000000 | rgb, 0xFF000000, 0.15f));
        // convection cells: alternating light and dark specks
        for (int i = 0; i < 26; i++) {
            float a = i * 2.399f + t * 0.006f;
            // The sqrt of a fraction spreads specks evenly by area; the 0.88 factor keeps them
            // inside the limb.
            float d = body * 0.88f * (float) Math.sqrt(frac(i * 0.754f + 0.1f));
            float x = cx + Mth.cos(a) * d, y = cy + Mth.sin(a) * d * 0.95f;
            boolean light = i % 2 == 0;
            // Dark specks halve each channel of the stage colour.
            int c = light ? alpha(0xFFFFFFFF, 48) : alpha(rgb & 0x7F7F7F, 64);
            int s = i % 3 == 0 ? 2 : 1;
            // Coordinates snap to whole pixels; every third speck is 2 px, the rest 1 px.
            gg.fill((int) x, (int) y, (int) x + s, (int) y + s, c);
        }
    }

    // ========================= the black hole ==============================

    /** The black hole: a faint halo, the full accretion disk, the black
     * shadow over it with lensed glows above and below and a tight photon
     * ring, then the near half of the disk again in front. `tilt` opens the
     * disk from nearly edge-on toward face-on; `vigor` widens and brightens
     * it. */
    private static void blackHole(Matrix4f M, float cx, float cy, float r, float t,
                                  float tilt, int holeRgb, float vigor) {
        vigor = Mth.clamp(vigor, 0f, 1f);
        // open runs from 0.16, nearly edge-on, to 0.66.
        float open = 0.16f + 0.50f * Mth.clamp(tilt, 0f, 1f); // vertical squash of the disk
        float shadow = r * 0.25f;                            // shadow radius
        // The inner edge sits 18% outside the shadow to leave room for the photon ring; the outer
        // edge runs from 0.62r to r as vigor grows.
        float inner = shadow * 1.18f, outer = r * (0.62f + 0.38f * vigor);

        // hue palette: blended by vigor, or taken from holeRgb when it is set
        int hot = holeRgb >= 0 ? holeRgb : GuiDraw.mix(0xFFFFDB99, 0xFFDCEAFF, vigor) & 0xFFFFFF;
        int cool = holeRgb >= 0 ? darken(holeRgb, 0.5f) : GuiDraw.mix(0xFFF25214, 0xFFFF8A3A, vigor) & 0xFFFFFF;

        // faint outer halo
        additive();
        glow(M, cx, cy, outer * 1.05f, outer * 1.05f * (0.5f + open), alpha(cool, 48), alpha(cool, 0));
        normal();
        // the whole accretion disk
        disk(M, cx, cy, inner, outer, open, t, hot, cool, vigor, 0f, Mth.TWO_PI);
        // the shadow over it
        disc(M, cx, cy, shadow, 0xFF000000, 0xFF000000);
        // glow around the shadow, brightest on the lensed ring above
        additive();
        // Angles from PI to TWO_PI have negative sine, which is the upper half on screen.
        ring(M, cx, cy, shadow * 1.00f, shadow * 1.55f, 1f, Mth.PI, Mth.TWO_PI, alpha(hot, 224), alpha(cool, 0)); // above
        ring(M, cx, cy, shadow * 1.00f, shadow * 1.35f, 1f, 0f, Mth.PI, alpha(hot, 144), alpha(cool, 0));          // below
        ring(M, cx, cy, shadow * 0.97f, shadow * 1.06f, 1f, 0f, Mth.TWO_PI, alpha(0xFFFFFFFF, 192), alpha(hot, 32)); // tight photon ring
        normal();
        // the near half of the disk, in front of the shadow
        disk(M, cx, cy, inner, outer, open, t, hot, cool, vigor, 0f, Mth.PI);
    }

    /**
     * The accretion disk as concentric, slightly overlapping annuli over
     * [fromAngle, toAngle], squashed vertically by `open` and coloured per
     * vertex by {@link #diskColor}.
     */
    private static void disk(Matrix4f M, float cx, float cy, float inner, float outer, float open,
                             float t, int hot, int cool, float vigor, float fromAngle, float toAngle) {
        final int BLOBS = 18;
        final float DEPTH = 1.25f;
        float span = (outer - inner) / BLOBS;
        // segment count scales with the arc length
        int steps = Math.max(12, (int) (96 * (toAngle - fromAngle) / Mth.TWO_PI));
        for (int i = 0; i < BLOBS; i++) {
            float r0 = inner + i * span;
            // DEPTH 1.25 makes each annulus overlap the next by a quarter span, which hides seams
            // between them.
            float r1 = r0 + span * DEPTH;
            float out = i / (float) BLOBS, out1 = (i + 1) / (float) BLOBS;
            // Each annulus is its own strip and is drawn at once.
            BufferBuilder vb = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLE_STRIP,
                    DefaultVertexFormat.POSITION_COLOR);
            for (int s = 0; s <= steps; s++) {
                float a = fromAngle + (toAngle - fromAngle) * s / (float) steps;
                float ca = Mth.cos(a), sa = Mth.sin(a);
                v(vb, M, cx + ca * r1, cy + sa * r1 * open, diskColor(a, out1, t, hot, cool, vigor));
                v(vb, M, cx + ca * r0, cy + sa * r0 * open, diskColor(a, out, t, hot, cool, vigor));
            }
            BufferUploader.drawWithShader(vb.buildOrThrow());
        }
    }

    /** The disk's colour at orbit angle `a` and radial fraction `out`:
     * rotating spiral arms and a Doppler-style bright side set the
     * intensity; heat runs from `hot` at the inner edge to `cool` outside,
     * whitening with vigor; alpha fades toward the outer edge. */
    private static int diskColor(float a, float out, float t, int hot, int cool, float vigor) {
        // Two arms (a * 2) wind outward with out * 10; squaring the term sharpens them.
        float arm = 0.5f + 0.5f * Mth.sin(a * 2 - out * 10 + t * 0.09f); arm *= arm;
        float doppler = 0.5f + 0.5f * Mth.cos(a + t * 0.04f);
        // The raw intensity spans 0.30 to 1.05 before the clamp.
        float inten = Mth.clamp(0.30f + 0.40f * arm + 0.35f * doppler * doppler, 0f, 1f);
        // the inner edge burns at the `hot` tint, the outer rim at `cool`,
        // then drifts to white as vigor climbs
        float heat = (float) Math.pow(1f - out, 1.4f);
        int rgb = GuiDraw.mix(0xFF000000 | cool, 0xFF000000 | hot, Mth.clamp(heat * (0.55f + 0.7f * inten), 0f, 1f));
        rgb = GuiDraw.mix(0xFF000000 | rgb, 0xFFFFFFFF, heat * heat * 0.50f * vigor) & 0xFFFFFF;
        // For example, out 0 with inten 1 and vigor 1 gives 1.0 (alpha 255); out 1 with inten 0
        // and vigor 0 gives about 0.063 (alpha 16).
        float fade = (1f - 0.80f * out) * (0.45f + 0.55f * inten) * (0.7f + 0.3f * vigor);
        return alpha(rgb, (int) Mth.clamp(255 * fade, 0, 255));
    }

    // ============================ geometry =================================

    /** A radial-gradient ellipse (TRIANGLE_FAN): center at `center`, fading
     * to `edge`. */
    private static void glow(Matrix4f M, float cx, float cy, float rx, float ry, int center, int edge) {
        BufferBuilder bb = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLE_FAN,
                DefaultVertexFormat.POSITION_COLOR);
        v(bb, M, cx, cy, center);
        // SEGS + 1 rim vertices, so the last repeats the first and closes the fan.
        for (int i = 0; i <= SEGS; i++) {
            float a = Mth.TWO_PI * i / SEGS;
            v(bb, M, cx + Mth.cos(a) * rx, cy + Mth.sin(a) * ry, edge);
        }
        BufferUploader.drawWithShader(bb.buildOrThrow());
    }

    /** A radial-gradient circle: center c0, edge c1. */
    private static void disc(Matrix4f M, float cx, float cy, float r, int c0, int c1) {
        glow(M, cx, cy, r, r, c0, c1);
    }

    /** A y-squashed annulus (TRIANGLE_STRIP): inner to outer radial
     * gradient over [fromAngle, toAngle]. */
    private static void ring(Matrix4f M, float cx, float cy, float r0, float r1,
                             float open, float fromAngle, float toAngle, int inner, int outer) {
        // A full circle gets 48 steps and a half circle 24, never fewer than 8.
        int steps = Math.max(8, (int) (48 * (toAngle - fromAngle) / Mth.TWO_PI));
        BufferBuilder bb = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLE_STRIP,
                DefaultVertexFormat.POSITION_COLOR);
        for (int i = 0; i <= steps; i++) {
            float a = fromAngle + (toAngle - fromAngle) * i / steps;
            float ca = Mth.cos(a), sa = Mth.sin(a);
            v(bb, M, cx + ca * r1, cy + sa * r1 * open, outer);
            v(bb, M, cx + ca * r0, cy + sa * r0 * open, inner);
        }
        BufferUploader.drawWithShader(bb.buildOrThrow());
    }

    /** A radial jet/spike: wide at the base -> point at `len` along `angle`. */
    private static void spike(Matrix4f M, float cx, float cy, float angle, float len,
                              float width, int color) {
        float ca = Mth.cos(angle), sa = Mth.sin(angle);
        float bx = cx, by = cy;
        // This is a unit normal, so the base is 2 * width wide.
        float nx = -sa, ny = ca; // perpendicular
        BufferBuilder bb = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES,
                DefaultVertexFormat.POSITION_COLOR);
        v(bb, M, bx + nx * width, by + ny * width, color);
        v(bb, M, bx - nx * width, by - ny * width, color);
        // The tip has zero alpha, so the spike fades to a point.
        v(bb, M, cx + ca * len, cy + sa * len, color & 0xFFFFFF);
        BufferUploader.drawWithShader(bb.buildOrThrow());
    }

    private static void v(BufferBuilder bb, Matrix4f M, float x, float y, int color) {
        bb.addVertex(M, x, y, 0).setColor(color);
    }

    // ============================ state & color ============================

    /** Additive light for the painting. */
    private static void additive() {
        // Colour is added in proportion to its alpha, so this pass can only brighten what is
        // already drawn.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
    }

    private static void normal() {
        RenderSystem.defaultBlendFunc();
    }

    private static int alpha(int rgb, int a) {
        // Any alpha already in rgb is dropped, and a is clamped to 0..255.
        return (Mth.clamp(a, 0, 255) << 24) | (rgb & 0xFFFFFF);
    }

    /** Scale an RGB colour toward black, returning RGB with no alpha. */
    private static int darken(int rgb, float keep) {
        // keep 0.5 turns 0xFF into 127 in each channel.
        int r = (int) (((rgb >> 16) & 0xFF) * keep);
        int gg = (int) (((rgb >> 8) & 0xFF) * keep);
        int b = (int) ((rgb & 0xFF) * keep);
        return (r << 16) | (gg << 8) | b;
    }
}
