/*
 * Renders a mass-balancing rite: a field whose mass the player keeps inside a band around
 * NullWellRite.MID, seven feed and draw buttons, and an arrow for the pull that lands this turn.
 * All numbers come from the server's data array. data[0] is the mass, data[1] the zero-based turn,
 * data[2] the turn count, data[3] the band half-width, data[4] and data[5] the current and next
 * pull, and data[7] the last move. A click sends only the index of the chosen button, so the
 * server decides what that choice does.
 */
package net.miterix.core.client.gui.forge.rite;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.client.nullwell.NullWellArt;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.NullWellRite;
import net.miterix.core.rebirth.rite.S2CRitePacket;

/** The Horizon — hold the hole's mass inside a narrowing band against the pull shown each turn. */
@OnlyIn(Dist.CLIENT)
public class NullWellRiteScreen extends RiteScreen {

    /**
     * Button captions by choice index: index 3 is no change, and each step away adds or removes
     * three.
     */
    private static final String[] LABELS = {"-9", "-6", "-3", "0", "+3", "+6", "+9"};

    public NullWellRiteScreen(S2CRitePacket p) { super(Capstone.NULL_WELL, p, "rite_null_well"); }

    @Override protected int accent() { return 0xC98CFF; }
    @Override protected int accent2() { return 0x7FE6FF; }
    @Override protected int bgTop() { return 0x030108; }
    @Override protected int bgBottom() { return 0x140A24; }
    @Override protected String introTitle() { return "THE HORIZON"; }
    @Override protected String introSub() { return "Hold the hole where it is."; }
    @Override protected String rules() {
        return "The hole sits at 50. Every turn it is pulled by a force the Well has told you about: the first "
                + "pull shown is the one that lands now. Feed it or draw it down, in steps of three, to answer "
                + "the pull and keep its mass inside the band. The band narrows every turn. Hold it for twelve "
                + "turns, or the field slips.";
    }

    @Override protected void stats(GuiGraphics g, int x, int y, float ui) {
        // Capped at the turn count, so once the last turn has passed the display stays at the
        // final turn instead of showing one past it.
        stat(g, "Turn", Math.min(data[1] + 1, data[2]) + " of " + data[2], 0xFFEBD0, x, y, ui);
        // Mass turns red once its distance from MID reaches half - 1; with a half-width of 6, a
        // distance of 5 is already flagged.
        stat(g, "Mass", data[0] + " (hold " + (NullWellRite.MID - data[3]) + " to " + (NullWellRite.MID + data[3]) + ")",
                Math.abs(data[0] - NullWellRite.MID) >= data[3] - 1 ? 0xFF8A70 : 0xFFEBD0, x, y + 24, ui);
        stat(g, "Pull now", signed(data[4]), 0xFFEBD0, x, y + 48, ui);
        // On the last turn no later pull exists, so "none" is shown instead of data[5].
        stat(g, "Pull after", data[1] + 1 < data[2] ? signed(data[5]) : "none", 0xB8A890, x, y + 72, ui);
    }

    /**
     * Always prints a sign, so a pull of 3 shows as "+3" and zero as "+0"; Locale.ROOT keeps the
     * output the same in every locale.
     */
    private static String signed(int v) { return String.format(Locale.ROOT, "%+d", v); }

    @Override protected void onData(S2CRitePacket p) {
        play(SoundEvents.AMETHYST_BLOCK_RESONATE, 0.7f, 0.5f);
    }

    @Override protected void drawScene(GuiGraphics g, int mx, int my) {
        // The field is 55% of the free width or half the height, whichever is smaller, and is
        // raised 14 pixels to leave room for the buttons below it.
        int size = (int) Math.min((width - panelW()) * 0.55f, height * 0.5f);
        int x = (int) (cx() - size / 2f);
        int y = (int) (cy() - size / 2f - 14);

        int mass = data[0];
        int half = data[3];
        float R = size / 2f - 3f;
        float move = data[7];
        // The last move is split into a feed or draw strength scaled by 9, so +9 gives a feed of
        // 1.0 and -3 gives a draw of about 0.33.
        float feed = Math.max(0, move) / 9f, draw = Math.max(0, -move) / 9f;
        // Stability is 100 at MID and falls linearly to 0 at the band edge; with half 10 and mass
        // 5 off centre it is 50. Math.max(1, half) avoids dividing by zero when the band closes.
        float stability = 100f - 100f * Math.min(1f, Math.abs(mass - NullWellRite.MID) / (float) Math.max(1, half));

        // Stability is floored at 5 before drawing, so the field never renders as fully unstable.
        NullWellArt.draw(g, x, y, size, mass / 100f, 0.5f, Math.max(5f, stability), feed, draw, true);

        // Tolerance band marks.
        NullWellArt.markRing(g, (int) cx(), y + size / 2, R, (NullWellRite.MID - half) / 100f, 0xC07CF0B0);
        // The two rings mark the band's lower and upper mass, mapped onto the field as fractions
        // of 100.
        NullWellArt.markRing(g, (int) cx(), y + size / 2, R, (NullWellRite.MID + half) / 100f, 0xC07CF0B0);

        // The pull indicator beside the field.
        int pullNow = data[4];
        int ax = x + size + 10, ay = y + size / 2;
        g.fill(ax, ay, ax + 3, ay + 1, 0xFFF0E8FF);
        // The arrow grows 5 pixels per unit of pull: a pull of +3 gives a 15-pixel bar pointing
        // up.
        int len = Math.abs(pullNow) * 5;
        int dir = pullNow >= 0 ? 1 : -1;
        g.fill(ax + 1, ay - (dir > 0 ? len : 0), ax + 3, ay + (dir > 0 ? 0 : len), pullNow >= 0 ? 0xFFFF8A70 : 0xFF7FE6FF);
        // The label sits below an upward arrow and above a downward one, so it never covers the
        // bar.
        g.drawString(font, signed(pullNow), ax - 2, ay + (dir > 0 ? 6 : -len - 14), 0xFFF0E8FF, false);

        // After binding, or during the intro, only the field and the pull arrow are drawn.
        if (bound || seconds <= introSeconds()) return;

        int bw = 30, gap = 6;
        // Row width is the buttons plus six gaps, matching the seven LABELS entries.
        int total = NullWellRite.CHOICES * bw + 6 * gap;
        int bx = (int) (cx() - total / 2f);
        int by = y + size + 10;
        for (int i = 0; i < NullWellRite.CHOICES; i++) {
            final int choice = i;
            int px = bx + i * (bw + gap);
            boolean over = mx >= px && mx < px + bw && my >= by && my < by + 16;
            // Draw buttons (index below 3) are cyan, feed buttons are red, and the middle
            // no-change button is lilac.
            int col = i < 3 ? 0x7FE6FF : (i > 3 ? 0xFF8A70 : 0xC8B8E8);
            g.fill(px, by, px + bw, by + 16, over ? 0xFF261340 : 0xFF0E0618);
            // Off hover, the border keeps its colour but its alpha drops to 0xAA.
            drawBorder(g, px, by, bw, 16, over ? col : (col & 0x00FFFFFF | 0xAA000000));
            g.drawCenteredString(font, LABELS[i], px + bw / 2, by + 4, col | 0xFF000000);
            // Each button sends ACT with its index, not the signed amount printed on it.
            hits.add(new CineScreen.Hit(px, by, bw, 16, () -> send(NullWellRite.ACT, choice)));
        }
        g.drawCenteredString(font, "draw  <  >  feed", (int) cx(), by + 22, 0xFF8C7AAE);
    }

    /**
     * Outlines a rectangle with four one-pixel fills: top, bottom, left and right edges.
     */
    private static void drawBorder(GuiGraphics g, int x, int y, int w, int h, int argb) {
        g.fill(x, y, x + w, y + 1, argb);
        g.fill(x, y + h - 1, x + w, y + h, argb);
        g.fill(x, y, x + 1, y + h, argb);
        g.fill(x + w - 1, y, x + w, y + h, argb);
    }
}
