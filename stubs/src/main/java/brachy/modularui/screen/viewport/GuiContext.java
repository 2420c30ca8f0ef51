package brachy.modularui.screen.viewport;

import net.minecraft.client.gui.GuiGraphics;

/** Stand-in for ModularUI's drawing context: the graphics of the frame being drawn. */
public class GuiContext {
    private GuiGraphics graphics;

    public GuiGraphics getGraphics() {
        return graphics;
    }

    /** Host: starts a frame drawn into {@code graphics}. */
    public void setGraphics(GuiGraphics graphics) {
        this.graphics = graphics;
    }
}
