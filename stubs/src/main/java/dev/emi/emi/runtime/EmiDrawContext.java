package dev.emi.emi.runtime;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Stand-in: EMI's drawing context around the game's GuiGraphics. */
public class EmiDrawContext {
    private final GuiGraphics graphics;

    private EmiDrawContext(GuiGraphics graphics) {
        this.graphics = graphics;
    }

    public static EmiDrawContext wrap(GuiGraphics graphics) {
        return new EmiDrawContext(graphics);
    }

    public GuiGraphics raw() {
        return graphics;
    }

    public PoseStack matrices() {
        return graphics.pose();
    }

    public void push() {
        graphics.pose().pushPose();
    }

    public void pop() {
        graphics.pose().popPose();
    }

    public void drawTextWithShadow(Component text, int x, int y, int color) {
        graphics.drawString(Minecraft.getInstance().font, text, x, y, color, true);
    }
}
