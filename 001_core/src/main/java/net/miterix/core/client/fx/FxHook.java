package net.miterix.core.client.fx;

/** What the renders ask of their tunable {@link FxRender}: its time and its colours. */
public final class FxHook {

    private FxHook() {}

    /** The render's seconds, at its tuned speed. */
    public static float time(FxRender fx, float seconds) {
        return fx.clock().time(seconds);
    }

    /**
     * A colour of the render at position {@code s} across it and time {@code t}: the colour override if set, else the
     * theme's colour there, else the colour given; scaled by {@code k}.
     */
    public static float[] tint(FxRender fx, float r, float g, float b, float k, float s, float t) {
        float[] c = fx.colour() != null ? fx.colour()
                : fx.theme() != null ? fx.theme().colourAt(s, t) : new float[] {r, g, b};
        return new float[] {c[0] * k, c[1] * k, c[2] * k};
    }
}
