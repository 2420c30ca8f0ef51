package dev.emi.emi.api.widget;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in: a rectangle that shows lines of text when hovered. */
public class TooltipWidget extends Widget {
    private final List<Component> text;
    private final Bounds bounds;

    public TooltipWidget(List<Component> text, int x, int y, int w, int h) {
        this.text = text;
        this.bounds = new Bounds(x, y, w, h);
    }

    public List<Component> getText() {
        return text;
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public void render(GuiGraphics draw, int mouseX, int mouseY, float delta) {}
}
