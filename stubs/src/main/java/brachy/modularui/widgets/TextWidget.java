package brachy.modularui.widgets;

import java.util.function.Supplier;

import brachy.modularui.widget.Widget;

import net.minecraft.network.chat.Component;

/** Stand-in for ModularUI's text widget: a line of text. */
public class TextWidget extends Widget<TextWidget> {
    private final Supplier<Component> text;
    private int color = 0xFFFFFFFF;

    public TextWidget(Component text) {
        this(() -> text);
    }

    /** Text read each time it is drawn. */
    public TextWidget(Supplier<Component> text) {
        this.text = text;
    }

    public Component getText() {
        return text.get();
    }

    public TextWidget color(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }
}
