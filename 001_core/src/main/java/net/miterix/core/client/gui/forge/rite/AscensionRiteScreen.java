/*
 * Draws the Ascension rite for the client: three vertical gauges, each with the band between
 * AscensionRite.LO and HI, bars for the current and next disturbance pull on each gauge, and a
 * grid of move buttons showing how each move shifts the three gauges. All shown state comes from
 * the int array data, read through turn, gauge and pull. onData only plays a sound when a new
 * packet arrives. The buttons send AscensionRite.ACT with their move index, and they are drawn and
 * registered as hits only once the intro has played and while bound is false.
 */
package net.miterix.core.client.gui.forge.rite;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.AscensionRite;
import net.miterix.core.rebirth.rite.S2CRitePacket;

/**
 * The Ascension rite: three coupled gauges. A move shifts all three at once; pick
 * one that, with the disturbance pulls (one shown NOW, one NEXT), holds every gauge in the
 * band. Planning past the current turn is the test.
 */
@OnlyIn(Dist.CLIENT)
public class AscensionRiteScreen extends RiteScreen {

    /**
     * Label order is the gauge order: index k names data[2 + k], its current pull data[7 + k] and
     * its next pull data[10 + k].
     */
    private static final String[] GAUGES = { "FLUX", "HEAT", "PLASMA" };
    /** Gauge colours: cool blue / warm orange / violet. */
    private static final int[] COLORS = { 0x44AAFF, 0xFF8833, 0xC98CFF };

    public AscensionRiteScreen(S2CRitePacket data) {
        super(Capstone.ASCENSION_REACTOR, data, "rite_ascension");
    }

    @Override protected int accent()    { return 0xE5CC; }
    @Override protected int accent2()   { return 0xFFC040; }
    @Override protected int bgTop()     { return 0x02101A; }
    @Override protected int bgBottom()  { return 0x010508; }
    @Override protected String introTitle() { return "ASCENSION"; }
    @Override protected String introSub()   { return "Hold three coupled loops in their bands."; }
    @Override
    protected String rules() {
        return "Flux, heat and plasma start at 50"
                + " and must stay between 35 and 65"
                + " after every turn, for twelve turns. Each turn a disturbance pulls on all"
                + " three; the pull for this turn and the next are shown. Answer with one move. Every"
                + " move shifts all three gauges a little differently, so fixing one disturbs another."
                + " Plan a turn ahead.";
    }

    // data: [0]=turn [1]=turns [2..4]=gauges [7..12]=pulls(now,next)
    private int turn() { return data[0]; }
    private int gauge(int k) { return data[2 + k]; }
    /**
     * Pulls are stored as two triples, current then next, so which selects the triple and k the
     * gauge; pull(1, 2) reads data[12].
     */
    private int pull(int which, int k) { return data[7 + which * 3 + k]; }

    @Override
    protected void stats(GuiGraphics g, int x, int y, float ui) {
        // turn() counts from zero, so it is shown plus one and capped at the total; with a total
        // of 12, a turn value of 12 still reads 12 of 12.
        stat(g, "Turn", Math.min(turn() + 1, data[1]) + " of " + data[1], 0xFFEBD0, x, y, ui);
        for (int k = 0; k < 3; k++) {
            // This colour test uses the fixed limits 38 and 62 rather than LO and HI, so a gauge
            // at exactly 38 or 62 shows in the warning colour.
            boolean safe = gauge(k) > 38 && gauge(k) < 62;
            stat(g, GAUGES[k], gauge(k) + "  (pull " + String.format("%+d", pull(0, k)) + ")",
                    safe ? 0xFFEBD0 : 0xFF8A70, x, y + 24 + k * 24, ui);
        }
    }

    @Override
    protected void onData(net.miterix.core.rebirth.rite.S2CRitePacket p) {
        play(SoundEvents.BEACON_POWER_SELECT, 0.8F, 0.5F);
    }

    @Override
    protected void drawScene(GuiGraphics g, int mx, int my) {
        int avail = width - panelW();
        int gh = (int) Math.min(height * 0.30F, 150);
        int gw = 46;
        int gap = (int) Math.min(avail * 0.16F, 90);
        int top = (int) (height * 0.17F);
        int range = 100;

        // Because k - 1 runs -1, 0, 1, the middle gauge is centred on cx() and the other two sit
        // gw + gap to either side of it.
        for (int k = 0; k < 3; k++) {
            // Solid backing so the band reads over the background art.
            int gx = (int) (cx() + (k - 1) * (gw + gap) - gw / 2f);
            g.fill(gx, top, gx + gw, top + gh, argb(0x04141C, 0.90F));
            // Values map onto a 0..100 scale drawn upward from the column bottom: with gh = 150
            // and a value of 65, the line sits 150 * 65 / 100 = 97 pixels above the bottom.
            int bandTop = top + gh - gh * AscensionRite.HI / range;
            int bandBot = top + gh - gh * AscensionRite.LO / range;
            g.fill(gx + 1, bandTop, gx + gw - 1, bandBot, argb(0x33FF88, 0.22F)); // the safe band
            g.renderOutline(gx, top, gw, gh, argb(0x00B8A5, 0.80F));
            // Clamping to 0..100 keeps the marker of an out-of-scale gauge on its column instead
            // of drawing it past the top or bottom.
            int vy = top + gh - (gh * Mth.clamp(gauge(k), 0, range) / range);
            // The marker turns red only outside LO..HI, and both ends count as inside.
            boolean in = gauge(k) >= AscensionRite.LO && gauge(k) <= AscensionRite.HI;
            g.fill(gx - 4, vy - 1, gx + gw + 4, vy + 2, argb(in ? COLORS[k] : 0xFF4444, 1F));
            g.drawCenteredString(font, GAUGES[k], gx + gw / 2, top - 12, argb(COLORS[k], 0.95F));
            g.drawCenteredString(font, String.valueOf(gauge(k)), gx + gw / 2, top + gh + 4, argb(0xE0F8F8, 0.95F));

            // The two pulls to plan against: now (solid), next (faint).
            for (int w2 = 0; w2 < 2; w2++) {
                int p = pull(w2, k);
                int ax = gx + gw + 8 + w2 * 12;
                int ay = top + gh / 2;
                // Each point of pull is three pixels of bar: +4 draws 12 pixels upward from the
                // column midline in orange, and -4 draws 12 pixels downward in blue.
                int len = Math.abs(p) * 3;
                int col = p >= 0 ? 0xFF8A5A : 0x59B8FF;
                // The next-turn bar gets alpha 0x78 instead of full so it reads as a preview; a <<
                // 24 | col packs that alpha into the ARGB colour.
                int a = w2 == 0 ? 0xFF : 0x78;
                g.fill(ax, p >= 0 ? ay - len : ay, ax + 3, p >= 0 ? ay : ay + len, a << 24 | col);
                g.fill(ax - 1, ay, ax + 4, ay + 1, 0x88FFFFFF);
            }
        }
        g.drawCenteredString(font, "pull now, then next", (int) cx(), top + gh + 18, argb(0x7FA3AE, 0.90F));

        // During the intro or while bound is set, buttons are neither drawn nor registered as
        // hits, so no move can be sent.
        if (bound || seconds <= introSeconds()) return;
        int bw = 86, bh = 24, cols = 4;
        int bx0 = (int) (cx() - (cols * bw + (cols - 1) * 6) / 2F);
        int by0 = top + gh + 40;
        for (int i = 0; i < AscensionRite.MOVES; i++) {
            final int move = i;
            // Buttons sit in four columns of 86 pixels with 6-pixel gaps, centred on cx(); move 5
            // lands in column 1 of row 1.
            int px = bx0 + (i % cols) * (bw + 6);
            int py = by0 + (i / cols) * (bh + 6);
            boolean over = mx >= px && mx < px + bw && my >= py && my < py + bh;
            g.fill(px, py, px + bw, py + bh, over ? 0xFF0C3038 : 0xFF04161C);
            g.renderOutline(px, py, bw, bh, argb(0xE5CC, over ? 1F : 0.6F));
            g.drawCenteredString(font, AscensionRite.NAMES[i], px + bw / 2, py + 4, argb(0xE0F8F8, 1F));
            int[] e = AscensionRite.EFFECT[i];
            g.drawCenteredString(font, String.format("%+d %+d %+d", e[0], e[1], e[2]),
                    px + bw / 2, py + 14, argb(0x7FA3AE, 0.95F));
            // The lambda captures the final copy move, because the loop variable i cannot be
            // captured.
            hits.add(new CineScreen.Hit(px, py, bw, bh, () -> send(AscensionRite.ACT, move)));
        }
        // This caption is placed below two button rows and explains the three signed numbers under
        // each move name.
        g.drawCenteredString(font, "each move shifts  flux  heat  plasma", (int) cx(),
                by0 + 2 * (bh + 6) + 2, argb(0x7FA3AE, 0.8F));
    }
}
