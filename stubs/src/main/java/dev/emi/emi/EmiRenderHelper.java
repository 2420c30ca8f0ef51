package dev.emi.emi;

import dev.emi.emi.runtime.EmiDrawContext;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Stand-in: how EMI draws a slot's amount: right-aligned at the slot's bottom, with a shadow. */
public final class EmiRenderHelper {
    private EmiRenderHelper() {}

    public static void renderAmount(EmiDrawContext context, int x, int y, Component amount) {
        context.push();
        context.matrices().translate(0, 0, 200);
        context.drawTextWithShadow(amount, x + 17 - Minecraft.getInstance().font.width(amount.getString()), y + 9, -1);
        context.pop();
    }
}
