/*
 * Lets the scene be drawn with its text removed. A new GuiGraphics on the shared buffer source
 * starts from the parent's pose, and its three drawString overloads draw nothing. Shapes still
 * buffer, so callers flush it after drawing.
 */
package net.miterix.core.client.gui.forge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A GuiGraphics with the parent's transform that silently discards drawString calls. */
public class TextlessGraphics extends GuiGraphics {

    public TextlessGraphics(GuiGraphics parent) {
        super(Minecraft.getInstance(), Minecraft.getInstance().renderBuffers().bufferSource());
        // Copies the parent's top matrix once; later changes to the parent's pose are not seen
        // here.
        this.pose().mulPose(parent.pose().last().pose());
    }

    @Override
    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        // Returns the given x rather than an end position, so text placed from this result starts
        // at the same x.
        return x;
    }

    @Override
    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return x;
    }

    @Override
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return x;
    }
}
