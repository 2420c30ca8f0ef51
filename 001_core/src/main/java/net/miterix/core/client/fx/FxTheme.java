package net.miterix.core.client.fx;

import java.util.Map;

/**
 * Colours an fx is drawn between, plus an accent. {@code cycles} sets how
 * many times the colours cross the face, {@code speed} how fast they move
 * over time. A theme may also move through more than two colour stops.
 * Some themes carry a few named extra values, read with {@link #extra}.
 */
public record FxTheme(String id, String name,
                      float[] a, float[] b, float[] accent, float cycles, float speed,
                      Map<String, Float> extras, float[][] stops) {

    /**
     * A null extras becomes empty. copyOf makes it fixed, and throws on a null key or value.
     */
    public FxTheme { extras = extras == null ? Map.of() : Map.copyOf(extras); }

    /** A two colour theme. */
    public FxTheme(String id, String name, float[] a, float[] b, float[] accent,
                   float cycles, float speed, Map<String, Float> extras) {
        this(id, name, a, b, accent, cycles, speed, extras, null);
    }

    /** A theme that moves through two colours or more. */
    public static FxTheme stops(String id, String name, int accent,
                                float cycles, float speed, int... colours) {
        if (colours.length < 2)
            throw new IllegalArgumentException("a theme needs two colours or more");
        float[][] stops = new float[colours.length][];
        for (int i = 0; i < colours.length; i++) stops[i] = rgb(colours[i]);
        // a and b are the first two stops, so two-colour readers still get colours.
        return new FxTheme(id, name, stops[0], stops[1], rgb(accent),
                cycles, speed, Map.of(), stops);
    }

    /** A two colour theme from 0xRRGGBB colours. */
    public static FxTheme of(String id, String name, int a, int b, int accent,
                             float cycles, float speed) {
        return new FxTheme(id, name, rgb(a), rgb(b), rgb(accent), cycles, speed, Map.of());
    }

    /** The same theme with the given named extra values. */
    public FxTheme withExtras(Map<String, Float> extras) {
        return new FxTheme(id, name, a, b, accent, cycles, speed, extras, stops);
    }

    /** A named extra value, or its fallback when the theme does not name it. */
    public float extra(String key, float fallback) {
        Float v = extras.get(key);
        return v == null ? fallback : v;
    }

    /**
     * The colour at position {@code s} (0..1 across the face) and time
     * {@code t}.
     */
    public float[] colourAt(float s, float t) {
        // Exactly two stops use the sine blend of a and b below.
        if (stops != null && stops.length > 2) {
            float p = s * cycles - t * speed * 2.0f;
            // Keeps only the fraction, for negative p too: -0.25 becomes 0.75.
            p -= Math.floor(p);
            p *= stops.length;
            // Float rounding can make p equal the stop count, and this keeps i in range.
            int i = Math.min(stops.length - 1, (int) p);
            // With 4 stops, s 0.3, cycles 1 and t 0, p is 1.2, i is 1 and f is 0.2, smoothed to
            // 0.104.
            float f = p - i;
            // Smoothstep between the two stops next to this point.
            f = f * f * (3.0f - 2.0f * f);
            float[] x = stops[i];
            // The last stop blends back into the first, so the cycle wraps without a jump.
            float[] y = stops[(i + 1) % stops.length];
            return new float[]{
                    x[0] + (y[0] - x[0]) * f,
                    x[1] + (y[1] - x[1]) * f,
                    x[2] + (y[2] - x[2]) * f};
        }
        // g runs 0..1. A phase of 0.25 gives b, and 0.75 gives a.
        float g = 0.5f + 0.5f * (float) Math.sin(
                (2.0f * Math.PI) * (s * cycles - t * speed * 2.0f));
        return new float[]{
                a[0] + (b[0] - a[0]) * g,
                a[1] + (b[1] - a[1]) * g,
                a[2] + (b[2] - a[2]) * g};
    }

    public static float[] rgb(int rgb) {
        // Bits above the low 24 are ignored: 0xFF8000 gives 1, about 0.502, 0.
        return new float[]{((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f};
    }

    /**
     * Reads a hex colour like FF00AA, with or without a {@code #}.
     * Returns null instead of guessing when there is no colour in it.
     */
    public static float[] parse(String text) {
        if (text == null) return null;
        String h = text.startsWith("#") ? text.substring(1) : text;
        if (h.length() != 6) return null;
        try { return rgb(Integer.parseInt(h, 16)); }
        catch (NumberFormatException e) { return null; }
    }
}
