package dev.emi.emi.api.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in: a line of text on a card. */
public class TextWidget extends Widget {
    private final FormattedCharSequence text;
    private final int x;
    private final int y;
    private final int color;
    private final boolean shadow;

    public TextWidget(FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
        this.shadow = shadow;
    }

    @Override
    public Bounds getBounds() {
        return new Bounds(x, y, Minecraft.getInstance().font.width(text), Minecraft.getInstance().font.lineHeight);
    }

    @Override
    public void render(GuiGraphics draw, int mouseX, int mouseY, float delta) {
        draw.drawString(Minecraft.getInstance().font, text, x, y, color, shadow);
    }
}
