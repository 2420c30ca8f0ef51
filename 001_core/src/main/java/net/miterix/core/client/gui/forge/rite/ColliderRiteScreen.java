/*
 * Draws the Collider rite for the client: an n by n grid of mirror cells, a beam traced from a
 * source arrow on the left, and a detector disc on the right. Grid size, source row, target row
 * and cells are all read from data. cells() copies the cells out in row-major order for
 * ColliderRite.solved and trace, whose results decide whether the beam counts as reaching the
 * detector. Clicking a mirror sends ColliderRite.TURN with that cell's index.
 */
package net.miterix.core.client.gui.forge.rite;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.ColliderRite;
import net.miterix.core.rebirth.rite.S2CRitePacket;

import org.joml.Matrix4f;

/**
 * The Collider rite: steer the beam through a grid of mirrors into the detector. Click a
 * mirror to flip it between its two slants.
 */
@OnlyIn(Dist.CLIENT)
public class ColliderRiteScreen extends RiteScreen {

    public ColliderRiteScreen(S2CRitePacket data) {
        super(Capstone.ANTIMATTER_COLLIDER, data, "rite_collider");
    }

    @Override protected int accent()    { return 0xFF4DD8; }
    @Override protected int accent2()   { return 0x59E8FF; }
    @Override protected int bgTop()     { return 0x04020A; }
    @Override protected int bgBottom()  { return 0x120820; }
    @Override protected String introTitle() { return "THE BEAMLINE"; }
    @Override protected String introSub()   { return "Steer the beam into the detector."; }
    @Override
    protected String rules() {
        return "The beam enters on the left at the arrow and must leave on the right at the detector."
                + " Click a mirror to turn it between its two slants. Some mirrors are in the way"
                + " and do nothing useful; the right ones turn the beam up, along and across."
                + " There is no limit: reason out where the beam goes.";
    }

    // data: [0]=size [1]=start row [2]=target row [3..]=cells 0 none/1 fwd/other back
    private int size() { return data[0]; }
    private int src() { return data[1]; }
    private int tgt() { return data[2]; }
    /**
     * Returns a fresh copy of size() * size() cells starting at data[3]; a 5 by 5 grid reads
     * data[3] through data[27].
     */
    private int[] cells() {
        int[] c = new int[size() * size()];
        System.arraycopy(data, 3, c, 0, c.length);
        return c;
    }

    @Override
    protected void stats(GuiGraphics g, int x, int y, float ui) {
        int[] c = cells();
        int mirrors = 0;
        // Any non-zero cell counts as a mirror, whichever slant it has.
        for (int v : c) if (v != 0) mirrors++;
        boolean ok = ColliderRite.solved(c, src(), tgt());
        stat(g, "Mirrors", String.valueOf(mirrors), 0xFFEBD0, x, y, ui);
        stat(g, "Beam", ok ? "in the detector" : "lost", ok ? 0x7CF0B0 : 0xFF8A70, x, y + 24, ui);
        // Rows are zero-based in data and shown one-based.
        stat(g, "Enters row", String.valueOf(src() + 1), 0xB8A890, x, y + 48, ui);
        stat(g, "Detector row", String.valueOf(tgt() + 1), 0xB8A890, x, y + 72, ui);
    }

    @Override
    protected void onData(net.miterix.core.rebirth.rite.S2CRitePacket p) {
        play(SoundEvents.AMETHYST_BLOCK_RESONATE, 1.2F, 0.6F);
    }

    @Override
    protected void drawScene(GuiGraphics g, int mx, int my) {
        int n = size();
        int avail = width - panelW();
        // Cell size fits n cells into 56% of the width not taken by the panel and 60% of the
        // height, whichever is smaller, but never below 18 pixels; with n = 6, avail = 600 and
        // height = 400 that is min(56, 40) = 40.
        int cell = (int) Math.max(18, Math.min(avail * 0.56F / n, height * 0.60F / n));
        int gw = cell * n;
        int gx = (int) (cx() - gw / 2f);
        int gy = (int) (height * 0.20F);
        int[] c = cells();
        List<Integer> path = new ArrayList<>();
        // trace fills path with the cell indices the beam passes, in order, and its result picks
        // the bright or dim look of the beam and detector.
        boolean ok = ColliderRite.trace(c, src(), tgt(), path);

        for (int i = 0; i < n * n; i++) {
            // Cell i sits in column i % n and row i / n, and the beam, mirrors and hits below use
            // the same mapping.
            int x = gx + (i % n) * cell, y = gy + (i / n) * cell;
            g.fill(x + 1, y + 1, x + cell - 1, y + cell - 1, argb(0x0A0618, 0.85F));
            g.renderOutline(x, y, cell, cell, argb(0x3A2A58, 0.8F));
        }

        // The beam: drawn segment to segment, bright once the detector is reached.
        Matrix4f pose = g.pose().last().pose();
        // Every line, quad and disc below goes into this one buffer, so all of them must be added
        // before end(buf).
        BufferBuilder buf = begin();
        // The beam starts half a cell left of the grid, level with the centre of the source row,
        // the same point where the source arrow is drawn.
        float px = gx - cell * 0.5F, py = gy + src() * cell + cell / 2F;
        int beam = ok ? 0xFFFFFF : 0x59E8FF;
        for (int idx : path) {
            float qx = gx + (idx % n) * cell + cell / 2F, qy = gy + (idx / n) * cell + cell / 2F;
            // Each segment is drawn twice: a wide faint stroke for glow, then a thin bright core.
            line(buf, pose, px, py, qx, qy, 4F, argb(beam, 0.25F));
            line(buf, pose, px, py, qx, qy, 1.4F, argb(beam, 0.95F));
            px = qx;
            py = qy;
        }
        if (!path.isEmpty()) {
            // When solved, the beam runs on past the right edge to the target row; otherwise ex
            // and ey equal px and py, and the closing segment has zero length.
            float ex = ok ? gx + gw + cell * 0.4F : px, ey = ok ? gy + tgt() * cell + cell / 2F : py;
            line(buf, pose, px, py, ex, ey, 1.4F, argb(beam, 0.95F));
        }

        // Mirrors.
        for (int i = 0; i < n * n; i++) {
            if (c[i] == 0) continue;
            float mx0 = gx + (i % n) * cell + cell / 2F, my0 = gy + (i / n) * cell + cell / 2F;
            float h = cell * 0.36F;
            int col = 0xFF4DD8;
            // A value of 1 is drawn rising from left to right, like /, and any other non-zero
            // value falls, like \.
            if (c[i] == 1) line(buf, pose, mx0 - h, my0 + h, mx0 + h, my0 - h, 3F, argb(col, 0.95F));
            else line(buf, pose, mx0 - h, my0 - h, mx0 + h, my0 + h, 3F, argb(col, 0.95F));
        }

        // Source arrow.
        quad(buf, pose, gx - cell * 0.5F, gy + src() * cell + cell / 2F, 6F, argb(0x59E8FF, 1F));
        // Target detector.
        float dx = gx + gw + cell * 0.3F, dy = gy + tgt() * cell + cell / 2F;
        // Once solved, the disc grows from 0.34 to 0.5 of a cell and turns white; its outer colour
        // has zero alpha.
        disc(buf, pose, dx, dy, cell * (ok ? 0.5F : 0.34F), argb(ok ? 0xFFFFFF : 0xFF4DD8, ok ? 0.9F : 0.5F), argb(0xFF4DD8, 0F));
        end(buf);

        if (bound || seconds <= introSeconds()) return;
        for (int i = 0; i < n * n; i++) {
            if (c[i] == 0) continue;
            final int idx = i;
            int x = gx + (i % n) * cell, y = gy + (i / n) * cell;
            boolean over = mx >= x && mx < x + cell && my >= y && my < y + cell;
            if (over) g.renderOutline(x + 1, y + 1, cell - 2, cell - 2, argb(0xFFFFFF, 0.8F));
            // Only mirror cells get hits, each sending TURN with its row-major index, so empty
            // cells cannot be clicked.
            hits.add(new CineScreen.Hit(x, y, cell, cell, () -> send(ColliderRite.TURN, idx)));
        }
    }
}
