/*
 * A client-only screen that paints a fixed list of Astral-machine instructions as centred text
 * over a dark translucent fill, without pausing the game.
 */
package net.miterix.core.integration.astral.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/** The Astral Codex, opened by the wand in the air: how the Astral machines are woven into running. */
@OnlyIn(Dist.CLIENT)
public class AstralCodexScreen extends Screen {

    /**
     * Drawn top to bottom in this order, one line every 12 pixels.
     */
    private static final List<String> LINES = List.of(
            "The Spinning Wheel and the Loom run only once calibrated on their star chart.",
            "Use the Astral Wand on a built machine to survey its stars.",
            "At night, channel the Ritual Pedestal with the wand, the survey in your inventory:",
            "each channel reveals lines of the chart, then the machine's favoured moon.",
            "A catalyst carried to the channel becomes Astral Filament.",
            "Open STAR CHART on the machine and draw its lines. Calibrated under its moon, it runs x0.85 the time.");

    public AstralCodexScreen() {
        super(Component.literal("Astral Codex"));
    }

    /**
     * Replaces whatever screen the client has open.
     */
    public static void open() {
        Minecraft.getInstance().setScreen(new AstralCodexScreen());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left empty because Screen.render calls renderBackground itself, and the default background
     * would be painted over the fill.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // No default background; render draws its own fill.
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The fill goes first so the text lands on top of it.
        g.fill(0, 0, this.width, this.height, 0xE60A0A18);
        g.drawCenteredString(this.font, "Astral Codex", this.width / 2, 12, 0xFFE8D8FF);
        // Line i sits at y = 32 + 12i, so the sixth line (i = 5) is at 92, under the title at 12.
        for (int i = 0; i < LINES.size(); i++) {
            g.drawCenteredString(this.font, LINES.get(i), this.width / 2, 32 + i * 12, 0xFFB8B0D8);
        }
        // This call runs the empty background above and draws the screen's widgets, of which this
        // screen adds none.
        super.render(g, mouseX, mouseY, partialTick);
    }
}
