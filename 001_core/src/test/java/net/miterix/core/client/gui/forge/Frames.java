package net.miterix.core.client.gui.forge;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/** The open cinematic screen, drawn and clicked as the game's render loop and mouse do, on wall time. */
public final class Frames {
    private Frames() {}

    public static CineScreen screen() {
        return (CineScreen) Minecraft.getInstance().screen;
    }

    /** The open screen's scale, from its stage to the window. */
    public static float fit() {
        return screen().fit;
    }

    /** Draws frames for about the given wall time; the last frame's drawing. */
    public static GuiGraphics draw(double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        GuiGraphics g;
        do {
            g = new GuiGraphics();
            screen().render(g, -1, -1, 0);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.nanoTime() < end);
        return g;
    }

    /** A click skips the intro; the buttons answer once the UI has faded in, about a second later. */
    public static GuiGraphics skipIntro() {
        draw(0.05);
        screen().mouseClicked(2, 2, 0);
        return draw(1.1);
    }

    public static Optional<GuiGraphics.Drawn> text(GuiGraphics g, String text) {
        return g.drawn().stream().filter(d -> d.kind().equals("text") && d.text().equals(text)).findFirst();
    }

    public static boolean drew(GuiGraphics g, String text) {
        return text(g, text).isPresent();
    }

    /** Clicks the middle of a label the last frame drew. */
    public static void click(GuiGraphics g, String label) {
        GuiGraphics.Drawn d = text(g, label).orElseThrow(() -> new AssertionError("no " + label + " on screen"));
        screen().mouseClicked((d.x0() + d.x1()) / 2.0, (d.y0() + d.y1()) / 2.0, 0);
    }

    /** Clicks the middle of the screen's n-th clickable area of the last frame. */
    public static void click(int hit) {
        CineScreen s = screen();
        CineScreen.Hit h = s.hits.get(hit);
        s.mouseClicked((h.x() + h.w() / 2.0) * s.fit, (h.y() + h.h() / 2.0) * s.fit, 0);
    }
}
