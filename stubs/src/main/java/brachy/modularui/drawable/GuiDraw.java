package brachy.modularui.drawable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

/** Stand-in for ModularUI's drawing helpers. */
public final class GuiDraw {
    private GuiDraw() {}

    /** Draws an item with the game's decorations (its count when not 1). */
    public static void drawItem(GuiGraphics graphics, ItemStack item, int x, int y, float width, float height, int z) {
        graphics.renderItem(item, x, y);
        graphics.renderItemDecorations(Minecraft.getInstance().font, item, x, y);
    }
}
