package brachy.modularui.widgets;

import brachy.modularui.widget.Widget;

import net.minecraft.network.chat.Component;

/** Stand-in for ModularUI's text widget: a line of text. */
public class TextWidget extends Widget<TextWidget> {
    private final Component text;

    public TextWidget(Component text) {
        this.text = text;
    }

    public Component getText() {
        return text;
    }
}
