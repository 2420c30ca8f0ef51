package net.talmetro.wiki.ui.hud;

import net.minecraft.client.gui.GuiGraphics;

/**
 * The paint half of a {@link CanvasWidget}: draws in panel-local coordinates and answers mouse
 * input, reporting whether the interaction was consumed. Only {@code render} is required; the
 * rest default to ignoring, which lets a hatch stay a pure display.
 */
public interface CanvasPainter {

    /** Paint the frame; {@code w}/{@code h} are the widget's size, {@code mx}/{@code my} the local mouse. */
    void render(final GuiGraphics g, final int w, final int h, final int mx, final int my);

    /** A press at ({@code mx}, {@code my}); return {@code true} when something was hit. */
    default boolean click(final double mx, final double my, final int button) {
        // Declining the press makes CanvasWidget answer it with IGNORE.
        return false;
    }

    /** A drag with the given button held, at ({@code mx}, {@code my}). */
    default void drag(final double mx, final double my, final int button) {}

    /** A release of the given button. */
    default void release(final int button) {}

    /** A scroll over the widget; return {@code true} when it was consumed. */
    default boolean scroll(final double mx, final double my, final double delta) {
        // Unconsumed by default; CanvasWidget hands this result straight back as its scroll
        // answer.
        return false;
    }
}
