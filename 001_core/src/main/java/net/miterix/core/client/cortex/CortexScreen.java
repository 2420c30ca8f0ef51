/*
 * Draws a cortex machine's state as an animated graph of 36 nodes, with a side panel of stats, and
 * looks the machine up by block position on each draw. drawScene places the nodes on a spiral,
 * links each node to the nodes 3, 5 and 8 indices below it, and shades them as locked, unlocked or
 * lit from the machine's level and engram count. It compares the digested, level and wither
 * counters and the lit flag with values stored from the previous draw, and turns each change into
 * a travelling pulse, flash or sound. drawUi reads the same machine for status text, bars and
 * figures, and shows only a close button when the structure is missing or not formed.
 */
package net.miterix.core.client.cortex;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.common.machine.multiblock.cortex.SculkCortexMachine;

import org.joml.Matrix4f;

/**
 * The Sculk Cortex screen.
 *
 * <p>Nodes sit on a golden-angle spiral and light up as the cortex learns engrams. Every digested
 * item fires a pulse through the graph; level-ups chime and flare, withering flashes red. All of it
 * is derived from the machine state.</p>
 */
@OnlyIn(Dist.CLIENT)
public class CortexScreen extends CineScreen {

    /**
     * Fixed number of node slots; the unlocked and lit counts are clamped to it, so slots beyond
     * the machine's capacity appear as dim placeholders.
     */
    private static final int NODES = 36;
    private static final int C_DIM   = 0x6A9CA8;
    private static final int C_WHITE = 0xE0F8FF;
    private static final int C_GREEN = 0x7CF0B0;
    private static final int C_GOLD  = 0xFFC44D;
    private static final int C_RED   = 0xFF5A5A;
    private static final int C_TEAL = 0x35C9E8;

    /**
     * CortexClientHandler compares this position to decide whether to keep the open screen.
     */
    private final BlockPos pos;

    /** A thought travelling through the graph. */
    private record Pulse(int[] path, float start) {}
    /**
     * drawScene removes each pulse once its path duration plus a short grace period has passed.
     */
    private final List<Pulse> pulses = new ArrayList<>();
    /**
     * Values from the previous draw, where -1 means not yet read, so the first draw only records
     * them and fires no event for state that existed before the screen opened.
     */
    private int lastDigested = -1;
    private int lastLevel = -1;
    private int lastWithers = -1;
    /**
     * Remembered so that the wake flare fires only on a change from off to on.
     */
    private boolean wasLit;

    public CortexScreen(BlockPos pos) {
        super("Sculk Cortex", "cortex");
        this.pos = pos;
    }

    public BlockPos pos() {
        return pos;
    }

    /**
     * Returns null when there is no client level or the block at pos is not a cortex machine; both
     * draw methods treat that like an unformed structure.
     */
    private SculkCortexMachine machine() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return null;
        return MetaMachine.getMachine(level, pos) instanceof SculkCortexMachine m ? m : null;
    }

    @Override protected int accent() { return C_TEAL; }
    @Override protected int accent2() { return 0x8A5BE0; }
    @Override protected int bgTop() { return 0x020A10; }
    @Override protected int bgBottom() { return 0x06141C; }
    @Override protected float introSeconds() { return 6f; }
    @Override protected String introTitle() { return "SCULK CORTEX"; }
    @Override protected String introSub() { return "It remembers what it eats."; }

    /** Node position on a golden-angle spiral. */
    private float[] node(int i, float cx, float cy, float rx, float ry) {
        float a = i * 2.39996f; // golden angle
        float r = (float) Math.sqrt((i + 0.6f) / (NODES + 0.6f)); // area-filling radius
        // The square-root radius keeps the early nodes near the centre, e.g. node 0 at
        // sqrt(0.6/36.6) ≈ 0.13 and node 35 at sqrt(35.6/36.6) ≈ 0.99 of the ellipse radii.
        return new float[] { cx + Mth.cos(a) * r * rx, cy + Mth.sin(a) * r * ry };
    }

    /** Structural links of a node at fixed index offsets, upward links limited to unlocked nodes. */
    private static List<Integer> neighbours(int i, int unlocked) {
        // Downward links are kept whenever the index stays non-negative, and upward links stop at
        // unlocked; e.g. i = 0 gives [3, 5] with unlocked = 6 and only [3] with unlocked = 4.
        List<Integer> out = new ArrayList<>();
        for (int d : new int[] { 3, 5, 8 }) {
            if (i - d >= 0) out.add(i - d);
            if (i + d < unlocked) out.add(i + d);
        }
        return out;
    }

    private void spawnPulse(int unlocked) {
        // A pulse walks six entries from centre node 0 and picks a random neighbour at each step;
        // it can revisit nodes because a downward link can lead back.
        int[] path = new int[6];
        int at = 0;
        path[0] = 0;
        for (int k = 1; k < path.length; k++) {
            List<Integer> next = neighbours(at, unlocked);
            // With no neighbour, e.g. at node 0 when unlocked is 3 or less, the pulse stays on the
            // same node for that step.
            if (next.isEmpty()) { path[k] = at; continue; }
            at = next.get(rng.nextInt(next.size()));
            path[k] = at;
        }
        // Only the start time is stored, so drawScene can derive the position from elapsed
        // seconds.
        pulses.add(new Pulse(path, seconds));
    }

    @Override
    protected void drawScene(GuiGraphics g, int mx, int my) {
        SculkCortexMachine m = machine();
        // The scene uses the width right of the panel; rx is also capped by the height so the
        // ellipse fits, and ry is 0.82 of rx.
        int avail = width - panelW();
        float cx = panelW() + avail / 2f, cy = height / 2f;
        float rx = Math.min(avail * 0.44f, height * 0.5f), ry = rx * 0.82f;

        if (m == null || !m.isFormed()) {
            g.drawCenteredString(font, "Structure not formed.", (int) cx, (int) cy - 4, argb(C_DIM, 0.9f));
            return;
        }

        // Clamping gives lit ≤ unlocked ≤ 36, and the link and node shading below depends on that
        // order.
        int level = m.level();
        int unlocked = Math.min(NODES, SculkCortexMachine.capacity(level));
        int lit = Math.min(unlocked, m.engramCount());
        boolean on = m.lit();
        // growth bloom grows the whole graph in from the centre
        float grow = ease(Mth.clamp(seconds / (introSeconds() * 0.85f), 0f, 1f));

        // events → pulses, chime, flare
        if (lastDigested >= 0 && m.digested() != lastDigested && on) spawnPulse(unlocked);
        // The counter is recorded every draw, so a digestion that happens while the machine is
        // dormant fires no pulse and is not replayed later.
        lastDigested = m.digested();
        // Only a rise in level chimes; a drop just updates the stored value.
        if (lastLevel >= 0 && level > lastLevel) {
            flash = 0.4f; flashColor = C_TEAL;
            play(SoundEvents.AMETHYST_BLOCK_CHIME, 0.8f, 0.9f);
        }
        lastLevel = level;
        if (lastWithers >= 0 && m.withers() > lastWithers) {
            flash = 0.9f; flashColor = 0xFF3A3A; shake = 0.8f;
            play(SoundEvents.WARDEN_HEARTBEAT, 0.6f, 1.0f);
        }
        lastWithers = m.withers();
        // The half-second guard stops a wake flare in the first frames, while wasLit is still
        // false for a machine that was already lit.
        if (on && !wasLit && seconds > 0.5f) {
            flash = 0.5f; flashColor = C_TEAL;
            play(SoundEvents.SCULK_CATALYST_BLOOM, 0.9f, 1.0f);
        }
        wasLit = on;

        Matrix4f pose = g.pose().last().pose();
        BufferBuilder buf = begin();

        // core glow — grows with level and breathes
        float breathe = 0.9f + 0.1f * Mth.sin(seconds * 1.3f);
        // starve swings between 0 and 1 while starving and is 0 otherwise; it sets the alpha of
        // the STARVING label below.
        float starve = m.starving() ? 0.5f + 0.5f * Mth.sin(seconds * 6f) : 0f;
        int core = m.starving() ? C_RED : C_TEAL;
        // The core radius grows by 0.08 rx per level, e.g. 0.35 rx at level 0 and 0.99 rx at level
        // 8, before scaling by grow.
        disc(buf, pose, cx, cy, rx * (0.35f + 0.08f * level) * grow, argb(core, (on ? 0.14f : 0.04f) * breathe), argb(core, 0f));
        for (int k = 0; k < 4; k++) {
            // Four rings sit at 0.35, 0.51, 0.67 and 0.83 of rx, and their time-driven parameter
            // rises faster for each outer ring.
            ring(buf, pose, cx, cy, rx * (0.35f + 0.16f * k) * grow, 1f, seconds * (0.05f + 0.02f * k), 3.4557521f, argb(C_TEAL, on ? 0.10f : 0.04f));
        }

        // structural links
        for (int i = 1; i < NODES; i++) {
            // Links use the same offsets as neighbours but are drawn once, from each node down to
            // i - d, for every slot whether unlocked or not.
            float[] a = node(i, cx, cy, rx * grow, ry * grow);
            for (int d : new int[] { 3, 5, 8 }) {
                int j = i - d;
                if (j < 0) continue;
                float[] b = node(j, cx, cy, rx * grow, ry * grow);
                boolean both = i < unlocked && j < unlocked;
                boolean bothLit = i < lit && j < lit;
                // A link touching a locked node is almost invisible, one between unlocked nodes is
                // faint, and one between two lit nodes is strong and thicker; dormancy scales all
                // of them by 0.4.
                float alpha = !both ? 0.03f : bothLit ? 0.55f : 0.16f;
                if (!on) alpha *= 0.4f;
                line(buf, pose, a[0], a[1], b[0], b[1], bothLit ? 1.6f : 0.8f,
                         argb(bothLit ? (m.starving() ? 0xFF8A8A : 0x7FE6FF) : C_TEAL, alpha));
            }
        }

        // nodes
        for (int i = 0; i < NODES; i++) {
            float[] p = node(i, cx, cy, rx * grow, ry * grow);
            // Locked slots are small dim dots, lit nodes get a twinkling halo and a solid centre,
            // and unlocked nodes not yet learned are hollow rings.
            if (i >= unlocked) {
                disc(buf, pose, p[0], p[1], 1.6f, argb(C_DIM, 0.12f), argb(C_DIM, 0.12f));
            } else if (i < lit) {
                // Adding i to the phase offsets the twinkle per node, so lit nodes do not pulse
                // together.
                float tw = 0.7f + 0.3f * Mth.sin(seconds * 2.2f + i);
                int c = m.starving() ? 0xFF7A7A : 0xBFF4FF;
                disc(buf, pose, p[0], p[1], 9f, argb(core, (on ? 0.35f : 0.1f) * tw), argb(core, 0f));
                disc(buf, pose, p[0], p[1], 3.6f, argb(c, on ? 0.95f : 0.4f), argb(c, on ? 0.95f : 0.4f));
            } else {
                ring(buf, pose, p[0], p[1], 3.6f, 0.9f, 0f, Mth.TWO_PI, argb(C_TEAL, on ? 0.55f : 0.2f));
            }
        }

        // traversing thoughts
        pulses.removeIf(pl -> seconds - pl.start() > pl.path().length / 3f + 0.3f);
        for (Pulse pl : pulses) {
            float t = (seconds - pl.start()) * 3f; // segments per second
            int seg = (int) t;
            // E.g. t = 5.2 gives seg 5, and 5 + 1 reaches the path length, so the finished pulse
            // is skipped.
            if (seg + 1 >= pl.path().length) continue;
            // f is the progress along the current segment; e.g. 0.5 s elapsed gives t = 1.5,
            // halfway from entry 1 to entry 2.
            float f = t - seg;
            float[] a = node(pl.path()[seg], cx, cy, rx * grow, ry * grow);
            float[] b = node(pl.path()[seg + 1], cx, cy, rx * grow, ry * grow);
            float px = Mth.lerp(f, a[0], b[0]), py = Mth.lerp(f, a[1], b[1]);
            // tail
            line(buf, pose, Mth.lerp(Math.max(0, f - 0.4f), a[0], b[0]), Mth.lerp(Math.max(0, f - 0.4f), a[1], b[1]),
                    px, py, 3f, argb(0xFFFFFF, 0.8f));
            disc(buf, pose, px, py, 8f, argb(0xFFFFFF, 0.95f), argb(core, 0f));
        }
        end(buf);

        // Both labels sit just below the ellipse, and dormancy takes priority over the starving
        // warning.
        if (!on) {
            float pulse = 0.55f + 0.45f * Mth.sin(seconds * 2.2f);
            g.drawCenteredString(font, "DORMANT", (int) cx, (int) (cy + ry + 8), argb(C_GOLD, 0.9f * pulse));
            g.drawCenteredString(font, "It does not wake until it is given power.", (int) cx, (int) (cy + ry + 20), argb(C_DIM, 0.9f));
        } else if (starve > 0) {
            g.drawCenteredString(font, "STARVING", (int) cx, (int) (cy + ry + 8), argb(C_RED, 0.5f + 0.5f * starve));
        }
    }

    private static String power(long eu) {
        // E.g. 2,500,000 prints as 2.50 MEU/t, 12,345 as 12.3 kEU/t, and 9,999 as 9,999 EU/t with
        // Locale.ROOT grouping.
        if (eu >= 1_000_000) return String.format(Locale.ROOT, "%.2f MEU/t", eu / 1_000_000.0);
        if (eu >= 10_000) return String.format(Locale.ROOT, "%.1f kEU/t", eu / 1_000.0);
        return String.format(Locale.ROOT, "%,d EU/t", eu);
    }

    @Override
    protected void drawUi(GuiGraphics g, int mx, int my, float ui) {
        fadePanel(g, true, ui);
        SculkCortexMachine m = machine();
        int x = 14, w = panelW() - 28;
        // Each block advances y by a fixed step, so a new row must add its own height here or
        // later rows will overlap it.
        int y = bar() + 14;
        heading(g, "SCULK CORTEX", x, y, ui); y += 20;

        if (m == null || !m.isFormed()) {
            g.drawString(font, "The structure is not formed.", x, y, argb(C_DIM, ui), false);
            button(g, 14, height - bar() - 24, 56, 15, "Close", mx, my, true, ui, this::onClose);
            return;
        }

        // status
        String status;
        int statusColor;
        // The checks run in priority order, so a dormant machine shows DORMANT even without power
        // or while starving, and HUNGRY below 20 applies only when no earlier state does.
        if (!m.lit()) { status = "DORMANT"; statusColor = C_GOLD; }
        else if (!m.powerOk()) { status = "NO POWER"; statusColor = C_RED; }
        else if (m.starving()) { status = "WITHERING"; statusColor = C_RED; }
        else if (m.hunger() < 20) { status = "HUNGRY"; statusColor = C_GOLD; }
        else { status = "THINKING"; statusColor = C_GREEN; }
        g.drawString(font, status, x, y, argb(statusColor, ui), false);
        y += 18;

        int level = m.level();
        stat(g, "SIZE", "level " + level + " of 8", C_WHITE, x, y, ui);
        // At the maximum level the bar is full; otherwise xp is divided by the amount needed for
        // the next level, and bar() clamps the result to 0..1.
        float xpFrac = level >= SculkCortexMachine.MAX_LEVEL ? 1f : (float) (m.xp() / SculkCortexMachine.xpToNext(level));
        bar(g, x, y + 21, w, xpFrac, C_TEAL, ui);
        y += 34;

        double hunger = m.hunger();
        // Hunger is read as a 0..100 percentage: the label rounds it, the bar divides it by 100,
        // and the colour is green above 50, gold above 20 and red otherwise.
        stat(g, "HUNGER", String.format(Locale.ROOT, "%.0f%% fed", hunger), C_WHITE, x, y, ui);
        bar(g, x, y + 21, w, (float) (hunger / 100.0), hunger > 50 ? C_GREEN : hunger > 20 ? C_GOLD : C_RED, ui);
        y += 34;

        stat(g, "MEMORY", m.engramCount() + " of " + m.capacity() + " kinds", C_WHITE, x, y, ui);
        y += 24;
        if (!m.lastLearned().isEmpty()) {
            // The text is cut to the panel width so a long name cannot run past the panel.
            g.drawString(font, font.plainSubstrByWidth("learned: " + m.lastLearned(), w), x, y, argb(0x8AC8D8, ui * 0.9f), false);
            y += 14;
        }
        y += 4;
        // Upkeep turns red only when the machine is lit but has no power.
        stat(g, "UPKEEP", m.lit() ? power(m.energyUse()) : "needs power", m.lit() && !m.powerOk() ? C_RED : C_WHITE, x, y, ui);
        y += 24;
        stat(g, "THOUGHT", power(m.emitting()), m.emitting() > 0 ? 0x7FE6FF : C_DIM, x, y, ui);
        y += 24;

        if (m.withers() > 0) {
            g.drawString(font, "withered " + m.withers() + "x", x, y, argb(C_RED, ui * 0.8f), false);
            y += 14;
        }
        String tip = !m.lit() ? "Give it energy and it wakes."
                : "Feed items into its input bus. What it eats once, it remembers.";
        wrapped(g, tip, x, y + 4, w, 0xA0C0CC, ui);

        button(g, 14, height - bar() - 24, 56, 15, "Close", mx, my, true, ui, this::onClose);
    }

    /**
     * Draws a 4-pixel track, a fill clamped to the track width, and an outline in a faded accent
     * colour; e.g. frac 0.5 on w 100 fills 50 pixels.
     */
    private void bar(GuiGraphics g, int x, int y, int w, float frac, int color, float ui) {
        g.fill(x, y, x + w, y + 4, argb(0x0E2A32, ui));
        g.fill(x, y, x + (int) (w * Mth.clamp(frac, 0f, 1f)), y + 4, argb(color, ui));
        g.renderOutline(x, y, w, 4, argb(accent(), 0.4f * ui));
    }
}
