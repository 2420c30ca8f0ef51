/*
 * EMI's WidgetHolder is an interface; here it is a class that a caller builds with the card's
 * width and height.
 */
package dev.emi.emi.api.widget;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in: what a recipe's card is laid out on; it keeps the widgets added, in order. */
public class WidgetHolder {
    private final int width;
    private final int height;
    private final List<Widget> widgets = new ArrayList<>();

    public WidgetHolder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public <T extends Widget> T add(T widget) {
        widgets.add(widget);
        return widget;
    }

    public SlotWidget addSlot(EmiIngredient stack, int x, int y) {
        return add(new SlotWidget(stack, x, y));
    }

    public TextWidget addText(FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return add(new TextWidget(text, x, y, color, shadow));
    }

    public TextWidget addText(Component text, int x, int y, int color, boolean shadow) {
        return addText(text.getVisualOrderText(), x, y, color, shadow);
    }

    public DrawableWidget addDrawable(int x, int y, int w, int h, DrawableWidget.DrawableWidgetConsumer consumer) {
        return add(new DrawableWidget(x, y, w, h, consumer));
    }

    public TooltipWidget addTooltipText(List<Component> text, int x, int y, int w, int h) {
        return add(new TooltipWidget(text, x, y, w, h));
    }

    /** Host: the widgets laid out so far. */
    public List<Widget> widgets() {
        return List.copyOf(widgets);
    }
}
