/*
 * Runs a client screen for a nineteen-cell hexagonal lattice puzzle, drawing the player's comb, a
 * target pattern and stats from the latest server packet, and sending press or clear requests
 * back. Each frame, renderStage advances a screen clock, draws the animated field, comb, ripples
 * and panels, and rebuilds the clickable button list. mouseClicked reads that list from the
 * previous frame, or maps the click to a cell, plays a ripple and sound at once, and sends the
 * press. update later swaps in the server's state, stamps each flipped cell with the current time
 * so drawComb can animate it, and fires the solved celebration.
 */
package net.miterix.core.client.gui.honey;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.common.machine.multiblock.electric.honey.C2SHoneyLatticePacket;
import net.miterix.core.common.machine.multiblock.electric.honey.HoneyLattice;
import net.miterix.core.common.machine.multiblock.electric.honey.S2CHoneyLatticePacket;
import net.talmetro.wiki.ui.CinematicPrefs;
import net.talmetro.wiki.ui.GlDraw;
import net.talmetro.wiki.ui.UiProfiler;

import org.joml.Matrix4f;

/**
 * Honey Crystallization Chamber: a nineteen-cell lattice puzzle. Pressing a cell asks the server to flip it and its
 * neighbours; the comb answers with a ripple right away and animates every cell that changed once the server's new
 * state arrives.
 */
@OnlyIn(Dist.CLIENT)
public class HoneyLatticeScreen extends Screen {

    private static final int AMBER = 0xFFB52E, GOLD = 0xFFE08A, DEEP = 0xC2770A, TEXT = 0xFFF1D6;

    /**
     * Holds the latest server snapshot; it is replaced only by update, and every draw reads the
     * lit bits, target, moves and par from it.
     */
    private S2CHoneyLatticePacket state;
    private static final float INTRO_SECONDS = 4.6F;
    /**
     * Makes the intro-skip preference be read once, on the first rendered frame.
     */
    private boolean introChecked;
    /**
     * Screen clock in seconds, advanced by the clamped frame delta; every animation, the intro and
     * the ripple lifetimes are timed against it.
     */
    private float seconds;
    private long lastNanos = -1L;
    /**
     * flash fades the gold overlay from 1 to 0; burst runs 0 to 1 while particles fly and is -1
     * when idle.
     */
    private float flash, burst = -1.0F;
    private String message = "";
    private int messageColor = TEXT;
    /**
     * Cell under the mouse, or -1; it is only set once the intro has fully faded in.
     */
    private int hover = -1;

    /** Screen time (in seconds) at which each cell last flipped, for the pop-and-settle animation. */
    private final float[] changedAt = new float[HoneyLattice.CELLS];

    private final List<Ripple> ripples = new ArrayList<>();

    /**
     * Button rectangles registered during the last render; mouseClicked tests clicks against
     * these, so a button is clickable only after it has been drawn.
     */
    private final List<Hit> hits = new ArrayList<>();
    private final UiProfiler prof = new UiProfiler("honey");

    private record Ripple(float x, float y, float born) {
    }

    private record Hit(int x, int y, int w, int h, Runnable action) {
        boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    public HoneyLatticeScreen(S2CHoneyLatticePacket state) {
        super(Component.literal("Honey Crystallization Chamber"));
        this.state = state;
        // Starting every stamp at -10 puts each cell far past the 0.35 s pop and 0.3 s fade
        // windows, so the first frames show no flip animation.
        Arrays.fill(changedAt, -10.0F);
    }

    public BlockPos pos() {
        return state.pos();
    }

    public void update(S2CHoneyLatticePacket next) {
        // XOR leaves one bit set for each cell whose lit state differs. For example, 0b0101
        // against 0b0110 gives 0b0011, so cells 0 and 1 are stamped with the current time.
        int diff = state.state() ^ next.state();
        for (int i = 0; i < HoneyLattice.CELLS; i++) {
            if (((diff >> i) & 1) != 0) changedAt[i] = seconds;
        }
        boolean solved = next.solved();
        this.state = next;
        // An empty message keeps the previous text and colour on screen.
        if (!next.message().isEmpty()) {
            this.message = next.message();
            this.messageColor = solved ? 0xFFFFE08A : TEXT;
        }
        if (solved) {
            flash = 1.0F;
            burst = 0.0F;
            play(SoundEvents.AMETHYST_BLOCK_RESONATE, 0.9F, 1.0F);
            play(SoundEvents.BEACON_POWER_SELECT, 1.4F, 0.6F);
            // A solve stamps every cell, so the whole comb pops together.
            Arrays.fill(changedAt, seconds);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The honeycomb field is the background
    }

    @Override
    protected void renderBlurredBackground(float partialTick) {
        // The live field is the background.
    }

    private void play(net.minecraft.sounds.SoundEvent sound, float pitch, float volume) {
        net.minecraft.client.Minecraft.getInstance().getSoundManager()
                .play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(sound, pitch, volume));
    }

    // -------- hexagon geometry, pointy-top, axial coordinates --------

    private static float cornerX(float cx, float r, int i) {
        // Pointy-top corners sit at 30, 90, 150 and so on degrees. An index of 6 gives 390
        // degrees, which equals corner 0, so callers can pass i + 1 without wrapping it.
        return cx + r * (float) Math.cos(Math.toRadians(30 + 60 * i));
    }

    private static float cornerY(float cy, float r, int i) {
        return cy + r * (float) Math.sin(Math.toRadians(30 + 60 * i));
    }

    private void hexOutline(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r, float w, int color) {
        for (int i = 0; i < 6; i++) {
            GlDraw.line(buf, pose, cornerX(cx, r, i), cornerY(cy, r, i),
                    cornerX(cx, r, i + 1), cornerY(cy, r, i + 1), w, color);
        }
    }

    /** A live crystal: six faces radiating from the center, shaded so each facet reads as a different plane. */
    private void crystal(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r, float light, float alpha) {
        for (int i = 0; i < 6; i++) {
            // Each face's normal, leaned toward a fixed key light so faces differ in brightness.
            float facing = (float) Math.cos(Math.toRadians(30 + 60 * i + 30 + 135));
            float shade = 0.55F + 0.45F * (facing * 0.5F + 0.5F);
            int rgb = scale(GOLD, shade * light);
            // The centre vertex is a whitened version of the face colour, 0.15 brighter and capped
            // at 1, so each facet brightens toward the middle.
            int core = GlDraw.argb(scale(0xFFFFFF, Math.min(1.0F, shade * light + 0.15F)), alpha);
            int edge = GlDraw.argb(rgb, alpha);
            buf.addVertex(pose, cx, cy, 0).setColor(core);
            buf.addVertex(pose, cornerX(cx, r, i), cornerY(cy, r, i), 0).setColor(edge);
            buf.addVertex(pose, cornerX(cx, r, i + 1), cornerY(cy, r, i + 1), 0).setColor(edge);
            // The fourth vertex repeats the third, so each face is a triangle sent as a
            // four-vertex primitive.
            buf.addVertex(pose, cornerX(cx, r, i + 1), cornerY(cy, r, i + 1), 0).setColor(edge);
        }
    }

    /**
     * Multiplies each RGB channel by k and clamps it to 0..255. Any alpha byte is dropped, so the
     * result needs GlDraw.argb to get its opacity back.
     */
    private static int scale(int rgb, float k) {
        int r = net.minecraft.util.Mth.clamp((int) (((rgb >> 16) & 0xFF) * k), 0, 255);
        int g = net.minecraft.util.Mth.clamp((int) (((rgb >> 8) & 0xFF) * k), 0, 255);
        int b = net.minecraft.util.Mth.clamp((int) ((rgb & 0xFF) * k), 0, 255);
        return (r << 16) | (g << 8) | b;
    }

    private float cell() {
        // The comb spans five cells across at r√3 spacing, in the space left between the two side
        // panels minus a 24 px margin. For example, at 800x480 the panels are 200 each, so
        // (800-400-24)/8.66 ≈ 43.4. The height limit is 410/8.4 ≈ 48.8 and the cap is 480*0.115 ≈
        // 55.2, so r ≈ 43.4.
        float byWidth = (width - 2 * panelW() - 24) / (5.0F * (float) Math.sqrt(3));
        float byHeight = (height - 70) / 8.4F;
        return Math.max(10F, Math.min(Math.min(byWidth, byHeight), Math.min(width * 0.5F, height) * 0.115F));
    }

    private float cellX(int cell, float cx, float r) {
        // Converts axial coordinates to pixels for pointy-top hexagons: x = r√3(q + r/2) and y =
        // 1.5r·r, centred on (cx, cy).
        return cx + r * (float) Math.sqrt(3) * (HoneyLattice.q(cell) + HoneyLattice.r(cell) / 2.0F);
    }

    private float cellY(int cell, float cy, float r) {
        return cy + r * 1.5F * HoneyLattice.r(cell);
    }

    private int cellAt(double mx, double my, float cx, float cy, float r) {
        int best = -1;
        // A click counts only if it lands within √0.95·r ≈ 0.97r of a centre. Otherwise -1 is
        // returned, and the nearest centre wins when two qualify.
        float bestD = r * r * 0.95F;
        for (int i = 0; i < HoneyLattice.CELLS; i++) {
            float dx = (float) mx - cellX(i, cx, r);
            float dy = (float) my - cellY(i, cy, r);
            float d = dx * dx + dy * dy;
            if (d < bestD) {
                bestD = d;
                best = i;
            }
        }
        return best;
    }

    private float fitK = 1F;

    @Override
    public void render(GuiGraphics g, int rawMouseX, int rawMouseY, float partialTick) {
        // The scale factor is kept in a field because mouseClicked must divide raw mouse
        // coordinates by the same value to match what was drawn.
        fitK = net.talmetro.wiki.ui.ScreenFit.apply(this);
        g.pose().pushPose();
        g.pose().scale(fitK, fitK, 1F);
        renderStage(g, (int) (rawMouseX / fitK), (int) (rawMouseY / fitK), partialTick);
        g.pose().popPose();
    }

    private void renderStage(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        long now = System.nanoTime();
        // The first frame assumes about 16 ms, and later deltas are capped at 0.1 s, so a stall
        // cannot jump animations or the intro ahead.
        float dt = lastNanos < 0L ? 0.016F : Math.min(0.1F, (now - lastNanos) / 1_000_000_000.0F);
        lastNanos = now;
        if (!introChecked) {
            introChecked = true;
            // When the intro is turned off, the clock starts at the intro's end, so the panels
            // fade in straight away.
            if (!CinematicPrefs.playIntro()) seconds = INTRO_SECONDS;
        }
        seconds += dt;
        // At 1.4 per second, a full flash clears in about 0.71 s. At 0.8 per second, the burst
        // lasts 1.25 s before returning to idle.
        flash = Math.max(0.0F, flash - dt * 1.4F);
        if (burst >= 0.0F) {
            burst += dt * 0.8F;
            if (burst > 1.0F) burst = -1.0F;
        }
        prof.frame(dt);
        long frame_t0 = prof.start();
        // Buttons add themselves again below, so hits only ever holds this frame's buttons.
        hits.clear();

        // intro stays 0 until the cinematic ends, then ramps to 1 over 0.9 s; panels, hover and
        // buttons are keyed to it.
        float intro = net.minecraft.util.Mth.clamp((seconds - INTRO_SECONDS) / 0.9F, 0, 1);
        g.fillGradient(0, 0, width, height, 0xFF0A0603, 0xFF1D1006);
        timed("background", () -> drawBackground(g));

        float cx = width / 2.0F;
        float cy = height * 0.5F;
        // During the cinematic the comb grows toward 0.75 visibility over 3 s, starting at 0.5 s.
        // After that, intro takes it the rest of the way to 1, so the cell radius grows from 0.55
        // to 1.0 of cell().
        float combShow = Math.max(intro, net.minecraft.util.Mth.clamp((seconds - 0.5F) / 3.0F, 0, 1) * 0.75F);
        float r = cell() * (0.55F + 0.45F * combShow);
        hover = intro >= 1.0F ? cellAt(mouseX, mouseY, cx, cy, r) : -1;

        timed("comb", () -> drawComb(g, cx, cy, r, combShow));
        drawRipples(g, cx, cy, r);
        if (burst >= 0.0F) drawBurst(g, cx, cy, r);

        g.fillGradient(0, 0, width, (int) (height * 0.18F), 0xCC000000, 0);
        g.fillGradient(0, (int) (height * 0.82F), width, height, 0, 0xCC000000);

        if (intro > 0.02F) {
            timed("leftPanel", () -> drawLeft(g, mouseX, mouseY, intro));
            timed("rightPanel", () -> drawRight(g, intro));
        }
        // The message waits until the panels have fully appeared.
        if (!message.isEmpty() && intro >= 1.0F) {
            g.drawCenteredString(font, message, width / 2, height - 36, messageColor);
        }
        if (flash > 0.0F) {
            g.fill(0, 0, width, height, GlDraw.argb(GOLD, 0.45F * flash));
        }
        CinematicPrefs.draw(g, font, width, 2, mouseX, mouseY,
                net.minecraft.util.Mth.clamp(seconds / 1.0F, 0, 1) * (seconds < INTRO_SECONDS ? 0.55F : 0.85F));
        // The intro overlay is kept for 0.7 s past INTRO_SECONDS so its dimming can fade out
        // instead of snapping off.
        if (seconds < INTRO_SECONDS + 0.7F) drawIntro(g);
        prof.end("render", frame_t0);
        prof.draw(g, font);
        super.render(g, mouseX, mouseY, partialTick);
    }

    private void drawBackground(GuiGraphics g) {
        Matrix4f pose = g.pose().last().pose();
        BufferBuilder buf = begin(true);
        float size = Math.min(width, height) * 0.12F;
        float w = size * (float) Math.sqrt(3);
        // Rows are 1.5·size apart and columns size√3 apart, with odd rows shifted half a column.
        // Starting at -1 and going two past the edge keeps partial hexes covering the borders.
        for (int row = -1; row < height / (size * 1.5F) + 2; row++) {
            for (int col = -1; col < width / w + 2; col++) {
                float x = col * w + (row % 2 == 0 ? 0 : w / 2.0F);
                float y = row * size * 1.5F;
                hexOutline(buf, pose, x, y, size * 0.98F, 0.5F, GlDraw.argb(AMBER, 0.045F));
            }
        }
        // Honey strands hanging from an invisible comb edge.
        for (int i = 0; i < 9; i++) {
            float x = width * (0.06F + 0.88F * GlDraw.noise(i, 1));
            float len = height * (0.18F + 0.35F * GlDraw.noise(i, 2));
            // The offset grows with time and wraps modulo height + len, so each strand slides down
            // until its top leaves the screen and then starts over from above.
            float sag = (seconds * (8 + GlDraw.noise(i, 3) * 10) + GlDraw.noise(i, 4) * height) % (height + len);
            float top = Math.max(0, sag - len);
            GlDraw.line(buf, pose, x, top, x, Math.min(height, sag), 1.4F, GlDraw.argb(DEEP, 0.2F));
            // Drop at the tip, the honey about to fall.
            float bx = x;
            float by = Math.min(height, sag);
            buf.addVertex(pose, bx - 2.4F, by - 2.4F, 0).setColor(GlDraw.argb(GOLD, 0.45F));
            buf.addVertex(pose, bx - 2.4F, by + 3.5F, 0).setColor(GlDraw.argb(GOLD, 0.45F));
            buf.addVertex(pose, bx + 2.4F, by + 3.5F, 0).setColor(GlDraw.argb(GOLD, 0.45F));
            buf.addVertex(pose, bx + 2.4F, by - 2.4F, 0).setColor(GlDraw.argb(GOLD, 0.45F));
        }
        // Drifting glints, rising slowly and twinkling.
        for (int i = 0; i < 70; i++) {
            float x = GlDraw.noise(i, 7) * width + (float) Math.sin(seconds * 0.5F + i) * 12.0F;
            // Glints move upward at 10 to 32 px per second and wrap every height + 20, starting 10
            // px below the bottom edge.
            float y = height + 10 - (seconds * (10 + GlDraw.noise(i, 8) * 22) + GlDraw.noise(i, 9) * height) % (height + 20);
            float a = 0.15F + 0.3F * (0.5F + 0.5F * (float) Math.sin(seconds * 1.7F + i));
            float s = 0.8F + GlDraw.noise(i, 10) * 1.2F;
            int c = GlDraw.argb(GOLD, a);
            buf.addVertex(pose, x - s, y - s, 0).setColor(c);
            buf.addVertex(pose, x - s, y + s, 0).setColor(c);
            buf.addVertex(pose, x + s, y + s, 0).setColor(c);
            buf.addVertex(pose, x + s, y - s, 0).setColor(c);
        }
        end(buf);
    }

    private void drawComb(GuiGraphics g, float cx, float cy, float r, float intro) {
        Matrix4f pose = g.pose().last().pose();
        // Honey bed: one filled fan per cell, drawn first so edges read above it.
        BufferBuilder bed = begin(false);
        for (int i = 0; i < HoneyLattice.CELLS; i++) {
            float x = cellX(i, cx, r);
            float y = cellY(i, cy, r);
            for (int k = 0; k < 6; k++) {
                int c = GlDraw.argb(0x120A04, 0.92F * intro);
                bed.addVertex(pose, x, y, 0).setColor(c);
                bed.addVertex(pose, cornerX(x, r * 0.94F, k), cornerY(y, r * 0.94F, k), 0).setColor(c);
                bed.addVertex(pose, cornerX(x, r * 0.94F, k + 1), cornerY(y, r * 0.94F, k + 1), 0).setColor(c);
                bed.addVertex(pose, cornerX(x, r * 0.94F, k + 1), cornerY(y, r * 0.94F, k + 1), 0).setColor(c);
            }
        }
        end(bed);
        // Cell outlines, rings on the cells the hovered press would flip, and a faint halo under lit cells.
        BufferBuilder glow = begin(true);
        for (int i = 0; i < HoneyLattice.CELLS; i++) {
            float x = cellX(i, cx, r);
            float y = cellY(i, cy, r);
            boolean lit = HoneyLattice.isLit(state.state(), i);
            // pressMask(hover) has one bit per cell the hovered press would flip; this tests bit i
            // of it.
            boolean flips = hover >= 0 && ((HoneyLattice.pressMask(hover)) >> i & 1) != 0;
            hexOutline(glow, pose, x, y, r * 0.96F, 0.8F, GlDraw.argb(AMBER, (lit ? 0.5F : 0.22F) * intro));
            if (flips) hexOutline(glow, pose, x, y, r * 0.86F, 1.2F, GlDraw.argb(0xFFFFFF, 0.55F));
            if (lit) crystal(glow, pose, x, y, r * 1.25F, 0.5F, 0.05F * intro);
        }
        end(glow);
        // Live crystals: lit cells grow a faceted hexagon that breathes slowly.
        BufferBuilder facets = begin(true);
        for (int i = 0; i < HoneyLattice.CELLS; i++) {
            float x = cellX(i, cx, r);
            float y = cellY(i, cy, r);
            if (HoneyLattice.isLit(state.state(), i)) {
                float since = seconds - changedAt[i];
                // A fresh press swells the crystal briefly before it settles.
                float pop = since < 0.35F ? 1.0F + 0.28F * (1.0F - since / 0.35F) : 1.0F;
                float breath = 0.94F + 0.06F * (float) Math.sin(seconds * 2.1F + i);
                crystal(facets, pose, x, y, r * 0.84F * pop * breath, 0.85F + 0.15F * breath, 0.95F * intro);
            } else if (seconds - changedAt[i] < 0.3F) {
                // A crystal just turned off swells and fades out.
                float f = 1.0F - (seconds - changedAt[i]) / 0.3F;
                crystal(facets, pose, x, y, r * 0.84F * (1.0F + 0.3F * (1.0F - f)), 0.9F, 0.5F * f);
            }
        }
        end(facets);
    }

    private void drawRipples(GuiGraphics g, float cx, float cy, float r) {
        // Expired ripples are pruned here, so the list stays bounded by the clicks of the last 0.7
        // s.
        ripples.removeIf(rp -> seconds - rp.born() > 0.7F);
        if (ripples.isEmpty()) return;
        Matrix4f pose = g.pose().last().pose();
        BufferBuilder buf = begin(true);
        for (Ripple rp : ripples) {
            float t = (seconds - rp.born()) / 0.7F;
            // Over 0.7 s the ring grows from 0.3r to 2.7r while its alpha falls from 0.5 to 0.
            float radius = r * (0.3F + 2.4F * t);
            int segments = 36;
            for (int i = 0; i < segments; i++) {
                float a0 = (float) Math.PI * 2 * i / segments;
                float a1 = (float) Math.PI * 2 * (i + 1) / segments;
                GlDraw.line(buf, pose,
                        rp.x() + (float) Math.cos(a0) * radius, rp.y() + (float) Math.sin(a0) * radius,
                        rp.x() + (float) Math.cos(a1) * radius, rp.y() + (float) Math.sin(a1) * radius,
                        1.2F, GlDraw.argb(GOLD, (1.0F - t) * 0.5F));
            }
        }
        end(buf);
    }

    private void drawBurst(GuiGraphics g, float cx, float cy, float r) {
        Matrix4f pose = g.pose().last().pose();
        BufferBuilder buf = begin(true);
        float t = burst;
        for (int i = 0; i < 90; i++) {
            float a = GlDraw.noise(i, 1) * (float) Math.PI * 2;
            // 1 - (1-t)² eases out, so particles spread fast at first. At t = 0.5 they have
            // covered 75% of their distance.
            float dist = (0.2F + GlDraw.noise(i, 2) * 3.4F) * r * (1.0F - (1.0F - t) * (1.0F - t));
            float x = cx + (float) Math.cos(a) * dist;
            // The t² term pulls particles down by up to 40 px by the end, giving a falling arc.
            float y = cy + (float) Math.sin(a) * dist + t * t * 40.0F;
            float s = (1.2F + GlDraw.noise(i, 3) * 2.2F) * (1.0F - t);
            int c = GlDraw.argb(i % 3 == 0 ? 0xFFFFFF : GOLD, (1.0F - t) * 0.9F);
            buf.addVertex(pose, x, y - s, 0).setColor(c);
            buf.addVertex(pose, x - s, y, 0).setColor(c);
            buf.addVertex(pose, x, y + s, 0).setColor(c);
            buf.addVertex(pose, x + s, y, 0).setColor(c);
        }
        end(buf);
    }

    // -------- panels --------

    private int panelW() {
        // The panels take a quarter of the width, limited to 130..200 px; cell() reserves this
        // width twice.
        return net.minecraft.util.Mth.clamp((int) (width * 0.25F), 130, 200);
    }

    private void fadePanel(GuiGraphics g, int x, int w, boolean leftEdge, float ui) {
        int strip = 3;
        for (int i = 0; i < w; i += strip) {
            float t = (float) i / w;
            // Opacity falls along the strip with (1-t)^1.4. For the right panel the strips are
            // placed from the outer edge inward, so both panels are darkest at the screen edge.
            float a = 0.8F * (float) Math.pow(1.0F - t, 1.4F) * ui;
            int sx = leftEdge ? x + i : x + w - i - strip;
            g.fill(sx, 0, sx + strip, height, GlDraw.argb(0x080402, a));
        }
    }

    private void button(GuiGraphics g, int x, int y, int w, int h, String label,
                        int mx, int my, float ui, Runnable action) {
        if (ui <= 0.02F) return;
        // Hover and click registration wait for ui to reach exactly 1, so buttons cannot be
        // pressed while they are still fading in.
        boolean over = ui >= 1.0F && mx >= x && mx < x + w && my >= y && my < y + h;
        g.fill(x, y, x + w, y + h, over ? GlDraw.argb(AMBER, 0.3F * ui) : GlDraw.argb(0x120A04, 0.85F * ui));
        g.renderOutline(x, y, w, h, GlDraw.argb(AMBER, 0.8F * ui));
        g.drawCenteredString(font, label, x + w / 2, y + (h - 8) / 2, GlDraw.argb(TEXT, ui));
        if (ui >= 1.0F) hits.add(new Hit(x, y, w, h, action));
    }

    private void drawLeft(GuiGraphics g, int mx, int my, float ui) {
        int pw = panelW();
        fadePanel(g, 0, pw, true, ui);
        int x = 14, y = 22;
        g.drawString(font, "CRYSTALLIZATION", x, y, GlDraw.argb(AMBER, ui), false);
        y += 12;
        // solves counts finished patterns, so the number shown starts at 1.
        g.drawString(font, "pattern " + (state.solves() + 1), x, y, GlDraw.argb(0x9A8461, ui), false);
        y += 22;
        int vx = x + font.width("Presses") + 6;
        g.drawString(font, "Presses", x, y, GlDraw.argb(0x9A8461, ui), false);
        g.drawString(font, state.moves() + "  (par " + state.par() + ")", vx, y,
                GlDraw.argb(state.moves() <= state.par() ? 0xFFE08A : 0xFFE0C090, ui), false);
        y += 14;
        g.drawString(font, "Grade now", x, y, GlDraw.argb(0x9A8461, ui), false);
        // Zero presses is graded as one press.
        g.drawString(font, HoneyLattice.grade(Math.max(1, state.moves()), state.par()),
                x + font.width("Grade now") + 6, y, GlDraw.argb(TEXT, ui), false);

        y += 24;
        g.drawString(font, "Seed crystals", x, y, GlDraw.argb(0x9A8461, ui), false);
        y += 11;
        g.drawString(font, state.charges() + " cycles", x, y, GlDraw.argb(GOLD, ui), false);
        y += 11;
        for (net.minecraft.util.FormattedCharSequence line : font.split(Component.literal(
                "Each seed crystal makes one crystallization 30% faster and 10% cheaper."), pw - 24)) {
            g.drawString(font, line, x, y, GlDraw.argb(0x7A6A4C, ui), false);
            y += 10;
        }

        y += 14;
        // CLEAR is sent with a zero argument, unlike PRESS, which carries the cell index.
        button(g, x, y, pw - 28, 15, "Clear comb", mx, my, ui, () -> send(C2SHoneyLatticePacket.CLEAR, 0));
        y += 19;
        button(g, x, y, pw - 28, 15, "Leave", mx, my, ui, this::onClose);
    }

    private void drawRight(GuiGraphics g, float ui) {
        int pw = panelW();
        fadePanel(g, width - pw, pw, false, ui);
        int x = width - pw + 12;
        g.drawString(font, "THE CHAMBER WANTS", x, 22, GlDraw.argb(AMBER, ui), false);
        // The target pattern as a small comb.
        float r = Math.min(14F, (pw - 40) / 8.0F);
        float cx = width - pw / 2.0F + 4;
        float cy = 90;
        Matrix4f pose = g.pose().last().pose();
        BufferBuilder glow = begin(true);
        for (int i = 0; i < HoneyLattice.CELLS; i++) {
            boolean want = HoneyLattice.isLit(state.target(), i);
            hexOutline(glow, pose, cellX(i, cx, r), cellY(i, cy, r), r * 0.95F, 0.6F,
                    GlDraw.argb(AMBER, (want ? 0.6F : 0.18F) * ui));
        }
        end(glow);
        BufferBuilder facets = begin(true);
        for (int i = 0; i < HoneyLattice.CELLS; i++) {
            // Only target cells get crystals. Those already lit are full brightness, and the rest
            // are dimmed to show what is still missing.
            if (!HoneyLattice.isLit(state.target(), i)) continue;
            boolean have = HoneyLattice.isLit(state.state(), i);
            crystal(facets, pose, cellX(i, cx, r), cellY(i, cy, r), r * 0.8F, have ? 1.0F : 0.55F, (have ? 0.95F : 0.55F) * ui);
        }
        end(facets);
        int y = (int) (cy + r * 4.4F);
        int want = HoneyLattice.litCount(state.target());
        // AND-ing state with target counts only the wanted cells that are lit, so extra lit cells
        // do not change the count.
        int match = HoneyLattice.litCount(state.state() & state.target());
        g.drawString(font, match + " of " + want + " wanted cells lit", x, y, GlDraw.argb(GOLD, ui), false);
        y += 18;
        for (net.minecraft.util.FormattedCharSequence line : font.split(Component.literal(
                "Press a cell to flip it and every cell touching it. Light every cell of this pattern; extra lit cells are fine. Fewer presses earn more seed crystals."), pw - 24)) {
            g.drawString(font, line, x, y, GlDraw.argb(0x9A8461, ui), false);
            y += 10;
        }
    }

    // -------- interaction --------

    private void send(int op, int arg) {
        PacketDistributor.sendToServer(new C2SHoneyLatticePacket(state.pos(), op, arg));
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // F9 toggles the profiler and is consumed, so the key does not reach the default screen
        // handling.
        if (key == org.lwjgl.glfw.GLFW.GLFW_KEY_F9) {
            prof.toggle();
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    private void timed(String section, Runnable r) {
        long t = prof.start();
        r.run();
        prof.end(section, t);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Coordinates are converted into the same scaled space render used, because hits and cell
        // positions were computed in it.
        mx /= fitK;
        my /= fitK;
        if (button == 0 && CinematicPrefs.click(mx, my)) return true;
        // Any click during the cinematic jumps the clock to its end and is consumed, so it cannot
        // also press a cell.
        if (seconds < INTRO_SECONDS) {
            seconds = INTRO_SECONDS;
            return true;
        }
        if (button == 0) {
            // The loop iterates over a copy, so it is unaffected if an action changes the live
            // list.
            for (Hit h : new ArrayList<>(hits)) {
                if (h.contains(mx, my)) {
                    h.action().run();
                    play(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK.value(), 1.0F, 0.6F);
                    return true;
                }
            }
            // The hit test uses the full cell() radius, not the intro-scaled one render uses.
            float r = cell();
            int cell = cellAt(mx, my, width / 2.0F, height * 0.5F, r);
            if (cell >= 0) {
                // The ripple and sound fire immediately. The lattice itself only changes when the
                // server's reply reaches update.
                ripples.add(new Ripple(cellX(cell, width / 2.0F, r), cellY(cell, height * 0.5F, r), seconds));
                // The sound depends on whether the cell is lit before the press, and the pitch
                // rises 0.05 for each cell lit.
                play(HoneyLattice.isLit(state.state(), cell) ? SoundEvents.AMETHYST_BLOCK_BREAK
                        : SoundEvents.AMETHYST_BLOCK_CHIME, 0.9F + 0.05F * HoneyLattice.litCount(state.state()), 0.7F);
                send(C2SHoneyLatticePacket.PRESS, cell);
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    // -------- intro --------

    private void drawIntro(GuiGraphics g) {
        // Batched draws are flushed first, so the dimming and bars are drawn over everything
        // rendered earlier.
        g.flush();
        // Dimming starts fully black and eases to 0.4 over the first 1.2 s. After INTRO_SECONDS it
        // drops from 0.4 to 0 over 0.7 s, ending just as drawIntro stops being called.
        float black = seconds < INTRO_SECONDS
                ? 0.4F + 0.6F * (1.0F - net.minecraft.util.Mth.clamp(seconds / 1.2F, 0, 1))
                : 0.4F * (1.0F - net.minecraft.util.Mth.clamp((seconds - INTRO_SECONDS) / 0.7F, 0, 1));
        g.fill(0, 0, width, height, GlDraw.argb(0x000000, black));
        net.talmetro.wiki.ui.Cinematic.vignette(g, width, height, 0.6F * (1.0F - black));
        int bar = (int) (height * net.talmetro.wiki.ui.Cinematic.letterbox(seconds, INTRO_SECONDS, 0.0F));
        g.fill(0, 0, width, bar, 0xFF000000);
        g.fill(0, height - bar, width, height, 0xFF000000);

        net.talmetro.wiki.ui.Cinematic.titleCard(g, font, width, height, seconds - 0.3F, INTRO_SECONDS - 0.9F,
                "THE COMB", "Crystallize the lattice. Light every cell the pattern asks for.",
                AMBER, GOLD);
        g.drawCenteredString(font, "click to skip", width / 2, height - Math.max(12, (int) (height * 0.03F)),
                GlDraw.argb(0x887766, 0.5F * net.minecraft.util.Mth.clamp(1.0F - seconds / INTRO_SECONDS, 0, 1)));
    }

    @Override
    public void removed() {
        // Hides the cinematic preferences control when the screen closes.
        CinematicPrefs.hide();
        super.removed();
    }

    private com.mojang.blaze3d.vertex.BufferBuilder begin(boolean additive) { return GlDraw.begin(additive); }
    /**
     * Every buffer ends through here, so the profiler sees each draw batch.
     */
    private void end(com.mojang.blaze3d.vertex.BufferBuilder buf) { GlDraw.end(buf, prof); }
}
