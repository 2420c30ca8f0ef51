/*
 * Renders a ring-phase puzzle: coils arranged on a circle, each showing a phase that is unpacked
 * from one packed state in data[0], together with a core whose glow and motion follow how many
 * coils are out of phase. data[2] counts tunings used and data[3] is the budget; their ratio
 * drives the heat tint and the gauge. All shapes are written into one buffer between begin() and
 * end(), and a second buffer then holds the heat gauge before its caption is drawn. Clicking a
 * coil sends TUNE with its index, and the server's reply repaints everything.
 */
package net.miterix.core.client.gui.forge.rite;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.common.machine.multiblock.electric.plasma.PlasmaRing;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.PlasmaRite;
import net.miterix.core.rebirth.rite.S2CRitePacket;

import org.joml.Matrix4f;

/** Plasma Containment — six coils in a ring, each at one of four phases. */
@OnlyIn(Dist.CLIENT)
public class PlasmaRiteScreen extends RiteScreen {

    /**
     * Colour by phase: cyan for phase 0, which is the held state, then violet, magenta and orange.
     */
    private static final int[] PHASE_COLOR = {0x59E8FF, 0x9A7CFF, 0xFF5CF0, 0xFFB060};

    public PlasmaRiteScreen(S2CRitePacket p) { super(Capstone.PLASMA, p, "rite_plasma"); }

    @Override protected int accent() { return 0xFF5CF0; }
    @Override protected int accent2() { return 0x59E8FF; }
    @Override protected int bgTop() { return 0x05020A; }
    @Override protected int bgBottom() { return 0x16062A; }
    @Override protected String introTitle() { return "CONTAINMENT"; }
    @Override protected String introSub() { return "Hold the plasma before the coils burn out."; }
    @Override protected String rules() {
        return "Six coils, each at one of four phases. The plasma is held when every coil is at the first phase. "
                + "Tuning a coil moves it one phase on and drags both neighbours one phase back. Lock the ring "
                + "inside the tuning budget, or the coils overheat and it scrambles.";
    }

    @Override protected void stats(GuiGraphics g, int x, int y, float ui) {
        // Tunings turn red one step before the budget runs out.
        stat(g, "Tunings", data[2] + " of " + data[3], data[2] >= data[3] - 1 ? 0xFF8A70 : 0xFFEBD0, x, y, ui);
        stat(g, "Coils out of phase", PlasmaRing.drifting(data[0]) + " of 6", 0xFFEBD0, x, y + 24, ui);
    }

    @Override protected void onData(S2CRitePacket p) {
        // Pitch rises 0.1 for every coil in phase, so the sound is highest once the whole ring is
        // held.
        play(SoundEvents.AMETHYST_BLOCK_RESONATE, 0.8f + 0.1f * (PlasmaRing.CELLS - PlasmaRing.drifting(p.data()[0])), 0.6f);
    }

    /**
     * Ring radius is 30% of the free width or of the height, whichever is smaller.
     */
    private float ringR() { return Math.min((width - panelW()) * 0.30f, height * 0.30f); }

    private float[] coil(int i) {
        // Coils start at the top (-90°) and are 60° apart; with y pointing down on screen, they
        // run clockwise.
        double a = Math.toRadians(-90 + 60 * i);
        return new float[]{cx() + (float) Math.cos(a) * ringR(), cy() + (float) Math.sin(a) * ringR()};
    }

    @Override protected void drawScene(GuiGraphics g, int mx, int my) {
        Matrix4f pose = g.pose().last().pose();
        int state = data[0];
        // Heat is tunings used over budget, clamped to 0..1; Math.max(1, ...) keeps a zero budget
        // from dividing by zero.
        float heat = Mth.clamp((float) data[2] / Math.max(1, data[3]), 0, 1);
        float unrest = PlasmaRing.drifting(state) / 6f;

        float size = Math.min(width, height) * 0.05f;
        float base = ringR() * 0.4f;
        // The core pulses harder and faster as more coils drift: amplitude 0.04 at rest, 0.14 with
        // all six out.
        float pulse = 1f + (0.04f + 0.1f * unrest) * (float) Math.sin(seconds * (3f + 6f * unrest));

        // The core: rings of plasma light.
        BufferBuilder buf = begin();
        rays(buf, pose, cx(), cy(), base, ringR() * 1.9f, 12, seconds * 0.05f, 16f,
                unrest > 0.5f ? 0xFF5CF0 : 0x59E8FF, 0.03f + 0.05f * unrest);
        // Discs are drawn from the outermost in, so the small white centre disc ends up on top.
        for (int k = 5; k >= 1; k--) {
            int c = unrest > 0.5f ? 0xFF5CF0 : 0x59E8FF;
            disc(buf, pose, cx(), cy(), base * (0.45f + k * 0.4f) * pulse, argb(k == 1 ? 0xFFFFFF : c, k == 1 ? 0.9f : 0.10f), argb(c, 0f));
        }

        // Containment ring.
        ring(buf, pose, cx(), cy(), ringR(), 0.8f, 0f, (float) (Math.PI * 2), argb(0x8C7098, 0.4f));

        // Loops between every coil and the core — held when every coil is at phase 0.
        long frame = (long) (seconds * (8f + 14f * unrest));
        for (int i = 0; i < PlasmaRing.CELLS; i++) {
            int phase = PlasmaRing.phase(state, i);
            float[] p = coil(i);
            // A coil in phase gets one thin bolt with a fixed seed, so it stays still; otherwise
            // it gets as many jagged bolts as its phase number, reseeded every frame.
            if (phase == 0) {
                bolt(buf, pose, cx(), cy(), p[0], p[1], 3f, i * 7919L, 0x59E8FF, 0.30f);
            } else {
                for (int k = 0; k < phase; k++)
                    bolt(buf, pose, cx(), cy(), p[0], p[1], 12f + phase * 7f, frame * 31 + i * 131L + k,
                            PHASE_COLOR[phase], 0.85f);
            }
        }

        // Coils: a glowing housing with a phase indicator.
        for (int i = 0; i < PlasmaRing.CELLS; i++) {
            float[] p = coil(i);
            int phase = PlasmaRing.phase(state, i);
            int color = PHASE_COLOR[phase];
            disc(buf, pose, p[0], p[1], size * 1.5f, argb(color, 0.18f + 0.2f * heat), argb(color, 0f));
            ring(buf, pose, p[0], p[1], size, 1.6f, 0f, (float) (Math.PI * 2), argb(color, 0.9f));
            // Four pips sit 90° apart starting at the top; the current phase's pip is larger and
            // white.
            for (int k = 0; k < PlasmaRing.PHASES; k++) {                      // phase pips around the coil
                float a = (float) Math.toRadians(-90 + 90 * k);
                quad(buf, pose, p[0] + (float) Math.cos(a) * size * 0.55f,
                        p[1] + (float) Math.sin(a) * size * 0.55f, k == phase ? 3.2f : 1.4f, argb(k == phase ? 0xFFFFFF : color, k == phase ? 1f : 0.45f));
            }
            if (!bound && seconds > introSeconds()) {
                final int cell = i;
                // Each coil's click box is a square twice its size across, centred on the coil.
                hits.add(new CineScreen.Hit((int) (p[0] - size), (int) (p[1] - size), (int) (size * 2), (int) (size * 2),
                        () -> send(PlasmaRite.TUNE, cell)));
            }
        }
        end(buf);

        // Heat gauge.
        buf = begin();
        float gy = cy() + ringR() + size * 2.4f;
        float gw = ringR() * 1.4f;
        line(buf, pose, cx() - gw / 2, gy, cx() + gw / 2, gy, 2.5f, argb(0x8C7098, 0.3f));
        // The filled part of the gauge turns orange once heat passes 75%.
        line(buf, pose, cx() - gw / 2, gy, cx() - gw / 2 + gw * heat, gy, 2.5f, argb(heat > 0.75f ? 0xFFB060 : 0xFF5CF0, 0.9f));
        end(buf);
        g.drawCenteredString(font, "COIL HEAT", (int) cx(), (int) (gy + 8), argb(0xB89CD0, 0.9f));
    }
}
