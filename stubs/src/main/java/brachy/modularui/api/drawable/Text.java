package brachy.modularui.api.drawable;

import java.util.function.Supplier;

import brachy.modularui.screen.viewport.GuiContext;
import brachy.modularui.theme.WidgetTheme;
import brachy.modularui.widgets.TextWidget;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Stand-in: text to draw: fixed, a language key, or read each time it is drawn. */
public final class Text implements IDrawable {
    private final Supplier<Component> text;

    private Text(Supplier<Component> text) {
        this.text = text;
    }

    public static Text str(String text) {
        Component component = Component.literal(text);
        return new Text(() -> component);
    }

    public static Text of(Component component) {
        return new Text(() -> component);
    }

    public static Text lang(String key, Object... args) {
        Component component = Component.translatable(key, args);
        return new Text(() -> component);
    }

    public static Text dynamic(Supplier<Component> text) {
        return new Text(text);
    }

    public Component get() {
        return text.get();
    }

    public TextWidget asWidget() {
        return new TextWidget(text);
    }

    @Override
    public void draw(GuiContext context, int x, int y, int width, int height, WidgetTheme widgetTheme) {
        // This stub draws in plain white at x and y and ignores width, height and the widget
        // theme, whose text colour ModularUI applies.
        context.getGraphics().drawString(Minecraft.getInstance().font, get(), x, y, 0xFFFFFFFF, false);
    }
}
