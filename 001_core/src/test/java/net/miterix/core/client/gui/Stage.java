package net.miterix.core.client.gui;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

/**
 * A stand-alone cinematic screen (the honey comb, the plasma ring) drawn and clicked as the render loop and the
 * mouse do, on wall time. Where the screen draws its clickable shapes (cells, coils) is asked of the screen itself.
 */
public final class Stage {
    private Stage() {}

    /** Draws frames for about the given wall time; the last frame's drawing. */
    public static GuiGraphics draw(Screen screen, double seconds) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        GuiGraphics g;
        do {
            g = new GuiGraphics();
            screen.render(g, -1, -1, 0);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.nanoTime() < end);
        return g;
    }

    /** A click skips the intro; the panels answer once they have faded in, about a second later. */
    public static GuiGraphics skipIntro(Screen screen) {
        draw(screen, 0.05);
        screen.mouseClicked(2, 2, 0);
        return draw(screen, 1.0);
    }

    /** Clicks the middle of a label the frame drew. */
    public static void click(Screen screen, GuiGraphics g, String label) {
        GuiGraphics.Drawn d = g.drawn().stream().filter(t -> t.kind().equals("text") && t.text().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + label + " on screen"));
        screen.mouseClicked((d.x0() + d.x1()) / 2.0, (d.y0() + d.y1()) / 2.0, 0);
    }

    /** Clicks a point of the screen's stage (before it is fitted to the window). */
    public static void clickStage(Screen screen, float x, float y) {
        float k = (float) field(screen, "fitK");
        screen.mouseClicked(x * k, y * k, 0);
    }

    /** What the screen's own (private) geometry method answers. */
    public static Object call(Screen screen, String name, Object... args) {
        for (Method m : screen.getClass().getDeclaredMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            try {
                m.setAccessible(true);
                return m.invoke(screen, args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no " + name);
    }

    private static Object field(Screen screen, String name) {
        try {
            Field f = screen.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
