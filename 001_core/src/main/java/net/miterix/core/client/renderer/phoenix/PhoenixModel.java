package net.miterix.core.client.renderer.phoenix;

/**
 * Procedural phoenix mesh built from per-vertex-colored triangles: layered
 * feathered wings raised and lowered by a flap angle, a fanned tail, a lathed
 * body and a head with beak, eyes and crest feathers. Inner plumage glows
 * white-hot to gold and feather tips fade out to transparent.
 * +Z points toward the head, +Y up. Output is vertex soup routed through
 * {@link Sink}.
 */
public final class PhoenixModel {

    private PhoenixModel() {}

    // ===== Colors (RGB) =====
    public static final int WHITE_HOT = 0xFFF4D8;
    public static final int GOLD = 0xFFC24A;
    public static final int ORANGE = 0xFF7A1E;
    public static final int RED = 0xE02A10;

    /**
     * Alpha is scaled to 0..255 and clamped, so a > 1 saturates and a < 0 gives transparent. Any
     * high byte already in rgb is discarded. Example: a = 0.5 gives 127.
     */
    private static int argb(int rgb, float a) {
        int ai = Math.max(0, Math.min(255, (int) (a * 255)));
        return (ai << 24) | (rgb & 0xFFFFFF);
    }

    private static int lerp(int c0, int c1, float t) {
        t = Math.max(0f, Math.min(1f, t));
        // Unsigned shift so an alpha above 127 is not sign-extended. Each channel, alpha included,
        // is interpolated separately and truncated toward zero.
        int a0 = c0 >>> 24, a1 = c1 >>> 24;
        int a = (int) (a0 + (a1 - a0) * t);
        int r = (int) (((c0 >> 16) & 0xFF) + (((c1 >> 16) & 0xFF) - ((c0 >> 16) & 0xFF)) * t);
        int g = (int) (((c0 >> 8) & 0xFF) + (((c1 >> 8) & 0xFF) - ((c0 >> 8) & 0xFF)) * t);
        int b = (int) ((c0 & 0xFF) + ((c1 & 0xFF) - (c0 & 0xFF)) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Builds a feather: a narrow ribbon that sweeps outward, bends with
     * {@code curl}, tapers toward the tip and shades root→mid→tip colors.
     */
    private static void feather(Sink s,
                                float rx, float ry, float rz,   // root position
                                float dx, float dy, float dz,   // initial direction
                                float length, float rootWidth,
                                float curlX, float curlY, float curlZ,
                                int cRoot, int cMid, int cTip, int segments) {
        // width direction: perpendicular to the feather on the xz plane
        float nx = -dz, ny = 0.0f, nz = dx;
        // The width axis comes from the initial direction only, so it stays fixed while the spine
        // curls.
        float nl = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        // Fallback for a direction with almost no xz component, where the perpendicular would be
        // zero length.
        if (nl < 0.001f) { nx = 1; ny = 0; nz = 0; } else { nx /= nl; ny /= nl; nz /= nl; }

        float prevX = 0, prevY = 0, prevZ = 0, prevW = 0;
        int prevC = 0;
        // Emits 2 * segments triangles. With segments == 0 the single pass only records the root
        // and emits nothing.
        for (int i = 0; i <= segments; i++) {
            float t = i / (float) segments;
            // curved spine: straight + quadratic bend
            float sx = rx + dx * length * t + curlX * t * t;
            float sy = ry + dy * length * t + curlY * t * t;
            float sz = rz + dz * length * t + curlZ * t * t;
            // taper: narrower at root, widest early on, point at tip
            float taper = (float) Math.sin(Math.PI * (0.18 + 0.82 * Math.pow(t, 0.8)));
            float w = rootWidth * taper;
            // Root→mid over the first half and mid→tip over the second. Both branches give cMid at
            // t = 0.5, so there is no color jump.
            int c = t < 0.5f ? lerp(cRoot, cMid, t * 2f) : lerp(cMid, cTip, (t - 0.5f) * 2f);
            // The first sample has no previous edge, so it only seeds prev*.
            if (i > 0) {
                // quad as two triangles from left/right vertices
                float lpx = prevX + nx * prevW, lpy = prevY + ny * prevW, lpz = prevZ + nz * prevW;
                float rpx = prevX - nx * prevW, rpy = prevY - ny * prevW, rpz = prevZ - nz * prevW;
                float lx1 = sx + nx * w, ly1 = sy + ny * w, lz1 = sz + nz * w;
                float rx1 = sx - nx * w, ry1 = sy - ny * w, rz1 = sz - nz * w;
                s.tri(lpx, lpy, lpz, prevC, rpx, rpy, rpz, prevC, lx1, ly1, lz1, c);
                s.tri(rpx, rpy, rpz, prevC, rx1, ry1, rz1, c, lx1, ly1, lz1, c);
            }
            prevX = sx; prevY = sy; prevZ = sz; prevW = w; prevC = c;
        }
    }

    /**
     * Emits the whole phoenix at animation time {@code t} with overall
     * opacity {@code alpha}.
     */
    public static void build(Sink sink, float t, float alpha) {
        // sin drives the wing elevation; cos drives the feather lag so the
        // feathers trail behind the stroke.
        float phase = t * 2.2f;
        // One flap cycle spans 2π / 2.2 ≈ 2.86 time units. vel is the derivative of flap, so it
        // peaks mid-stroke.
        float flap = (float) Math.sin(phase);
        float vel = (float) Math.cos(phase);
        // Elevation swings between -0.35 and 0.75 rad.
        float beta = 0.2f + 0.55f * flap;       // wing elevation angle
        float cosB = (float) Math.cos(beta);
        float sinB = (float) Math.sin(beta);
        wings(sink, alpha, cosB, sinB, vel, t);
        tail(sink, alpha, t, vel);
        body(sink, alpha);
        head(sink, alpha, t);
    }

    // ===== Wings: primaries, secondaries and coverts per side, raised by the flap angle =====
    private static void wings(Sink sink, float alpha, float cosB, float sinB, float vel, float t) {
        for (int side = -1; side <= 1; side += 2) {
            float shoulderX = side * 0.08f;
            float shoulderY = 0.07f;
            float shoulderZ = 0.15f;
            // primaries: long outer flight feathers
            int primaries = 10;
            for (int i = 0; i < primaries; i++) {
                // Needs primaries > 1, otherwise this divides by zero.
                float f = i / (float) (primaries - 1);
                float a = (float) Math.toRadians(-6f + 72f * f);
                float len = 1.5f * (1f - 0.4f * (float) Math.pow(f, 1.4f));
                float dx0 = side * (float) Math.cos(a);
                float dz0 = -(float) Math.sin(a);
                float dx = dx0 * cosB;
                // abs keeps both mirrored sides rising together for positive beta. The direction
                // stays unit length because dx0² (cos² + sin²) + dz0² = 1.
                float dy = Math.abs(dx0) * sinB;
                float rx = shoulderX + side * 0.05f * (1f - f);
                // Lag opposes stroke velocity and is added to the Y curl, so tips trail behind the
                // wing.
                float lag = -0.3f * len * vel;
                int root = argb(WHITE_HOT, 0.7f * alpha);
                int mid = argb(i % 2 == 0 ? GOLD : ORANGE, 0.5f * alpha);
                // Tips always have alpha 0, whatever the overall alpha, so every feather fades
                // out.
                int tip = argb(i % 3 == 0 ? RED : ORANGE, 0.0f);
                feather(sink, rx, shoulderY, shoulderZ - 0.02f * f, dx, dy, dz0, len, 0.095f,
                        0f, lag - 0.12f * len, -0.1f * len * f, root, mid, tip, 6);
            }
            // secondaries: shorter inner feathers
            int secondaries = 8;
            for (int i = 0; i < secondaries; i++) {
                float f = i / (float) (secondaries - 1);
                float a = (float) Math.toRadians(32f + 52f * f);
                float len = 0.85f * (1f - 0.32f * f);
                float dx0 = side * (float) Math.cos(a);
                float dz0 = -(float) Math.sin(a);
                float dx = dx0 * cosB;
                float dy = Math.abs(dx0) * sinB;
                float lag = -0.34f * len * vel;
                feather(sink, shoulderX, shoulderY - 0.01f, shoulderZ - 0.05f - 0.06f * f, dx, dy, dz0, len, 0.085f,
                        0f, lag - 0.1f * len, -0.08f * len, argb(WHITE_HOT, 0.75f * alpha), argb(GOLD, 0.6f * alpha),
                        argb(ORANGE, 0.0f), 5);
            }
            // coverts: bright short feathers on top of the wing
            for (int i = 0; i < 6; i++) {
                float f = i / 5f;
                float a = (float) Math.toRadians(-4f + 40f * f);
                float len = 0.5f * (1f - 0.35f * f);
                float dx0 = side * (float) Math.cos(a);
                float dz0 = -(float) Math.sin(a);
                feather(sink, shoulderX, shoulderY + 0.012f, shoulderZ + 0.02f, dx0 * cosB, Math.abs(dx0) * sinB, dz0,
                        len * 1.4f, 0.06f, 0f, -0.2f * len * vel - 0.05f, 0f, argb(0xFFFFFF, 0.85f * alpha),
                        argb(WHITE_HOT, 0.6f * alpha), argb(GOLD, 0.0f), 4);
            }
        }
    }

    // ===== Tail: 9 long feathers in a fan; center longest, outer shorter =====
    private static void tail(Sink sink, float alpha, float t, float vel) {
        int count = 9;
        for (int i = 0; i < count; i++) {
            // Maps i = 0..8 to u = -1..1 with step 0.25. The center feather has u = 0.
            float u = (i - (count - 1) / 2f) / ((count - 1) / 2f); // -1..1 fan
            // Center (i = 4): 1.05 + 0.7 + 0.12 = 1.87. Outer (i = 0): 1.05 + 0.12 = 1.17. Odd
            // indices lose the 0.12.
            float length = 1.05f + 0.7f * (1f - Math.abs(u)) + ((i % 2 == 0) ? 0.12f : 0f);
            float sway = (float) Math.sin(t * 2.0f + i * 0.7f) * 0.18f;
            float dx = u * 0.42f, dz = -1.0f;
            // Only the xz part is normalized. The -0.1 droop is added afterwards.
            float dl = (float) Math.sqrt(dx * dx + dz * dz);
            feather(sink,
                    u * 0.03f, -0.03f, -0.42f,
                    dx / dl, -0.1f, dz / dl, length, 0.075f,
                    sway + u * 0.2f, -0.25f * length + 0.1f * vel, -0.1f * length,
                    argb(WHITE_HOT, 0.65f * alpha), argb(i % 2 == 0 ? GOLD : ORANGE, 0.5f * alpha),
                    argb(i % 3 == 0 ? RED : ORANGE, 0.0f), 6);
        }
    }

    // ===== Body: lathed torso, ember gradient brightening toward the head =====
    private static void body(Sink sink, float alpha) {
        int rings = 9, sides = 6;
        // z from tail (-0.5) to head (+0.4); radius bulges mid-torso
        float[] ry = new float[rings + 1], rr = new float[rings + 1], rz = new float[rings + 1];
        // The arrays hold rings + 1 samples because each quad band spans samples k and k + 1.
        for (int k = 0; k <= rings; k++) {
            float v = k / (float) rings;
            rz[k] = -0.5f + 0.9f * v;
            // Radius is 0.045 at both ends and peaks at 0.15 where v^0.75 = 0.5, so v ≈ 0.40.
            rr[k] = 0.15f * (0.30f + 0.7f * (float) Math.sin(Math.PI * Math.pow(v, 0.75)));
            ry[k] = 0.020f * (float) Math.sin(v * Math.PI);
        }
        for (int k = 0; k < rings; k++) {
            for (int i = 0; i < sides; i++) {
                float a0 = (float) (2 * Math.PI * i / sides);
                float a1 = (float) (2 * Math.PI * (i + 1) / sides);
                float v0 = k / (float) rings, v1 = (k + 1) / (float) rings;
                int c00 = bodyColor(a0, v0, alpha), c01 = bodyColor(a1, v0, alpha);
                int c10 = bodyColor(a0, v1, alpha), c11 = bodyColor(a1, v1, alpha);
                float x00 = (float) Math.cos(a0) * rr[k], y00 = ry[k] + (float) Math.sin(a0) * rr[k];
                float x01 = (float) Math.cos(a1) * rr[k], y01 = ry[k] + (float) Math.sin(a1) * rr[k];
                float x10 = (float) Math.cos(a0) * rr[k + 1], y10 = ry[k + 1] + (float) Math.sin(a0) * rr[k + 1];
                float x11 = (float) Math.cos(a1) * rr[k + 1], y11 = ry[k + 1] + (float) Math.sin(a1) * rr[k + 1];
                sink.tri(x00, y00, rz[k], c00, x01, y01, rz[k], c01, x11, y11, rz[k + 1], c11);
                sink.tri(x00, y00, rz[k], c00, x11, y11, rz[k + 1], c11, x10, y10, rz[k + 1], c10);
            }
        }
    }

    private static int bodyColor(float angle, float v, float alpha) {
        // blends from orange toward white-hot by the belly term or by progress toward the head
        float belly = 0.5f + 0.5f * (float) Math.sin(angle - Math.PI / 2.0);
        int dark = argb(ORANGE, 0.65f * alpha), bright = argb(WHITE_HOT, 0.85f * alpha);
        // belly is 0 at angle 0 and 1 at angle π. The factor never exceeds 0.9, so the body never
        // becomes fully white-hot. Example: v = 1 gives 0.9.
        return lerp(dark, bright, Math.max(belly * 0.7f, v * 0.9f));
    }

    // ===== Head: small tapering cylinder, beak wedge, eyes, and 5 crest feathers =====
    private static void head(Sink sink, float alpha, float t) {
        int sides = 5;
        // neck-to-head path: {x, y, z, radius}
        float[][] cap = {{0, 0.05f, 0.38f, 0.085f}, {0, 0.12f, 0.47f, 0.075f},
                         {0, 0.20f, 0.55f, 0.065f}, {0, 0.27f, 0.61f, 0.060f}};
        for (int k = 0; k < cap.length - 1; k++) {
            for (int i = 0; i < sides; i++) {
                float a0 = (float) (2 * Math.PI * i / sides), a1 = (float) (2 * Math.PI * (i + 1) / sides);
                float[] c0 = cap[k], c1 = cap[k + 1];
                int cc = argb(WHITE_HOT, 0.85f * alpha), cd = argb(GOLD, 0.75f * alpha);
                sink.tri(c0[0] + (float) Math.cos(a0) * c0[3], c0[1] + (float) Math.sin(a0) * c0[3], c0[2], cc,
                         c0[0] + (float) Math.cos(a1) * c0[3], c0[1] + (float) Math.sin(a1) * c0[3], c0[2], cc,
                         c1[0] + (float) Math.cos(a1) * c1[3], c1[1] + (float) Math.sin(a1) * c1[3], c1[2], cd);
                sink.tri(c0[0] + (float) Math.cos(a0) * c0[3], c0[1] + (float) Math.sin(a0) * c0[3], c0[2], cc,
                         c1[0] + (float) Math.cos(a1) * c1[3], c1[1] + (float) Math.sin(a1) * c1[3], c1[2], cd,
                         c1[0] + (float) Math.cos(a0) * c1[3], c1[1] + (float) Math.sin(a0) * c1[3], c1[2], cd);
            }
        }
        // beak wedge
        int hot = argb(0xFFFFFF, 0.95f * alpha), gold = argb(GOLD, 0.90f * alpha);
        // These equal the last cap ring center (y 0.27, z 0.61), so the beak sits on the head's
        // end. Change them together.
        float bz0 = 0.61f, by = 0.27f;
        sink.tri(-0.055f, by, bz0, hot, 0.055f, by, bz0, hot, 0.0f, by + 0.07f, bz0 + 0.02f, hot);
        sink.tri(-0.050f, by, bz0, hot, 0.050f, by, bz0, hot, 0.0f, by - 0.04f, bz0 + 0.10f, gold);
        sink.tri(-0.040f, by, bz0 + 0.03f, gold, 0.040f, by, bz0 + 0.03f, gold, 0.0f, by - 0.035f, bz0 + 0.20f, argb(0xFFE08A, 0.95f * alpha));
        // eye sparks
        for (int side = -1; side <= 1; side += 2) {
            sink.tri(side * 0.052f, by + 0.012f, bz0 + 0.03f, hot, side * 0.052f + side * 0.012f, by + 0.012f, bz0 + 0.045f, hot,
                    side * 0.052f, by + 0.030f, bz0 + 0.040f, hot);
        }
        // 5 crest feathers streaming up and back (outer ones slightly shorter), same taper/curl technique
        for (int i = 0; i < 5; i++) {
            float u = (i - 2) / 2f; // -1..1
            float sway = (float) Math.sin(t * 3.0f + i) * 0.05f;
            // This direction is not unit length (about 0.97 at u = 0), so the straight spine
            // extent is len times its magnitude.
            float dx = u * 0.35f, dy = 0.55f, dz = -0.8f;
            float len = 0.42f - 0.05f * Math.abs(u);
            feather(sink, u * 0.015f, by + 0.06f, bz0 - 0.02f, dx, dy, dz, len, 0.030f,
                    sway, -0.12f, -0.10f, argb(0xFFFFFF, 0.90f * alpha),
                    argb(GOLD, 0.75f * alpha), argb(RED, 0.0f), 5);
        }
    }

    /** Vertex sink: only triangles are needed because every shape decomposes to them. */
    public interface Sink {
        /**
         * Each vertex carries a packed ARGB color, as produced by argb and lerp.
         */
        void tri(float x0, float y0, float z0, int c0, float x1, float y1, float z1, int c1,
                 float x2, float y2, float z2, int c2);
    }
}
