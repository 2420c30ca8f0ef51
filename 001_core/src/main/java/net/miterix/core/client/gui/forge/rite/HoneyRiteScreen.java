/*
 * Client screen for the honey rite, a sequence-memory game over HoneyRite.CELLS comb cells. When a
 * packet arrives whose extra payload has HoneyRite.LENGTH entries, onData stores it as the run to
 * replay and schedules playback half a second later. drawScene then lights one cell per step,
 * worked out from the elapsed time. Clicking a cell sends a pick with its index, and the button
 * asks for the run to be shown; both are blocked during playback, during the intro and while
 * bound. data[0] is shows left, data[1] drives the progress pips and glow strength, and data[2] is
 * the displayed run length.
 */
package net.miterix.core.client.gui.forge.rite;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.HoneyRite;
import net.miterix.core.rebirth.rite.S2CRitePacket;

import org.joml.Matrix4f;

/** Honey: a memory game on seven hexagonal comb cells. */
@OnlyIn(Dist.CLIENT)
public class HoneyRiteScreen extends RiteScreen {

    /**
     * Each replay step lights a cell for FLASH seconds and then leaves a GAP, a period of 0.8 s
     * per step.
     */
    private static final float FLASH = 0.55f;
    private static final float GAP = 0.25f;

    /**
     * The run being replayed, as cell indices; a playStart below 0 means no playback has been
     * scheduled.
     */
    private int[] playing = new int[0];
    private float playStart = -1f;
    /**
     * Per-cell lit level eased toward the replay target, and per-cell click feedback that fades
     * out; both arrays are sized to the cell count.
     */
    private final float[] glow = new float[HoneyRite.CELLS];
    private final float[] press = new float[HoneyRite.CELLS];

    public HoneyRiteScreen(S2CRitePacket p) {
        super(Capstone.HONEY, p, "rite_honey");
    }

    @Override
    protected int accent() {
        return 0xFFB52E;
    }

    @Override
    protected int accent2() {
        return 0xFF7A1A;
    }

    @Override
    protected int bgTop() {
        return 0x0C0602;
    }

    @Override
    protected int bgBottom() {
        return 0x2A1604;
    }

    @Override
    protected String introTitle() {
        return "THE COMB";
    }

    @Override
    protected String introSub() {
        return "Remember what the comb remembers.";
    }

    @Override
    protected String rules() {
        return "The comb lights a run of cells. Press Show, watch it, and repeat the run by clicking the cells in the "
                + "same order. It will only show the run a few times, and a wrong cell crumbles the comb back to the "
                + "start of the run.";
    }

    @Override
    protected void stats(GuiGraphics g, int x, int y, float ui) {
        stat(g, "Shows left", Integer.toString(data[0]), data[0] > 0 ? 0xFFEBD0 : 0xFF8A70, x, y, ui);
        stat(g, "Run length", Integer.toString(data[2]), 0xFFEBD0, x, y + 24, ui);
    }

    @Override
    protected void onData(S2CRitePacket p) {
        // Only a payload of exactly the run length starts a replay; other packets leave the
        // current one alone.
        if (p.extra().length == HoneyRite.LENGTH) {
            playing = p.extra();
            playStart = seconds + 0.5f;
        }
    }

    /**
     * True from scheduling until the last step's gap ends, including the 0.5 s lead-in; for
     * example, 5 cells stay busy for 4 s after playStart.
     */
    private boolean playingNow() {
        return playStart >= 0f && seconds < playStart + playing.length * (FLASH + GAP);
    }

    private float cellR() {
        return Math.min(width, height) * 0.075f;
    }

    /**
     * Cell 0 is the centre; cells 1 to 6 ring it every 60 degrees, starting straight up, 1.82
     * radii out.
     */
    private float[] cellPos(int i) {
        if (i == 0) {
            return new float[] {cx(), cy()};
        }
        double a = Math.toRadians(-90 + 60 * (i - 1));
        float d = cellR() * 1.82f;
        return new float[] {cx() + (float) Math.cos(a) * d, cy() + (float) Math.sin(a) * d};
    }

    @Override
    protected void drawScene(GuiGraphics g, int mx, int my) {
        Matrix4f pose = g.pose().last().pose();

        // Picks the lit cell from the elapsed time. At t = 1.0 the step is 1 and 0.2 s into it,
        // under FLASH, so playing[1] lights; at t = 1.4 the step is in its gap and nothing lights.
        int lit = -1;
        if (playStart >= 0 && seconds >= playStart) {
            float t = seconds - playStart;
            int idx = (int) (t / (FLASH + GAP));
            if (idx < playing.length && (t - idx * (FLASH + GAP)) < FLASH) {
                lit = playing[idx];
            }
        }
        for (int i = 0; i < HoneyRite.CELLS; i++) {
            float target = (i == lit) ? 1f : 0f;
            // Glow closes min(1, dt*14) of its gap each frame, about 23% at 60 fps; a press fades
            // at 2.5 per second, so it is gone in 0.4 s.
            glow[i] += (target - glow[i]) * Math.min(1f, dt * 14f);
            press[i] = Math.max(0f, press[i] - dt * 2.5f);
        }

        float r = cellR();
        // Background strength grows with data[1], reaching full at 6, clamped to 0..1.
        float sig = Mth.clamp(data[1] / 6f, 0f, 1f);

        BufferBuilder buf = begin();
        rays(buf, pose, cx(), cy(), r * 1.2f, r * 6f, 12, seconds * 0.04f, 18f, 0xFFB52E, 0.03f + 0.07f * sig);
        disc(buf, pose, cx(), cy(), r * 4.2f, argb(0xFFB52E, 0.08f + 0.10f * sig), argb(0xFFB52E, 0f));

        for (int i = 0; i < HoneyRite.CELLS; i++) {
            float[] p = cellPos(i);
            // A fresh click shows at up to 0.8 glow even when the replay is not lighting the cell.
            float gl = Math.max(glow[i], press[i] * 0.8f);
            // Hover brightening is suppressed during playback or while bound, the same times
            // clicks are not registered.
            float hover = hovered(mx, my) == i && !playingNow() && !bound ? 0.18f : 0f;
            // glossy honey-filled hexagon with glowing rim
            polyFill(buf, pose, p[0], p[1], r, 6, 0f,
                    argb(0xFFD25A, 0.10f + 0.7f * gl + hover),
                    argb(0xFF9A1A, 0.05f + 0.45f * gl + hover));
            polygon(buf, pose, p[0], p[1], r, 6, 0f, 1.3f, argb(0xFFB52E, 0.55f + 0.4f * gl));
            polygon(buf, pose, p[0], p[1], r * 0.82f, 6, 0f, 0.6f, argb(0xFFB52E, 0.2f + 0.3f * gl));
            if (gl > 0.05f) {
                disc(buf, pose, p[0], p[1], r * 1.4f, argb(0xFFD25A, 0.22f * gl), argb(0xFFB52E, 0f));
            }
            if (!bound && seconds > introSeconds() && !playingNow()) {
                int cell = i;
                // Square hit box of side 2r around the cell centre, larger than the circle
                // hovered() tests.
                hits.add(new CineScreen.Hit((int) (p[0] - r), (int) (p[1] - r), (int) (r * 2), (int) (r * 2), () -> {
                    press[cell] = 1f;
                    play(SoundEvents.AMETHYST_BLOCK_CHIME, 0.8f + cell * 0.12f, 0.8f);
                    send(HoneyRite.PICK, cell);
                }));
            }
        }
        // drifting honey motes
        for (int i = 0; i < 50; i++) {
            float a = noise(i, 1f) * (float) (Math.PI * 2);
            float d = r * (1.2f + 3.6f * (((seconds * (0.04f + 0.10f * noise(i, 2f)) + noise(i, 3f)) % 1f)));
            quad(buf, pose, cx() + (float) Math.cos(a + seconds * 0.1f) * d, cy() + (float) Math.sin(a + seconds * 0.1f) * d,
                    1f + noise(i, 4f) * 1.4f, argb(0xFFD25A, 0.4f));
        }
        end(buf);

        // progress pips
        buf = begin();
        // Pips are 14 px apart and centred on cx(); pip i is filled when i is below data[1].
        float pw = 14;
        float total = HoneyRite.LENGTH * pw;
        float py = cy() - r * 3.9f;
        for (int i = 0; i < HoneyRite.LENGTH; i++) {
            float x = cx() - total / 2 + (i + 0.5f) * pw;
            boolean done = i < data[1];
            polyFill(buf, pose, x, py, 4.5f, 6, 0f,
                    argb(0xFFD25A, done ? 0.95f : 0.10f),
                    argb(0xFF9A1A, done ? 0.7f : 0.05f));
            polygon(buf, pose, x, py, 5f, 6, 0f, 0.5f, argb(0xFFB52E, 0.6f));
        }
        end(buf);

        // Show is offered only when shows remain, no replay is under way and the screen is not
        // bound.
        boolean can = data[0] > 0 && !playingNow() && !bound;
        button(g, (int) (cx() - 50), (int) (cy() + r * 4.1f), 100, 18, "SHOW THE RUN", mx, my, can, uiAlpha(),
                () -> send(HoneyRite.SHOW));
    }

    /**
     * Returns the first cell whose circle of radius r contains the mouse, or -1 when there is
     * none.
     */
    private int hovered(int mx, int my) {
        float r = cellR();
        for (int i = 0; i < HoneyRite.CELLS; i++) {
            float[] p = cellPos(i);
            float dx = mx - p[0];
            float dy = my - p[1];
            if (dx * dx + dy * dy < r * r) {
                return i;
            }
        }
        return -1;
    }
}
