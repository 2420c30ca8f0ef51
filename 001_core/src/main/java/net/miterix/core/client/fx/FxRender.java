package net.miterix.core.client.fx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntFunction;

/**
 * One machine's render, set up so its inputs can be tuned.
 *
 * <p>Each tunable input falls back to the render's own value unless an
 * override has been set, so some inputs can be tuned while the rest are
 * left alone. A theme, an overall colour and the speed of time can be
 * overridden too.
 *
 * <p>Build it with {@link #builder}. Building puts it in the registry, so
 * the tuning screen and the command can find it.
 */
public final class FxRender {

    /** One number that might be tuned: its name and the range that makes sense. */
    public record Param(String name, float min, float max, String description) {}

    public static Builder builder(String id, String title) {
        return new Builder(id, title);
    }

    /** Lists the inputs a render might be tuned by, then makes its {@link FxRender}. */
    public static final class Builder {
        private final String id;
        private final String title;
        private final Map<String, Param> params = new LinkedHashMap<>();

        private Builder(String id, String title) { this.id = id; this.title = title; }

        /** A number that can be tuned, with the range that makes sense for it. */
        public Builder param(String name, float min, float max, String description) {
            // A name given twice keeps only the last range.
            this.params.put(name, new Param(name, min, max, description));
            return this;
        }

        /** Builds the render with its tunable inputs, and puts it in the registry. */
        public FxRender build() {
            // Map.copyOf fixes the params once built, but does not keep the order they were added
            // in. A null name throws here.
            FxRender render = new FxRender(id, title, Map.copyOf(params));
            FxRegistry.register(render);
            return render;
        }
    }

    private final String id;
    private final String title;
    private final Map<String, Param> params;

    /** Overrides for the tunable numbers. Only the ones that have been set. */
    private final Map<String, Float> overrides = new ConcurrentHashMap<>();

    /** A different look, or null to keep the render's own look. */
    private volatile FxTheme theme;
    /** An overall colour over the top, or null for none. */
    private volatile float[] colour;
    /** How time moves, so a tuned render can be run fast or slow. */
    private final FxClock clock = new FxClock();
    /** The block id of the real machine this render belongs to, or null. */
    private volatile String machineId;
    /**
     * Puts this render's own scene down for a number of seconds, and
     * returns the message to show in chat.
     */
    private IntFunction<String> spawner;

    /**
     * params is the fixed copy made by the builder.
     */
    private FxRender(String id, String title, Map<String, Param> params) {
        this.id = id;
        this.title = title;
        this.params = params;
    }

    public String id()    { return id; }

    /** The real block this render looks like, or null. */
    public String machineId() { return machineId; }

    public FxRender machine(String blockId) { this.machineId = blockId; return this; }

    /**
     * This render's own way of putting a scene down, for one that
     * stands for more than one machine.
     */
    public FxRender spawner(IntFunction<String> spawner) {
        this.spawner = spawner; return this;
    }

    public IntFunction<String> spawner() { return spawner; }

    public String title() { return title; }

    /**
     * A new list each call, so changing it does not touch the render.
     */
    public List<Param> params() { return new ArrayList<>(params.values()); }

    public Param param(String name) { return params.get(name); }

    /** What a tuned number currently is: the override, or {@code fallback}. */
    public float get(String name, float fallback) {
        Float v = overrides.get(name);
        return v == null ? fallback : v;
    }

    /** A tuned number only if one has been set. Null means nothing is set. */
    public Float override(String name) {
        return overrides.get(name);
    }

    /** Sets a number to tune, clamped to the range suggested for it. Null removes the override. */
    public void set(String name, Float value) {
        // Unknown names throw and are never stored.
        Param p = params.get(name);
        if (p == null) throw new IllegalArgumentException("no setting " + name + " on " + id);
        if (value == null) { overrides.remove(name); return; }
        // Clamped into [min, max]. With a range of 0 to 2, 5 is stored as 2 and -1 as 0.
        overrides.put(name, Math.max(p.min(), Math.min(p.max(), value)));
    }

    public FxTheme theme() { return theme; }
    public void setTheme(FxTheme theme) { this.theme = theme; }

    public float[] colour() { return colour; }
    public void setColour(float[] colour) { this.colour = colour; }

    /** Makes the clock follow the tuned speed, and returns it. */
    public FxClock clock() {
        // Only a param named "speed" can change this. Without one, the clock runs at 1.
        clock.speed(get("speed", 1.0f));
        return clock;
    }

    /** Takes every override off, back to the render's own defaults. */
    public void reset() {
        overrides.clear();
        theme = null;
        colour = null;
        // The clock is put back too, since clock() only sets its speed when called.
        clock.speed(1.0f);
    }

    /** A line for the screen: every number and what it reads now. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        for (Param p : params.values()) {
            Float v = overrides.get(p.name());
            // Unset numbers read "auto" rather than any fallback, since the fallback lives with
            // the caller.
            out.append(p.name()).append(' ')
                    .append(v == null ? "auto" : String.format("%.2f", v)).append(", ");
        }
        out.append("theme ").append(theme == null ? "auto" : theme.id());
        out.append(", colour ").append(colour == null ? "auto" : "set");
        return out.toString();
    }
}
