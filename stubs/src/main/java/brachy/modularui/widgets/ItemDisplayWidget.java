package brachy.modularui.widgets;

import brachy.modularui.drawable.GuiDraw;
import brachy.modularui.screen.viewport.ModularGuiContext;
import brachy.modularui.theme.WidgetThemeEntry;
import brachy.modularui.widget.Widget;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/** Stand-in for ModularUI's item display: draws a stack, and its amount itself when asked to. */
public class ItemDisplayWidget extends Widget<ItemDisplayWidget> {
    private ItemStack item = ItemStack.EMPTY;
    private boolean displayAmount;

    public ItemDisplayWidget item(ItemStack item) {
        this.item = item;
        return this;
    }

    public ItemDisplayWidget displayAmount(boolean displayAmount) {
        this.displayAmount = displayAmount;
        return this;
    }

    @Override
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        if (item.isEmpty()) return;
        GuiDraw.drawItem(context.getGraphics(), item, 1, 1, 16, 16, 0);
        if (displayAmount && item.getCount() > 1) {
            context.getGraphics().drawString(Minecraft.getInstance().font, Integer.toString(item.getCount()), 1, 10, 0xFFFFFFFF, true);
        }
    }
}
