/*
 * Draws a four-disk tower puzzle and turns peg clicks into move requests. Each frame it reads the
 * move count, the move limit and each disk's peg from the shared data array, stacks every peg's
 * disks from largest to smallest, and registers a click region per peg once the intro has ended.
 * The selected peg lives only on this screen and is cleared on every server update, so the
 * server's packet is the only record of where the disks are.
 */
package net.miterix.core.client.gui.forge.rite;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.InfuserRite;
import net.miterix.core.rebirth.rite.S2CRitePacket;

/** The Ash Heap — disk-stacking puzzle on a dark forge. You solve it or the fire gutters and the tower is rebuilt. */
@OnlyIn(Dist.CLIENT)
public class InfuserRiteScreen extends RiteScreen {

    /**
     * Fill colours by disk index, smallest disk first, so these run from pale yellow on the
     * smallest to deep red on the largest.
     */
    private static final int[] DISK_COLOR = {0xFFE08A, 0xFFB347, 0xFF7A3A, 0xE0402A};
    /**
     * Peg whose top disk is picked up, or -1 when nothing is picked; it is set only on a peg that
     * holds a disk.
     */
    private int selected = -1;

    public InfuserRiteScreen(S2CRitePacket p) { super(Capstone.PHOENIX_INFUSER, p, "rite_infuser"); }

    @Override protected int accent() { return 0xFF8A3A; }
    @Override protected int accent2() { return 0xFFD24A; }
    @Override protected int bgTop() { return 0x0A0402; }
    @Override protected int bgBottom() { return 0x24100A; }
    @Override protected String introTitle() { return "THE ASH HEAP"; }
    @Override protected String introSub() { return "Raise the tower from the ashes."; }
    @Override protected String rules() {
        return "Four disks on the first peg. Move the whole tower to the last peg, one disk at a time, "
                + "taking the top disk of a peg. A larger disk can never rest on a smaller one. It can be done "
                + "in fifteen moves; you have twenty-two before the fire gutters and the tower is rebuilt. "
                + "Click a peg to pick up its top disk, then click where it goes.";
    }

    /**
     * data[0] counts moves made and data[1] is the move limit; data[3 + d] is the peg of disk d.
     */
    private int moves() { return data[0]; }
    private int peg(int disk) { return data[3 + disk]; }

    @Override protected void stats(GuiGraphics g, int x, int y, float ui) {
        // The count turns red within three moves of the limit; with a limit of 22 that happens
        // from move 19 on.
        stat(g, "Moves", moves() + " of " + data[1], moves() >= data[1] - 3 ? 0xFF8A70 : 0xFFEBD0, x, y, ui);
        int home = 0;
        // Peg 2 is the goal peg, so a disk there counts as home.
        for (int d = 0; d < InfuserRite.DISKS; d++) if (peg(d) == 2) home++;
        stat(g, "On the last peg", home + " of 4", 0xFFEBD0, x, y + 24, ui);
        stat(g, "Fewest possible", "15", 0xB8A890, x, y + 48, ui);
    }

    @Override protected void onData(S2CRitePacket p) {
        // Any update drops a pending pick, so a move sent from a stale selection cannot carry over
        // onto the new layout.
        selected = -1;
        play(SoundEvents.FIRE_AMBIENT, 1.0f, 0.6f);
    }

    /** The smallest disk on a peg, or -1. Smaller disk = smaller index. */
    private int topOf(int p) {
        // Disk indices follow size, so the first disk found on the peg is its smallest disk, which
        // sits on top.
        for (int d = 0; d < InfuserRite.DISKS; d++) if (peg(d) == p) return d;
        return -1;
    }

    @Override protected void drawScene(GuiGraphics g, int mx, int my) {
        int avail = width - panelW();
        // Peg spacing is 26% of the area right of the panel, capped at 150 pixels; the widest disk
        // takes 86% of that, and rods leave room for five disk heights.
        int pegGap = (int) Math.min(avail * 0.26f, 150);
        int diskH = 16;
        int baseY = (int) (height * 0.58f);
        int maxW = (int) (pegGap * 0.86f);
        int towerH = diskH * 5;

        for (int p = 0; p < InfuserRite.PEGS; p++) {
            // Pegs are centred on cx(), so peg 1 sits in the middle and pegs 0 and 2 lie one gap
            // to either side.
            int px = (int) (cx() + (p - 1) * pegGap);
            boolean isSel = selected == p;
            g.fill(px - 2, baseY - towerH - 10, px + 2, baseY, argb(0x6A5040, 0.90f));      // peg rod
            g.fill(px - maxW / 2 - 4, baseY, px + maxW / 2 + 4, baseY + 5, argb(0x8A6A50, 0.90f)); // base

            if (isSel) g.renderOutline(px - maxW / 2 - 8, baseY - towerH - 14,
                    maxW + 16, towerH + 24, argb(0xFFD24A, 0.70f));

            int stack = 0;
            // Disks are walked from largest to smallest so each one stacks on the ones already
            // drawn beneath it.
            for (int d = 3; d >= 0; d--) {
                if (peg(d) != p) continue;
                // Width grows 22% of maxW per index: disk 0 is 0.34 maxW wide and disk 3 is the
                // full maxW.
                int dw = (int) (maxW * (0.34f + 0.22f * d));
                int dy = baseY - diskH * (stack + 1);
                // Only the top disk of the selected peg is lifted 8 pixels, to show which disk is
                // held.
                boolean lifted = isSel && d == topOf(p);
                if (lifted) dy -= 8;
                g.fill(px - dw / 2, dy, px + dw / 2, dy + diskH - 2, argb(DISK_COLOR[d], 0.95f));
                g.fill(px - dw / 2, dy, px + dw / 2, dy + 2, argb(0xFFFFFF, 0.30f));          // rim light
                g.renderOutline(px - dw / 2, dy, dw, diskH - 2, argb(0x200800, 0.80f));
                stack++;
            }

            // Click regions are added only while the rite is unbound and the intro is over, so
            // clicks made earlier do nothing.
            if (!bound && seconds > introSeconds()) {
                final int idx = p;
                hits.add(new CineScreen.Hit(px - maxW / 2 - 8, baseY - towerH - 14, maxW + 16, towerH + 24, () -> {
                    // The first click picks a peg only if it has a disk, clicking the same peg
                    // again drops it, and clicking any other peg sends MOVE with source and target
                    // pegs.
                    if (selected < 0) { if (topOf(idx) >= 0) selected = idx; }
                    else if (selected == idx) selected = -1;
                    else { send(InfuserRite.MOVE, selected, idx); selected = -1; }
                }));
            }
        }

        String note = selected < 0 ? "Pick a peg" : "Now pick where it goes";
        if (!bound) g.drawCenteredString(font, note, (int) cx(), baseY + 20, argb(0xE8D0B0, 0.9f));
    }
}
