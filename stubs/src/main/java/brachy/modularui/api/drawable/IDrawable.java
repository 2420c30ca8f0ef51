package brachy.modularui.api.drawable;

import brachy.modularui.screen.viewport.GuiContext;
import brachy.modularui.theme.WidgetTheme;

/** Stand-in for ModularUI's drawable: something painted into a rectangle. */
@FunctionalInterface
public interface IDrawable {
    void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme);
}
