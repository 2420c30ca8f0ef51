package net.talmetro.wiki.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.talmetro.wiki.PhoenixWiki;

/**
 * Lightweight in-screen profiler for the wiki's animated modals, toggled with F9. Near zero-cost
 * when disabled: every probe starts with an {@code enabled} early-out.
 *
 * <p>It reports render-side counters (draws / vertices) plus smoothed per-section CPU time. The
 * {@code (frame)} row smooths the whole-render interval.
 */
public final class UiProfiler {

    /** {@link org.lwjgl.glfw.GLFW#GLFW_KEY_F9}. */
    public static final int TOGGLE_KEY = 298;

    private final String name;
    private boolean enabled;
    /**
     * These maps keep insertion order, so overlay and log rows stay in first-seen order.
     */
    private final Map<String, double[]> sections = new LinkedHashMap<>();
    private final Map<String, double[]> counters = new LinkedHashMap<>();
    private double fps;
    private float sinceLog;

    public UiProfiler(String name) {
        this.name = name;
    }

    public boolean toggle() {
        // Clearing on every toggle makes the next enabled run reseed its averages instead of
        // blending in stale values.
        enabled = !enabled;
        sections.clear();
        counters.clear();
        return enabled;
    }

    public boolean enabled() {
        return enabled;
    }

    /** Nanosecond stamp of section start, {@code 0} when disabled (so {@link #end} no-ops). */
    public long start() {
        // A value of 0 marks "not timed". A section started while disabled is skipped even if
        // profiling is switched on before its end.
        return enabled ? System.nanoTime() : 0L;
    }

    public void end(String section, long startedAt) {
        if (!enabled || startedAt == 0L) {
            return;
        }
        average(sections, section, (System.nanoTime() - startedAt) / 1e6);
    }

    /** Accumulate into a per-frame counter (e.g. vertices); rolled into its smoothed value per frame. */
    public void count(String key, int amount) {
        if (!enabled) {
            return;
        }
        // Slot 0 accumulates this frame's total, and slot 1 holds the smoothed value.
        counters.computeIfAbsent(key, k -> new double[2])[0] += amount;
    }

    /** Roll the counters, fold in {@code dtSeconds}, and (every few seconds) log a one-line summary. */
    public void frame(float dtSeconds) {
        if (!enabled) {
            return;
        }
        for (var c : counters.values()) {
            // The raw total seeds the value while no smoothed value exists. After that it blends
            // in 10% per frame.
            c[1] = c[1] == 0.0 ? c[0] : c[1] * 0.9 + c[0] * 0.1;
            c[0] = 0;
        }
        average(sections, "(frame)", dtSeconds * 1000.0);
        // A zero or negative dt counts as 0 fps rather than being divided by.
        double current = dtSeconds <= 0F ? 0.0 : 1.0 / dtSeconds;
        fps = fps == 0.0 ? current : fps * 0.9 + current * 0.1;
        sinceLog += dtSeconds;
        // The summary logs about every 5 seconds of summed frame time, not wall-clock time.
        if (sinceLog >= 5F) {
            sinceLog = 0F;
            PhoenixWiki.LOGGER.info("[ui profile: {}] {}", name, summary());
        }
    }

    /** Exponentially smooths {@code ms} into the key's single slot, seeded with the first sample. */
    private static void average(Map<String, double[]> map, String key, double ms) {
        // The seed makes the first sample land unchanged, since 0.9*ms + 0.1*ms = ms.
        var v = map.computeIfAbsent(key, k -> new double[] {ms});
        v[0] = v[0] * 0.9 + ms * 0.1;
    }

    private String summary() {
        var sb = new StringBuilder(String.format(Locale.ROOT, "%.0f fps", fps));
        sections.forEach((k, v) -> sb.append(" | ").append(k).append(String.format(Locale.ROOT, " %.2fms", v[0])));
        counters.forEach((k, v) -> sb.append(" | ").append(k).append(String.format(Locale.ROOT, " %.0f", v[1])));
        return sb.toString();
    }

    /** Overlay in top-left GUI-pixel space. Call at the very end of the modal's draw. */
    public void draw(GuiGraphics g, Font font) {
        if (!enabled) {
            return;
        }
        List<String> lines = new ArrayList<>();
        lines.add(String.format(Locale.ROOT, "%s profile (F9)   %.0f fps", name, fps));
        sections.forEach((k, v) -> lines.add(String.format(Locale.ROOT, "  %-10s %6.2f ms", k, v[0])));
        counters.forEach((k, v) -> lines.add(String.format(Locale.ROOT, "  %-10s %6.0f", k, v[1])));
        int w = 0;
        for (var l : lines) {
            w = Math.max(w, font.width(l));
        }
        // The box is padded around the widest line, with 10 GUI pixels per row.
        g.fill(2, 2, 6 + w + 4, 6 + lines.size() * 10, 0xCC000000);
        int y = 5;
        for (var l : lines) {
            g.drawString(font, l, 6, y, 0xFFE6E6A0, false);
            y += 10;
        }
    }
}
