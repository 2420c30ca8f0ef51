package net.miterix.core.client.gui.forge.rite;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.S2CRitePacket;
import net.miterix.core.rebirth.rite.TokamakRite;

import org.joml.Matrix4f;

/**
 * <b>THE TOKAMAK: find the mix that lights the plasma.</b> This reactor does not tell
 * you which way to turn a feed. It reports only the confinement loss, which is how far your three
 * feeds are, added together, from the true fuel mix. Zero is ignition. Work it out from the losses.
 *
 * <h3>Mechanic</h3>
 * Three mixer heads, each set from 0 through 9: deuterium, tritium and helium-3. Inject, and the
 * panel returns the total confinement loss for that mix (0 when perfect). You have a fixed budget of
 * injections; spend them well. The mix is found by deduction from the loss, not by guessing. The UI
 * renders a plasma torus whose heat follows the loss and which goes white-hot on ignition.
 */
@OnlyIn(Dist.CLIENT)
public class TokamakRiteScreen extends RiteScreen {

    private static final String[] FEED_NAMES = {"DEUTERIUM", "TRITIUM", "HELIUM-3"};
    private static final int[] FEED_COLOR = {0x59E8FF, 0xFF8A5C, 0xC98CFF};

    /** The mixer ladders (digit 0 through 9) drawn by the UI. */
    private final int[] mix = {4, 4, 4};

    public TokamakRiteScreen(S2CRitePacket packet) {
        super(Capstone.TOKAMAK, packet, "rite_tokamak");
    }

    @Override
    protected int accent() {
        return 0xE5CC; // hot cyan plasma
    }

    @Override
    protected int accent2() {
        return 0xFFC040; // fusion orange
    }

    @Override
    protected int bgTop() {
        return 0x02101A;
    }

    @Override
    protected int bgBottom() {
        return 0x010508;
    }

    @Override
    protected String introTitle() {
        return "IGNITION";
    }

    @Override
    protected String introSub() {
        return "Find the mix that lights the plasma.";
    }

    @Override
    protected String rules() {
        return "Set the three feeds from 0 to 9 and inject. The reactor does not say which way to "
                + "turn a feed. It only reports the confinement lost, which is how far the three feeds "
                + "are from the true mix, added together. Zero is ignition. Work it out from the "
                + "losses; the field collapses after eight tries.";
    }

    private int tries() {
        return data.length > 0 ? data[0] : 0;
    }

    private int budget() {
        return data.length > 1 ? data[1] : TokamakRite.BUDGET;
    }

    /**
     * Returns -1 before the first injection; callers treat a negative value as "no reading yet".
     */
    private int lastLoss() {
        int t = tries();
        // Each injection takes four ints after the two header ints: D, T, He, then the loss. For
        // the second try this reads data[2 + 4 + 3] = data[9].
        return t == 0 ? -1 : data[2 + (t - 1) * 4 + 3];
    }

    @Override
    protected void stats(net.minecraft.client.gui.GuiGraphics g, int x, int y, float ui) {
        // The count turns red once only the last injection is left, e.g. at 7 of 8.
        stat(g, "Injections", tries() + " of " + budget(),
                tries() >= budget() - 1 ? 0xFF8A70 : 0xFFEBD0, x, y, ui);

        int ry = y + 28;
        g.drawString(this.font, "D  T  He   LOST", x, ry, argb(0x8C9CA8, ui), false);
        ry += 11;
        for (int t = 0; t < tries(); t++) {
            int base = 2 + t * 4;
            int loss = data[base + 3];
            String row = data[base] + "  " + data[base + 1] + "  " + data[base + 2]
                    + "    " + loss;
            // Green at ignition, orange when within 3 of the mix, plain otherwise.
            int col = loss == 0 ? 0x7CF0B0 : loss <= 3 ? 0xFFC040 : 0xFFEBD0;
            g.drawString(this.font, row, x, ry, argb(col, ui), false);
            ry += 10;
        }
    }

    @Override
    protected void onData(S2CRitePacket packet) {
        // The field note follows how close the last injection was to ignition.
        int loss = lastLoss();
        // Pitch runs from 0.6 at a loss of 27 or more up to 1.2 at a loss of 0. With no tries, -1
        // clamps the same as 0.
        play(SoundEvents.BEACON_POWER_SELECT, 0.6F + 0.6F * (1.0F - Mth.clamp(loss / 27.0F, 0.0F, 1.0F)), 0.8F);
    }

    @Override
    protected void drawScene(net.minecraft.client.gui.GuiGraphics g, int mx, int my) {
        Matrix4f pose = g.pose().last().pose();
        float loss = lastLoss();

        // Heat in 0..1: cool when far from the mix, white-hot at ignition (loss 0).
        float heat = loss < 0 ? 0.15F : 1.0F - Mth.clamp(loss / 27.0F, 0.0F, 1.0F);
        // Stays lit once the rite is bound, even if the last reading is not 0.
        boolean lit = status == S2CRitePacket.BOUND || (loss == 0);
        int hot = lit ? 0xFFFFFF : (heat > 0.66F ? 0xFFE08A : (heat > 0.33F ? 0xFF8A5C : 0x59A8FF));

        // The torus radius fits both the width left beside the panel and the screen height.
        float R = Math.min((width - panelW()) * 0.28F, height * 0.20F);
        float tx = cx();
        float ty = height * 0.27F;

        BufferBuilder buf = begin();

        // The tokamak ring outline: a donut proxy of concentric rings.
        ring(buf, pose, tx, ty, R, 1.4F, 0, Mth.TWO_PI, argb(0x2A9AA0, 0.8F));
        ring(buf, pose, tx, ty, R * 0.5F, 1.4F, 0, Mth.TWO_PI, argb(0x2A9AA0, 0.8F));

        // The heating coils around the torus (twelve points, brighter with heat).
        for (int i = 0; i < 12; i++) {
            float a = Mth.TWO_PI * i / 12.0F + 0.26F;
            float cx0 = tx + (float) Math.cos(a) * R * 1.12F;
            float cy0 = ty + (float) Math.sin(a) * R * 1.12F;
            // The i % 3 offset staggers the coils: at heat 0.5 they light at 0.6, 0.5 and 0.4 in
            // turn.
            float on = Mth.clamp(heat * 1.2F - 0.1F * (i % 3), 0.0F, 1.0F);
            disc(buf, pose, cx0, cy0, 5.0F, argb(on > 0.3F ? 0xE5CC : 0x1A4A52, 0.4F + 0.6F * on), argb(0xE5CC, 0));
        }

        // Plasma rings, faster and brighter with heat.
        float mid = R * 0.75F;
        for (int k = 3; k >= 1; k--) {
            ring(buf, pose, tx, ty, mid, 1.5F + k * 2.2F * heat, seconds * (0.6F + 2.0F * heat),
                    Mth.TWO_PI, argb(hot, (lit ? 0.35F : 0.12F) * (0.4F + heat)));
        }
        ring(buf, pose, tx, ty, mid, 1.4F, seconds * 1.2F, Mth.TWO_PI * (0.25F + 0.7F * heat),
                argb(0xFFFFFF, 0.9F));

        // Plasma motes that tear free and orbit more violently as it gets hotter.
        int motes = 3 + (int) (heat * 9.0F);
        for (int i = 0; i < motes; i++) {
            // A step of 2.399 rad, close to the golden angle, spreads the motes evenly around the
            // ring.
            float a = seconds * (0.9F + 0.1F * (i % 4)) * (1.0F + 2.0F * heat) + i * 2.399F;
            // The wobble shrinks as heat rises and is gone at heat 1.
            float jitter = (1.0F - heat) * 5.0F * (float) Math.sin(seconds * 7.0F + i);
            disc(buf, pose, tx + (float) Math.cos(a) * (mid + jitter), ty + (float) Math.sin(a) * (mid + jitter),
                    3.2F, argb(0xFFFFFF, 0.95F), argb(hot, 0));
        }
        end(buf);

        // The confinement-loss readout under the torus.
        String reading = loss < 0 ? "cold plasma"
                : (lit ? "IGNITION" : String.format(Locale.ROOT, "confinement lost: %d", (int) loss));
        g.drawCenteredString(this.font, reading, (int) tx, (int) (ty + R * 1.5F),
                argb(lit ? 0x7CF0B0 : 0xB8E8F0, 0.95F));

        // Once bound, the torus and readout still draw, but the mixer controls do not.
        if (bound) return;

        // Three mixer heads, each a 0..9 ladder with -/+.
        int colW = 74;
        int gap = 12;
        int total = 3 * colW + 2 * gap;
        int x0 = (int) (cx() - total / 2.0F);
        int fy = (int) (height * 0.54F);
        for (int i = 0; i < 3; i++) {
            final int idx = i;
            int fx = x0 + i * (colW + gap);
            int color = FEED_COLOR[i];
            g.fill(fx, fy, fx + colW, fy + 62, 0xAA020A10);
            border(g, fx, fy, colW, 62, argb(color, 0.7F));
            g.drawCenteredString(this.font, FEED_NAMES[i], fx + colW / 2, fy + 5, argb(color, 0.95F));

            // The current setting, with a small bar.
            g.drawCenteredString(this.font, String.valueOf(mix[i]), fx + colW / 2, fy + 25, 0xFFFFFFFF);
            for (int k = 0; k < 10; k++) {
                int px = fx + 5 + k * 6;
                int hgt = 3 + k;
                // Segments 0 through mix[i] light up, so a setting of 0 still lights one segment.
                g.fill(px, fy + 56 - hgt, px + 4, fy + 56, k <= mix[i] ? argb(color, 0.95F) : argb(color, 0.2F));
            }
            // The buttons only exist after the intro, so no click can land while it plays.
            if (seconds > introSeconds()) {
                plainButton(g, fx + 4, fy + 20, 16, 16, "-", mx, my, () -> mix[idx] = Math.max(0, mix[idx] - 1));
                plainButton(g, fx + colW - 20, fy + 20, 16, 16, "+", mx, my, () -> mix[idx] = Math.min(TokamakRite.MAX, mix[idx] + 1));
            }
        }

        if (seconds > introSeconds()) {
            int iw = 120;
            int ix = (int) (cx() - iw / 2.0F);
            int iy = fy + 72;
            // Sends the mix as it stands. The new loss comes back through onData.
            plainButton(g, ix, iy, iw, 18, "INJECT", mx, my, () -> send(TokamakRite.INJECT, mix[0], mix[1], mix[2]));
        }
    }

    /**
     * Draws the button and registers its hit area. The hover test includes the left and top edges
     * and excludes the right and bottom ones.
     */
    private void plainButton(net.minecraft.client.gui.GuiGraphics g, int x, int y, int w, int h,
                         String label, int mx, int my, java.lang.Runnable action) {
        boolean over = mx >= x && mx < x + w && my >= y && my < y + h;
        g.fill(x, y, x + w, y + h, over ? 0xFF0C3038 : 0xFF04161C);
        border(g, x, y, w, h, over ? 0xFF00E5CC : 0xAA00A8A0);
        g.drawCenteredString(this.font, label, x + w / 2, y + (h - 8) / 2, over ? 0xFFFFFFFF : 0xFFBFEFF2);
        hits.add(new CineScreen.Hit(x, y, w, h, action));
    }

    /**
     * Draws a one-pixel frame inside the given box.
     */
    private static void border(net.minecraft.client.gui.GuiGraphics g, int x, int y, int w, int h, int argb) {
        g.fill(x, y, x + w, y + 1, argb);
        g.fill(x, y + h - 1, x + w, y + h, argb);
        g.fill(x, y, x + 1, y + h, argb);
        g.fill(x + w - 1, y, x + w, y + h, argb);
    }
}
