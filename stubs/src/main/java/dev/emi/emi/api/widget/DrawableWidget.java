package dev.emi.emi.api.widget;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in: a rectangle of a card drawn by the recipe's own code, with the origin at its corner. */
public class DrawableWidget extends Widget {
    @FunctionalInterface
    public interface DrawableWidgetConsumer {
        void render(GuiGraphics draw, int mouseX, int mouseY, float delta);
    }

    private final Bounds bounds;
    private final DrawableWidgetConsumer consumer;

    public DrawableWidget(int x, int y, int w, int h, DrawableWidgetConsumer consumer) {
        this.bounds = new Bounds(x, y, w, h);
        this.consumer = consumer;
    }

    @Override
    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public void render(GuiGraphics draw, int mouseX, int mouseY, float delta) {
        draw.pose().pushPose();
        draw.pose().translate(bounds.x(), bounds.y(), 0);
        consumer.render(draw, mouseX - bounds.x(), mouseY - bounds.y(), delta);
        draw.pose().popPose();
    }
}
