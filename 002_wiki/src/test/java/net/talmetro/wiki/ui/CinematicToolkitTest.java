/*
 * Exercises the cinematic UI helpers against a recording GuiGraphics. Each test draws and then
 * inspects the recorded entries (their kind, text and position) rather than pixels. The g field
 * accumulates everything drawn within one test, and texts() narrows it to the strings. The tests
 * cover fitting the 480x270 stage to the window, the title card, the profiler's counts after a
 * GlDraw batch, and the intro preference file kept under a temporary game directory.
 */
package net.talmetro.wiki.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.talmetro.wiki.TestHost;

class CinematicToolkitTest {
    private final Font font = Minecraft.getInstance().font;
    /**
     * JUnit creates a new instance for each test method, so each test starts with an empty
     * recording.
     */
    private final GuiGraphics g = new GuiGraphics();

    private List<String> texts() {
        return g.drawn().stream().filter(d -> d.kind().equals("text")).map(GuiGraphics.Drawn::text).toList();
    }

    @Test
    void aTitleCardFillsTheFittedStage() {
        TestHost.boot();
        Screen screen = new Screen(Component.literal("intro")) {};
        // The default window is 427x240 GUI pixels: the 480x270 stage shrinks to fit it.
        assertEquals(240 / 270f, ScreenFit.apply(screen), 1e-6);
        // 427 GUI px divided by the 240/270 scale is 480.375, which the test expects as a width of
        // 481. The height, 240 divided by 240/270, is exactly 270.
        assertEquals(481, screen.width);
        assertEquals(270, screen.height);

        Cinematic.vignette(g, screen.width, screen.height, 1f);
        Cinematic.titleCard(g, font, screen.width, screen.height, 2f, 5f, "PHOENIX", "Rise again", 0xFF8833, 0xFFC44D);
        // The count covers the vignette and the title card together.
        assertEquals(2, g.drawn().stream().filter(d -> d.kind().equals("gradient")).count());
        // The title is expected as one text entry per letter, while the subtitle is drawn as a
        // single string.
        for (char c : "PHOENIX".toCharArray()) assertTrue(texts().contains(String.valueOf(c)), "letter " + c);
        assertTrue(texts().contains("Rise again"));
    }

    @Test
    void theProfilerCountsWhatGlDrawUploads() {
        UiProfiler profiler = new UiProfiler("forge");
        profiler.toggle();
        BufferBuilder buf = GlDraw.begin(true);
        GlDraw.ring(buf, new Matrix4f(), 50, 50, 30, 2, 0, 6.2831855f, 0xFFFFFFFF);
        GlDraw.line(buf, new Matrix4f(), 0, 0, 10, 10, 1, 0xFFFFFFFF);
        GlDraw.end(buf, profiler);
        profiler.frame(0.02f);
        profiler.draw(g, font);
        // Both shapes go into one buffer from a single begin/end pair, so 68 vertices arrive in 1
        // draw. The labels are padded to a fixed column, so the expected strings include their
        // spaces.
        assertTrue(texts().contains("  vertices       68"), texts().toString());
        assertTrue(texts().contains("  draws           1"), texts().toString());
    }

    @Test
    void theIntroToggleIsSavedAndReadBack(@TempDir Path game) throws Exception {
        // The preference file is placed under this system property. The old value is restored in
        // finally, or cleared if there was none, so other tests are not affected.
        String previous = System.getProperty("phoenix.gamedir");
        System.setProperty("phoenix.gamedir", game.toString());
        try {
            Path file = Files.createDirectories(game.resolve("config")).resolve("phoenix_wiki_cinematics.json");
            // Writing playIntro false first makes the pill read OFF before any click.
            Files.writeString(file, "{\"playIntro\":false}");
            CinematicPrefs.draw(g, font, 400, 0, 0, 0, 1f);
            assertTrue(texts().contains("Intro: OFF"));

            // The pill sits 8 px from the right edge, 6 px below the top.
            assertFalse(CinematicPrefs.click(10, 10));
            // x 388 is 12 px from the 400 px right edge, inside a pill that ends 8 px from it; y
            // 10 is below its top at 6.
            assertTrue(CinematicPrefs.click(400 - 12, 10));
            assertTrue(CinematicPrefs.playIntro());
            // The toggle rewrites the whole file, which is compared as an exact string.
            assertEquals("{\"playIntro\":true}", Files.readString(file));
        } finally {
            if (previous == null) System.clearProperty("phoenix.gamedir");
            else System.setProperty("phoenix.gamedir", previous);
        }
    }
}
