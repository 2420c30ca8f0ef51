/*
 * Draws a list of difficulty rows that does not pause the game, and marks each row cleared, next
 * or locked against the lock's tuneLevel. A left click on an open row sends a start request for
 * that level to the server and closes the picker. render and mouseClicked both build the row
 * layout from top(), left(), ROW_H and the 6-pixel gap, so a layout change must go into both or
 * clicks will miss the drawn rows.
 */
package net.miterix.core.integration.vocal_resonance.puzzle.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.integration.vocal_resonance.puzzle.AttuneDifficulty;

/** Difficulty picker: shows what is cleared, what is next, what a boost is worth. */
@OnlyIn(Dist.CLIENT)
public class AttuneDifficultyScreen extends Screen {

    // Skips the default background; render() draws its own backdrop.
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    /**
     * Each row takes ROW_H plus a 6-pixel gap, so rows repeat every 46 pixels.
     */
    private static final int ROW_H = 40;
    private static final int ROW_W = 320;

    private final BlockPos pos;
    private final int tuneLevel;

    public AttuneDifficultyScreen(BlockPos pos, int tuneLevel) {
        super(Component.literal("Tune the lock"));
        this.pos = pos;
        this.tuneLevel = tuneLevel;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private int top() {
        // Centres the stack of rows vertically, but never above 40, so the rows stay below the
        // title and intro text at y 12 and 25. For example, four levels on a 300-high screen give
        // (300 - 184) / 2 = 58, and on a 200-high screen the 8 is raised to 40.
        return Math.max(40, (this.height - AttuneDifficulty.values().length * (ROW_H + 6)) / 2);
    }

    private int left() {
        return (this.width - ROW_W) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, 0xE60A0A18);
        g.drawCenteredString(this.font, "Tune the Harmonic Lock", this.width / 2, 12, 0xFFE8D8FF);
        // A tuneLevel of 0 means nothing is cleared yet; any other value names the level the lock
        // is tuned to.
        String intro = tuneLevel == 0
                ? "Clear Easy to wake it. Then come back for harder levels and boosts."
                : "Tuned to " + AttuneDifficulty.fromLevel(tuneLevel).label()
                + ". A harder level clears with bigger boosts; failing one changes nothing.";
        g.drawCenteredString(this.font, intro, this.width / 2, 25, 0xFF9A94B8);

        AttuneDifficulty[] all = AttuneDifficulty.values();
        for (int i = 0; i < all.length; i++) {
            AttuneDifficulty d = all[i];
            int y = top() + i * (ROW_H + 6);
            // Open rows are the cleared ones plus the single next level. For example, tuneLevel 2
            // clears levels 1 and 2, opens 3, and locks 4 and up.
            boolean open = d.level() <= tuneLevel + 1;
            boolean cleared = d.level() <= tuneLevel;
            // Only open rows highlight on hover, so locked rows never look clickable.
            boolean hover = open && mouseX >= left() && mouseX < left() + ROW_W && mouseY >= y && mouseY < y + ROW_H;
            g.fill(left(), y, left() + ROW_W, y + ROW_H, hover ? 0xFF2C2760 : open ? 0xFF1D1A40 : 0xFF121122);
            g.renderOutline(left(), y, ROW_W, ROW_H, open ? d.color() : 0xFF33304A);
            g.fill(left(), y, left() + 4, y + ROW_H, open ? d.color() : 0xFF33304A);

            // Difficulty name, its status, and the promised boost.
            g.drawString(this.font, d.label(), left() + 12, y + 6, open ? d.color() : 0xFF6C6C8A, false);
            String status = cleared ? "cleared" : open ? "next" : "locked";
            g.drawString(this.font, status, left() + ROW_W - 10 - this.font.width(status), y + 6,
                    cleared ? 0xFF7AFFB0 : open ? 0xFFE8D8FF : 0xFF6C6C8A, false);
            g.drawString(this.font, d.boost(), left() + 12, y + 20, open ? 0xFFB8B0D8 : 0xFF55556A, false);
        }
        // The footer sits 4 pixels below the last row's slot, using the same spacing as the rows.
        g.drawCenteredString(this.font, "Esc to close", this.width / 2, top() + all.length * (ROW_H + 6) + 4, 0xFF6C6C8A);

        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button == 0) {
            AttuneDifficulty[] all = AttuneDifficulty.values();
            for (int i = 0; i < all.length; i++) {
                int y = top() + i * (ROW_H + 6);
                // This uses the same open test and hit box as render, so a locked row takes no
                // click.
                if (all[i].level() <= tuneLevel + 1 && mx >= left() && mx < left() + ROW_W
                        && my >= y && my < y + ROW_H) {
                    // Only the chosen level goes to the server, and nothing here waits for a
                    // reply.
                    net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                            new net.miterix.core.network.packet.C2SAttuneStartPacket(pos, all[i].level()));
                    onClose();
                    return true;
                }
            }
        }
        // Other buttons and clicks outside open rows fall through to the default handling.
        return super.mouseClicked(mx, my, button);
    }
}
