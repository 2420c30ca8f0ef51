/*
 * Keeps one persisted flag, whether the cinematic intro plays, as JSON in the config directory,
 * and draws a small pill that flips it. State is static and loaded lazily: the first read or
 * toggle loads the file once, and every toggle saves at once. draw records the pill's bounds,
 * which click then hit-tests, so a click can only land after a draw and until hide clears the
 * width.
 */
package net.talmetro.wiki.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.fml.loading.FMLPaths;
import net.talmetro.wiki.PhoenixWiki;

/**
 * A persisted toggle for the cinematic intro, plus the small on-screen button that flips it.
 */
public final class CinematicPrefs {

    private static final Gson GSON = new Gson();
    private static boolean loaded;
    /**
     * Stays true when the file is absent, unreadable or lacks the key.
     */
    private static boolean playIntro = true;
    /**
     * Bounds from the last draw; a bw of 0 means there is no pill to hit.
     */
    private static int bx, by, bw, bh;

    private CinematicPrefs() {}

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("phoenix_wiki_cinematics.json");
    }

    private static void load() {
        if (loaded) return;
        // Set before reading so a failed read is not retried on every call.
        loaded = true;
        try {
            Path f = file();
            if (!Files.exists(f)) return;
            JsonObject o = GSON.fromJson(Files.readString(f, StandardCharsets.UTF_8), JsonObject.class);
            if (o != null && o.has("playIntro")) playIntro = o.get("playIntro").getAsBoolean();
        } catch (IOException | RuntimeException e) {
            // Malformed JSON or a bad value is only logged, and the default is kept.
            PhoenixWiki.LOGGER.warn("Could not read the cinematic settings: {}", e.getMessage());
        }
    }

    private static void save() {
        try {
            JsonObject o = new JsonObject();
            o.addProperty("playIntro", playIntro);
            // On a write failure the flag is still flipped in memory for this session, only not
            // saved.
            Files.writeString(file(), GSON.toJson(o), StandardCharsets.UTF_8);
        } catch (IOException e) {
            PhoenixWiki.LOGGER.warn("Could not save the cinematic settings: {}", e.getMessage());
        }
    }

    public static boolean playIntro() {
        load();
        return playIntro;
    }

    public static void toggle() {
        // Loading first makes the flip apply to the stored value, not the default.
        load();
        playIntro = !playIntro;
        save();
    }

    /**
     * Draws the small "Intro: ON/OFF" pill in the top-right, faded by {@code alpha},
     * and records its bounds for {@link #click}.
     */
    public static void draw(GuiGraphics g, Font font, int width, int top, int mx, int my, float alpha) {
        if (alpha <= 0.01f) return;
        String label = "Intro: " + (playIntro() ? "ON" : "OFF");
        bw = font.width(label) + 12;
        bh = 13;
        bx = width - bw - 8;
        by = top + 6;
        // Half-open bounds, the same test click uses.
        boolean hover = mx >= bx && mx < bx + bw && my >= by && my < by + bh;
        int accent = playIntro ? 0x6FD08C : 0x8A8A98;
        g.fill(bx, by, bx + bw, by + bh, GlDraw.argb(0x000000, 0.55f * alpha));
        g.fill(bx, by, bx + bw, by + 1, GlDraw.argb(accent, (hover ? 0.9f : 0.5f) * alpha));
        g.fill(bx, by + bh - 1, bx + bw, by + bh, GlDraw.argb(accent, (hover ? 0.9f : 0.5f) * alpha));
        g.fill(bx, by, bx + 1, by + bh, GlDraw.argb(accent, (hover ? 0.9f : 0.5f) * alpha));
        g.fill(bx + bw - 1, by, bx + bw, by + bh, GlDraw.argb(accent, (hover ? 0.9f : 0.5f) * alpha));
        g.drawString(font, label, bx + 6, by + 3, GlDraw.argb(hover ? 0xFFFFFF : accent, alpha), false);
    }

    /** Returns {@code true} when the click landed on the pill (and toggled it). */
    public static boolean click(double mx, double my) {
        // Example: a 40-wide label gives bw 52; at width 320, bx is 260, so x 311 hits and x 312
        // misses.
        if (bw == 0 || mx < bx || mx >= bx + bw || my < by || my >= by + bh) return false;
        toggle();
        return true;
    }

    /** Hides the pill so clicks no longer hit it. */
    public static void hide() {
        // The next draw sets bw again and brings the pill back.
        bw = 0;
    }
}
