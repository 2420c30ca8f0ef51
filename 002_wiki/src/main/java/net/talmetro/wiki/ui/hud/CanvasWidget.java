/*
 * Adapts a CanvasPainter to a ModularUI widget. Each draw stores the context's mouse position,
 * clips to the widget's width and height, and has the painter render. Press, drag and scroll then
 * give the painter that stored position instead of reading a new one, so input is placed where the
 * pointer was at the last frame. Release is forwarded but never reported as consumed.
 */
package net.talmetro.wiki.ui.hud;

import brachy.modularui.api.widget.Interactable;
import brachy.modularui.screen.viewport.ModularGuiContext;
import brachy.modularui.theme.WidgetThemeEntry;
import brachy.modularui.widget.Widget;

import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.talmetro.wiki.PhoenixWiki;

/**
 * Widget adapter that hands a {@link CanvasPainter} the widget's area to paint, scissored to it,
 * and forwards mouse input at the mouse position seen during the last draw.
 */
@OnlyIn(Dist.CLIENT)
public class CanvasWidget extends Widget<CanvasWidget> implements Interactable {

    /**
     * Receives every frame and every forwarded mouse event, and is fixed at construction.
     */
    private final CanvasPainter painter;
    private int fitWidth = 0;

    private int fitHeight = 0;

    /** The mouse position seen at the last draw; input is reported to the painter at this position. */
    private int lastX;

    private int lastY;

    public CanvasWidget(final CanvasPainter painter) {
        this.painter = painter;
    }

    /** Records the panel size this widget is fitted to. */
    public CanvasWidget fittedTo(final int panelWidth, final int panelHeight) {
        this.fitWidth = panelWidth;
        this.fitHeight = panelHeight;
        return this;
    }

    /**
     * Ignores the context and returns the position stored by the last draw, which is zero before
     * any draw has run.
     */
    private int localX(final ModularGuiContext ctx) {
        return lastX;
    }

    private int localY(final ModularGuiContext ctx) {
        return lastY;
    }

    @Override
    public void draw(final ModularGuiContext context, final WidgetThemeEntry<?> widgetTheme) {
        // Recorded before rendering so that the input handlers below see the same position the
        // painter just drew with.
        this.lastX = context.getMouseX();
        this.lastY = context.getMouseY();
        final GuiGraphics g = context.getGraphics();
        // Scissors to the widget's width and height so the painter's output stays inside it. It is
        // switched off after render so later drawing is not clipped.
        GuiDraw.enableScissor(g, 0, 0, getArea().width, getArea().height);
        this.painter.render(
                g,
                getArea().width,
                getArea().height,
                localX(context),
                localY(context));
        g.disableScissor();
    }

    @Override
    public Interactable.Result onMousePressed(final int mouseButton) {
        final ModularGuiContext ctx = getContext();
        // The painter's answer decides the result: true becomes SUCCESS and false becomes IGNORE,
        // and the debug line logs the same outcome.
        final boolean used = this.painter.click(localX(ctx), localY(ctx), mouseButton);
        PhoenixWiki.LOGGER.debug(
                "[HUD] press {} at {},{} in {}x{}: {}",
                mouseButton,
                localX(ctx),
                localY(ctx),
                getArea().width,
                getArea().height,
                used ? "used" : "ignored");
        return used ? Interactable.Result.SUCCESS : Interactable.Result.IGNORE;
    }

    @Override
    public void onMouseDrag(final int mouseButton, final double dragX, final double dragY) {
        final ModularGuiContext ctx = getContext();
        // The drag deltas are dropped, so the painter only gets the stored position and the
        // button.
        this.painter.drag(localX(ctx), localY(ctx), mouseButton);
    }

    @Override
    public boolean onMouseReleased(final int mouseButton) {
        this.painter.release(mouseButton);
        // Always false, whatever the painter does with the release.
        return false;
    }

    @Override
    public boolean onMouseScrolled(final double scrollX, final double scrollY) {
        final ModularGuiContext ctx = getContext();
        // Only the vertical scroll amount is passed on, and the horizontal one is dropped.
        return this.painter.scroll(localX(ctx), localY(ctx), scrollY);
    }
}
