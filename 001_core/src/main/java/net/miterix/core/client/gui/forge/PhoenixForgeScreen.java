/*
 * Draws and drives a client screen for a ring of capstone pylons around a glowing core, built on
 * CineScreen's buffers, hit list and sound helper. The server's state packet, held in state and
 * replaced through update, decides which pylons are bound and whether the ring is closed, reborn
 * or just ignited. The player's clicked sequence lives in order until Close ring sends it back in
 * a C2SRebirthActionPacket. While rebirth is non-negative, drawScene advances it each frame, and
 * tickRebirth, drawIgnition and drawRebirth stage a timed sequence: pylon firings, a strike, an
 * ending look and closing text. After that the panels return.
 */
package net.miterix.core.client.gui.forge;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.client.renderer.phoenix.PhoenixModel;
import net.miterix.core.rebirth.C2SRebirthActionPacket;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.S2CEndingPacket;
import net.miterix.core.rebirth.S2CRebirthStatePacket;
import net.talmetro.wiki.ui.Cinematic;

import org.joml.Matrix4f;

/**
 * The Phoenix Forge: a ring of Capstone pylons around a core.
 *
 * <p>Once every capstone is bound, you click the pylons in the order
 * you think is right and close the ring; the Forge says how many are
 * in place. A closed ring can be ignited, which plays the rebirth.</p>
 */
@OnlyIn(Dist.CLIENT)
public class PhoenixForgeScreen extends CineScreen {

    /**
     * The latest server snapshot. The draw methods read bound, closed, reborn and attempt counts
     * from it at draw time instead of copying them, so swapping it in update changes the next
     * frame directly.
     */
    private S2CRebirthStatePacket state;
    /** Seconds into the rebirth sequence, or -1 while it is not playing. */
    private float rebirth = -1f;
    /**
     * Working colours for the ending. drawRebirth recomputes all three from the plan on every
     * rebirth frame, before drawLook and drawPhoenix read them, so their initial values only
     * matter until the first rebirth frame.
     */
    private int colA = GOLD;
    private int colB = FIRE;
    private int colC = WHITE_HOT;
    /**
     * Capstone indices in clicked order. toggleOrder keeps it free of duplicates and never longer
     * than Capstone.COUNT. Close ring is offered only once its size equals the count.
     */
    private final List<Integer> order = new ArrayList<>();

    /**
     * Besides naming the screen, the constructor seeds the chosen order from the ring the opening
     * packet carries, so the slot list and pylon numbers start from that sequence rather than from
     * empty.
     */
    public PhoenixForgeScreen(S2CRebirthStatePacket state) {
        super("Phoenix Forge", "forge");
        this.state = state;
        for (int v : state.ring()) order.add(v);
        // Flashes use white-hot until something else sets a colour. tickRebirth overwrites this
        // per capstone as each one fires, and again at the strike.
        flashColor = WHITE_HOT;
    }

    /**
     * The forge's block position as the latest packet reports it. The same value is sent back in
     * both action packets, ring submission and ignition.
     */
    public BlockPos pos() { return state.forge(); }

    /** A fresh state packet from the server. */
    public void update(S2CRebirthStatePacket next) {
        this.state = next;
        // An empty message leaves the previous text on screen. A non-empty one is tinted gold when
        // the packet reports the ring closed or ignited, and the plain text colour otherwise.
        if (!next.message().isEmpty()) {
            this.message = next.message();
            this.messageColor = next.closed() || next.ignited() ? 0xFFFFD25A
                : TEXT;
        }
        if (next.ignited()) {
            // Ignition skips what is left of the intro and starts the
            // rebirth sequence from the top.
            if (seconds < introSeconds()) seconds = introSeconds();
            rebirth = 0f;
            // Resetting the beat counter, the fired-capstone bits, the sting flag, flash and shake
            // lets a second ignition replay every sound and flash. Without this, tickRebirth would
            // treat those stages as already done and stay silent.
            beat = 0; pylonsFired = 0; stingPlayed = false;
            flash = 0; shake = 0;
            // The ending plan is fixed here at ignition. The looks drawn by drawRebirth therefore
            // stay the same for the whole run; only drawRebirthText reads the current ending
            // afresh each frame.
            plan = EndingLook.plan(ClientEnding.current());
        }
        // A closed ring drops the local order. That empties the slot list on the right and removes
        // the numbers drawn over the pylons.
        if (next.closed()) order.clear();
    }

    // ----- palette: the conflux, gold and fire --------------------

    @Override protected int accent() { return FIRE; }
    @Override protected int accent2() { return GOLD; }
    @Override protected int bgTop() { return 0x050202; }
    @Override protected int bgBottom() { return 0x1A0803; }
    /**
     * Pylons accept no clicks until seconds passes this mark, and an ignition during the intro
     * jumps seconds forward to it.
     */
    @Override protected float introSeconds() { return 7f; }
    @Override protected String introTitle() { return "THE PHOENIX FORGE"; }
    @Override protected String introSub() { return "Every fire, and one that was always going to be lit."; }

    /**
     * The panel takes a fifth of the width, held between 130 and 210. An 854-wide screen gives
     * 170, a 1280-wide one is capped at 210, and a 500-wide one is raised to 130.
     */
    @Override protected int panelW() { return Mth.clamp((int) (width * 0.20f), 130, 210); }

    @Override protected float uiAlpha() {
        // During a rebirth the panels fade out over the first 1.5 seconds, stay hidden, then fade
        // back in over three seconds starting at 25.5. At 0.75 seconds the alpha is 0.5, and at 27
        // seconds it is 0.5 again.
        if (rebirth >= 0) {
            if (rebirth < 1.5f) return 1f - rebirth / 1.5f;
            if (rebirth > 25.5f) return Mth.clamp((rebirth - 25.5f) / 3f, 0f, 1f);
            return 0f;
        }
        return super.uiAlpha();
    }

    /**
     * Counts bound capstones by index, giving a value from 0 to Capstone.COUNT.
     */
    private int linked() {
        int n = 0;
        for (int i = 0; i < Capstone.COUNT; i++) if (state.isBound(i)) n++;
        return n;
    }

    /**
     * Gates the pylon click targets, the ordering help text and the Close ring button.
     */
    private boolean allBound() { return linked() == Capstone.COUNT; }

    /**
     * A bound capstone is drawn awake, with its halo, feed line and sparks, only when this holds.
     * The tag text also switches from bound to linked.
     */
    private boolean live() { return state.closed() || state.reborn(); }

    private float heat() {
        // Heat runs from 0 to 0.5 with the share of bound capstones, jumps to 0.8 once closed and
        // to 1 once reborn; reborn wins because it is checked last. With 6 of 12 bound the heat is
        // 6/12 × 0.5 = 0.25.
        float h = linked() / (float) Capstone.COUNT * 0.5f;
        if (state.closed()) h = 0.8f;
        if (state.reborn()) h = 1f;
        return h;
    }

    // ----- the ring -----------------------------------------------

    private float radius() {
        if (Capstone.COUNT > 8) {
            // Labels are only shown on hover here, so the ring is sized
            // by the room between the panels and the height alone.
            float sideRoom = width / 2f - panelW() - 14;
            float tallRoom = (height * 0.5f - bar() - 16) / 1.2f;
            // The ring's horizontal reach is 1.55 radii, hence the division, and the result never
            // drops below 36. On an 854-wide screen with 170-wide panels, sideRoom is 427 − 170 −
            // 14 = 243, allowing a radius up to about 156.8.
            return Math.max(36f, Math.min(sideRoom / 1.55f, tallRoom));
        }
        // Leave room for the widest label between the ring and the panels.
        int text = 0;
        // With up to eight capstones every name is drawn under its pylon, so the widest short name
        // sets how much room the side labels need.
        for (Capstone c : Capstone.values()) text = Math.max(text, font.width(c.shortName));
        float room = width / 2f - panelW() - text / 2f - 10;
        // The radius is the smallest of 20% of the width, 30% of the height and the label-limited
        // room over 1.55. It is floored at 40 so a narrow window still shows a ring.
        return Math.max(40f, Math.min(Math.min(width * 0.20f, height * 0.30f), room / 1.55f));
    }

    private float cx() { return width / 2f; }
    private float cy() { return height * 0.5f; }

    private float[] pylon(int i) {
        // Starting at −90 degrees puts index 0 at the top. Because screen y grows downward, rising
        // indices run clockwise; with 12 capstones each step is 30 degrees.
        double a = Math.toRadians(-90 + 360.0 * i / Capstone.COUNT);
        // The pylons sit on an ellipse, stretched more vertically when
        // there are many of them.
        float squash = Capstone.COUNT > 6 ? 1.20f : 1.05f;
        // Horizontal reach is 1.55 radii and vertical reach 1.05 or 1.20 radii. With a radius of
        // 100 and more than six capstones, the top pylon sits 120 pixels above the centre and the
        // side pylons 155 pixels out.
        return new float[] {
            cx() + (float) Math.cos(a) * radius() * 1.55f,
            cy() + (float) Math.sin(a) * radius() * squash
        };
    }

    private float pylonSize() {
        // Size is 7% of the smaller screen side, shrunk in proportion once there are more than six
        // capstones. On a 854×480 screen it is 33.6 for six or fewer, and 480 × 0.07 × 0.5 = 16.8
        // for twelve.
        return Math.min(width, height) * 0.070f * Math.min(1f, 6f / Capstone.COUNT);
    }

    // ----- the scene ----------------------------------------------

    @Override
    protected void drawScene(GuiGraphics g, int mx, int my) {
        if (rebirth >= 0) {
            // The rebirth clock advances by dt here, before tickRebirth and any drawing, so sounds
            // and visuals see the same time. Once it passes REBIRTH_SECONDS it returns to −1,
            // which restores the panels and pylon clicks.
            rebirth += dt;
            tickRebirth();
            if (rebirth > REBIRTH_SECONDS) rebirth = -1; // hand back to the page
        }
        // True for the whole rebirth, from ignition until the clock is handed back.
        boolean witnessing = rebirth >= 0;

        float heat = heat();
        // Ignition scales the whole living system up before anything
        // explodes, so the moment does not come from nowhere.
        float surge = witnessing ? 1f + 2.2f * ease(rebirth / STRIKE) : 1f;
        // The core grows by only 35% of the surge's excess. If the surge reaches 3.2, the core
        // discs are 1.77 times their normal size, while lines, rays and ember counts scale by the
        // full surge.
        float coreGrow = 1f + 0.35f * (surge - 1f);
        float r = radius();
        Matrix4f pose = g.pose().last().pose();
        // All background shapes from here until end(buf) go into this one buffer and therefore
        // share one batch.
        BufferBuilder buf = begin();

        // A column of gold from the top of the screen down to the core,
        // brighter as the forge heats.
        float col = (0.04f + 0.16f * heat) * surge;
        // Four vertices form a trapezoid: 12 pixels wide and transparent at the top, widening to
        // 1.4 radii at the core with alpha col. The column thus brightens toward the centre.
        buf.addVertex(pose, cx() - 6, 0, 0).setColor(argb(GOLD, 0f));
        buf.addVertex(pose, cx() - r * 0.7f, cy(), 0).setColor(argb(GOLD, col));
        buf.addVertex(pose, cx() + r * 0.7f, cy(), 0).setColor(argb(GOLD, col));
        buf.addVertex(pose, cx() + 6, 0, 0).setColor(argb(GOLD, 0f));

        // Rays spinning behind the forge, wider and brighter with heat.
        rays(buf, pose, cx(), cy(), r * 0.35f, r * 3.6f, 12, seconds * 0.035f,
            15 + 9 * heat, GOLD, Math.min(0.20f, (0.02f + 0.07f * heat) * surge));
        // The second ray set turns the other way, faster and offset by 0.26 radians, with a lower
        // alpha cap, so the two layers drift against each other instead of lining up.
        rays(buf, pose, cx(), cy(), r * 0.35f, r * 2.4f, 12, -seconds * 0.05f + 0.26f,
            9, FIRE, Math.min(0.16f, (0.015f + 0.05f * heat) * surge));

        // Three rings and two tick bands, brighter as the forge heats.
        float lit = 0.25f + 0.6f * heat;
        // The inner full ring alone brightens with surge. The two partial arcs at 1.28 and 0.72
        // radii rotate in opposite directions at 0.12 and −0.20 radians per second.
        ring(buf, pose, cx(), cy(), r, 0.9f, 0f, (float) Math.PI * 2, argb(FIRE, 0.5f * lit * surge));
        ring(buf, pose, cx(), cy(), r * 1.28f, 0.6f, seconds * 0.12f, (float) Math.PI * 1.64f, argb(GOLD, 0.35f * lit));
        ring(buf, pose, cx(), cy(), r * 0.72f, 0.6f, -seconds * 0.20f, (float) Math.PI * 1.4f, argb(GOLD, 0.40f * lit));
        ticks(buf, pose, cx(), cy(), r * 1.28f + 3, 72, 6, seconds * 0.12f, 3, argb(GOLD, 0.35f * lit));
        ticks(buf, pose, cx(), cy(), r - 8, 48, 4, -seconds * 0.08f, 3, argb(FIRE, 0.35f * lit));

        // Two squares turned against each other: an eight-point star.
        polygon(buf, pose, cx(), cy(), r * 1.0f, 4, seconds * 0.05f, 0.7f, argb(GOLD, 0.25f * lit));
        // Offsetting the second square by a quarter of pi (45 degrees) turns the pair into an
        // eight-point star, and both rotate together.
        polygon(buf, pose, cx(), cy(), r * 1.0f, 4, seconds * 0.05f + (float) Math.PI / 4, 0.7f, argb(GOLD, 0.25f * lit));

        // Embers climbing out of the ring, more and faster with heat
        // and during the rebirth.
        int count = (int) Math.min(220, (70 + 120 * heat) * surge);
        // Ember count is capped at 220. At heat 1 with no surge it is 190, so any surge above
        // about 1.16 reaches the cap.
        for (int i = 0; i < count; i++) {
            float x = cx() + (noise(i, 1) - 0.5f) * r * 3.2f + (float) Math.sin(seconds * 0.7f + i) * 8;
            float speed = (14 + noise(i, 2) * 30) * (0.6f + heat) * surge;
            // Each ember rises from just below the ring and wraps every 0.8 screen heights.
            // noise(i, 3) × height staggers their starting points so they do not rise as a line.
            float y = cy() + r * 1.1f - ((seconds * speed) + noise(i, 3) * height) % (height * 0.8f);
            float a = 0.15f + 0.4f * (0.5f + 0.5f * (float) Math.sin(seconds * 2.4f + i * 1.3f));
            // Every fourth ember is white-hot and the rest are gold. Their alpha also grows with
            // heat, from 0.4 times at heat 0 to 1.4 times at heat 1.
            quad(buf, pose, x, y, 0.8f + noise(i, 4) * 1.4f, argb(i % 4 == 0 ? WHITE_HOT : GOLD, a * (0.4f + heat)));
        }

        // The core itself.
        float pulse = 0.92f + 0.08f * (float) Math.sin(seconds * 3);
        // Four discs are drawn from widest (k = 4, 2.6 × 0.16r) to narrowest (k = 1, 1.1 × 0.16r).
        // The bright white-hot centre therefore lands on top of the faint fire halos.
        for (int k = 4; k >= 1; k--) {
            disc(buf, pose, cx(), cy(), r * 0.16f * (0.6f + k * 0.5f) * pulse * coreGrow,
                argb(k == 1 ? WHITE_HOT : FIRE, Math.min(1f, (k == 1 ? 0.9f : 0.12f) * (0.2f + 0.8f * heat) * surge)),
                argb(FIRE, 0));
        }

        // The hub glyph goes into the same buffer after the core discs, so it draws over them.
        confluxSigil(buf, pose, r, heat);
        // Pylons, ignition and rebirth each open their own buffer after this flush, so they layer
        // above the whole background.
        end(buf);

        // The surge is passed on so the pylons' feed lines thicken and brighten with the ignition.
        drawPylons(g, mx, my, surge);
        // Ignition effects stop 0.3 seconds after the strike, briefly overlapping the strike's
        // flash and rings.
        if (witnessing && rebirth < STRIKE + 0.3f) drawIgnition(g);
        if (witnessing) drawRebirth(g);
    }

    /** The capstone pylons around the core. */
    private void drawPylons(GuiGraphics g, int mx, int my, float surge) {
        Matrix4f pose = g.pose().last().pose();
        float size = pylonSize();
        // frame steps 14 times a second. sigil uses it as a noise seed, so TESLA arcs re-roll at
        // that rate rather than every drawn frame.
        long frame = (long) (seconds * 14);

        BufferBuilder buf = begin();

        for (int i = 0; i < Capstone.COUNT; i++) {
            Capstone cap = Capstone.values()[i];
            float[] p = pylon(i);
            boolean bound = state.isBound(i);
            boolean awake = bound && live();
            // There are three brightness levels: awake 1, bound but dormant 0.55, and unbound
            // 0.14. lit scales every stroke of the pylon and its sigil.
            float lit = awake ? 1f : bound ? 0.55f : 0.14f;
            // Unbound pylons are drawn grey regardless of their capstone's colour.
            int color = bound ? cap.color : 0x777777;
            // breath is offset by 1.7 radians per index, so neighbouring pylons pulse out of step.
            float breath = 0.92f + 0.08f * (float) Math.sin(seconds * 2 + i * 1.7f);

            // The pylon is a runed hexagon, not a slab.
            polyFill(buf, pose, p[0], p[1], size * 1.1f, 6, (float) Math.PI / 6,
                argb(color, 0.10f * lit * breath), argb(color, 0.02f * lit));
            polygon(buf, pose, p[0], p[1], size * 1.1f, 6, (float) Math.PI / 6, 1.2f, argb(color, 0.6f * lit));
            polygon(buf, pose, p[0], p[1], size * 0.92f, 6, (float) Math.PI / 6, 0.5f, argb(color, 0.3f * lit));
            if (awake) {
                // The soft outer halo appears only on awake pylons.
                disc(buf, pose, p[0], p[1], size * 1.7f, argb(color, 0.14f), argb(color, 0f));
            }
            sigil(buf, pose, cap, p[0], p[1], size, lit, color, frame, breath);

            if (awake) {
                // A bound capstone feeds the forge.
                float pulse = 0.55f + 0.45f * (float) Math.sin(seconds * 4 - i);
                // The feed line runs from pylon to core: thin and faint at the pylon, thicker and
                // gold at the core, pulsing with a per-pylon phase.
                line(buf, pose, p[0], p[1], cx(), cy(), 1.1f * surge, 2.8f * surge,
                    argb(color, 0.1f * surge), argb(GOLD, Math.min(0.9f, 0.38f * pulse * surge)));
                for (int k = 0; k < 3; k++) {
                    // Three sparks per pylon, a third of a cycle apart, travel from pylon (t = 0)
                    // to core (t = 1) in about 2.2 seconds and fade as they arrive. i × 0.17
                    // staggers the pylons against each other.
                    float t = (seconds * 0.45f + k / 3f + i * 0.17f) % 1f;
                    disc(buf, pose, Mth.lerp(t, p[0], cx()), Mth.lerp(t, p[1], cy()),
                        3.4f, argb(0xFFFFFF, 0.9f * (1 - t)), argb(color, 0f));
                }
            }

            // A click target exists only when every capstone is bound, the ring is open, no
            // rebirth is playing and the intro is over. The box is the 2·size square centred on
            // the pylon.
            if (allBound() && !state.closed() && rebirth < 0 && seconds > introSeconds()) {
                // The loop variable changes, so the lambda captures this fixed copy of the index.
                final int idx = i;
                hits.add(new CineScreen.Hit(
                    (int) (p[0] - size), (int) (p[1] - size), (int) (size * 2), (int) (size * 2),
                    () -> toggleOrder(idx)));
            }
        }
        end(buf);

        // Hover is worked out after the shape pass because the labels below need it.
        int hover = hoveredPylon(mx, my, size);
        // Names and tags sit in a text pass that the flushes above do
        // not reach.
        for (int i = 0; i < Capstone.COUNT; i++) {
            float[] p = pylon(i);
            Capstone cap = Capstone.values()[i];
            boolean bound = state.isBound(i);
            int color = bound ? cap.color : 0x998877;
            // Labels use the same alpha as the panels, so they vanish during the rebirth and
            // return with them.
            float ui = uiAlpha();

            // With many pylons only the hovered one is named.
            boolean crowded = Capstone.COUNT > 8;
            // With eight or fewer capstones every pylon is named. Above that, only the hovered
            // pylon is named, whether hovered by mouse or through the list.
            if (!crowded || i == hover) {
                String name = cap.shortName;
                float nameY = p[1] + size * 1.35f;
                float nx = p[0];
                if (crowded) {
                    // Held in by the name's own width, so the flanking
                    // labels stop running off the side of the screen.
                    int nw = font.width(name);
                    // The centre is clamped by half the name's width plus 6. For a 60-pixel name
                    // on an 854-wide screen, it stays between 36 and 818.
                    nx = Mth.clamp(nx, nw / 2f + 6, width - nw / 2f - 6);
                    g.fill((int) (nx - nw / 2f) - 3, (int) nameY - 2,
                        (int) (nx + nw / 2f) + 3, (int) nameY + 10, argb(0x000000, 0.75f * ui));
                    // In crowded mode the hovered pylon also gets a square outline matching its
                    // hit box, drawn in its colour.
                    g.renderOutline((int) (p[0] - size), (int) (p[1] - size),
                        (int) (size * 2), (int) (size * 2), argb(color, 0.8f * ui));
                }
                glowTextPlain(g, name, nx, nameY, color, ui);
            }
            // The state tag appears only on wide screens (1100 pixels or more) with six capstones
            // or fewer, where there is room for a second line.
            if (width >= 1100 && Capstone.COUNT <= 6) {
                // The state tag is a line of its own, under the name.
                String tag = !bound ? "unbound" : live() ? "linked" : "bound";
                glowTextPlain(g, tag, p[0], p[1] + size * 1.35f + 11,
                    bound ? 0xCCBB99 : 0x776655, ui * 0.9f);
            }
            // Where this pylon stands in the order you chose, if it
            // stands in it at all.
            int idx = order.indexOf(i);
            if (idx >= 0) {
                // Positions are shown counting from 1, matching the slot list on the right.
                g.drawCenteredString(font, Integer.toString(idx + 1),
                    (int) p[0], (int) (p[1] - 4), 0xFFFFFFFF);
            }
        }
    }

    private int hoveredPylon(int mx, int my, float size) {
        // A row hovered in the left list wins over the mouse position, so pointing at a list entry
        // labels its pylon on the ring.
        if (listHover >= 0) return listHover;
        // Only pylons within squared distance 2.6·size² of the cursor count, about 1.61 sizes
        // away; for size 16.8 that is roughly 27 pixels. Among those the nearest wins. Because the
        // comparison is strict, a tie keeps the lower index.
        int best = -1; float bestD = size * size * 2.6f;
        for (int i = 0; i < Capstone.COUNT; i++) {
            float[] p = pylon(i);
            float d = (p[0] - mx) * (p[0] - mx) + (p[1] - my) * (p[1] - my);
            if (d < bestD) { bestD = d; best = i; }
        }
        return best;
    }

    /** Plain text with no backing, for use inside a text pass. */
    private void glowTextPlain(GuiGraphics g, String text, float cx, float y, int color, float alpha) {
        // Text at alpha 0.02 or below is skipped instead of drawn invisibly.
        if (alpha <= 0.02f) return;
        // The text is centred on cx by half its width and drawn without a shadow.
        g.drawString(font, text, (int) (cx - font.width(text) / 2f), (int) y, argb(color, alpha), false);
    }

    private void toggleOrder(int capstone) {
        // Integer.valueOf makes this List.remove(Object), which removes the capstone index as a
        // value; a plain int would call remove(int) and drop whatever sits at that position.
        // Clicking a chosen pylon removes it and shifts later picks up one place. Clicking an
        // unchosen one appends it if room remains.
        if (!order.remove(Integer.valueOf(capstone)) && order.size() < Capstone.COUNT) {
            order.add(capstone);
        }
        // The click sound plays whether the pylon was added, removed, or ignored because the order
        // was already full.
        play(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK.value(), 0.8f, 0.5f);
    }

    /** Each capstone's identity, inside its pylon. */
    private void sigil(BufferBuilder buf, Matrix4f pose, Capstone cap, float x, float y,
                       float size, float lit, int color, long frame, float breath) {
        // Each capstone gets its own emblem, scaled by size and faded by lit. A capstone without a
        // case here draws no emblem.
        switch (cap) {
            case TESLA -> {
                // A small star of flickering lightning arcs.
                for (int k = 0; k < 4; k++) {
                    float a = k * (float) Math.PI * 2 / 4 + 0.5f;
                    // An arc is drawn when the noise for this frame and arm falls under 0.2 +
                    // 0.6·lit. The threshold is 0.8 for an awake pylon and 0.284 for an unbound
                    // one, so dim pylons flicker more sparsely.
                    if (noise(frame, k) < 0.2f + 0.6f * lit) {
                        bolt(buf, pose, x, y, x + (float) Math.cos(a) * size * 0.8f,
                            y + (float) Math.sin(a) * size * 0.8f, size * 0.25f,
                            frame * 31 + k, color, 0.85f * lit);
                    }
                }
                disc(buf, pose, x, y, size * 0.22f, argb(0xFFFFFF, 0.9f * lit), argb(color, 0f));
            }
            // A single filled hexagon whose size follows breath, so it swells and shrinks with the
            // pylon's pulse.
            case HONEY -> polyFill(buf, pose, x, y, size * 0.6f * breath, 6, 0f,
                argb(0xFFFFFF, 0.8f * lit), argb(color, 0.6f * lit));
            case NULL_WELL -> {
                // The centre and edge colours are both opaque black, so the disc is solid rather
                // than a soft glow.
                disc(buf, pose, x, y, size * 0.34f, argb(0x000000, 0.95f * lit), argb(0x000000, 0.95f * lit));
                ring(buf, pose, x, y, size * 0.42f, 1.6f, seconds * 1.6f, (float) Math.PI * 1.4f, argb(color, 0.9f * lit));
                ring(buf, pose, x, y, size * 0.62f, 0.9f, -seconds * 1.1f, (float) Math.PI * 0.9f, argb(color, 0.5f * lit));
            }
            case ASCENSION_REACTOR -> {
                polyFill(buf, pose, x, y, size * 0.3f, 4, (float) Math.PI / 4, argb(0xFFFFFF, 0.9f * lit), argb(color, 0.7f * lit));
                ring(buf, pose, x, y, size * 0.6f, 1.4f, seconds * 0.8f, (float) Math.PI * 1.7f, argb(color, 0.8f * lit));
                for (int k = 0; k < 4; k++) {
                    float a = k * (float) Math.PI / 2 + seconds * 0.8f;
                    disc(buf, pose, x + (float) Math.cos(a) * size * 0.6f,
                        y + (float) Math.sin(a) * size * 0.6f, size * 0.07f, argb(0xFFFFFF, 0.9f * lit), argb(color, 0f));
                }
            }
            case ANTIMATTER_COLLIDER -> {
                // Two rings with counter-rotating polarity nodes.
                ring(buf, pose, x, y, size * 0.6f, 1.2f, 0f, (float) Math.PI * 2, argb(0x59E8FF, 0.6f * lit));
                ring(buf, pose, x, y, size * 0.36f, 1.2f, 0f, (float) Math.PI * 2, argb(color, 0.6f * lit));
                float ang = seconds * 2.6f;
                // The outer node orbits at +ang and the inner at −ang, so they counter-rotate at
                // 2.6 radians per second.
                disc(buf, pose, x + (float) Math.cos(ang) * size * 0.6f, y + (float) Math.sin(ang) * size * 0.6f,
                    size * 0.10f, argb(0x59E8FF, 0.95f * lit), argb(0x59E8FF, 0f));
                disc(buf, pose, x + (float) Math.cos(-ang) * size * 0.36f,
                    y + (float) Math.sin(-ang) * size * 0.36f, size * 0.10f, argb(color, 0.95f * lit), argb(color, 0f));
            }
            case PHOENIX_INFUSER -> {
                // A crucible with two ignition prongs.
                disc(buf, pose, x, y + size * 0.1f, size * 0.30f, argb(0xFFE08A, 0.95f * lit), argb(color, 0.5f * lit));
                for (int side = -1; side <= 1; side += 2) {
                    // side takes only −1 and +1. Each arc spans 0.45π and is shifted 0.1 size to
                    // its side, starting at π + 0.3 on the left and −π/2 on the right.
                    ring(buf, pose, x + side * size * 0.1f, y, size * 0.6f, 1.4f,
                        side < 0 ? (float) Math.PI + 0.3f : -(float) Math.PI / 2, (float) Math.PI * 0.45f, argb(color, 0.8f * lit));
                }
            }
            case SCULK_CORTEX -> {
                // A node graph.
                float[][] pts = { {0, 0}, {-0.45f, -0.3f}, {0.4f, -0.4f}, {0.5f, 0.25f}, {-0.35f, 0.4f} };
                for (int k = 1; k < pts.length; k++) {
                    line(buf, pose, x, y, x + pts[k][0] * size, y + pts[k][1] * size, 1f, argb(color, 0.6f * lit));
                }
                for (float[] pt : pts) {
                    disc(buf, pose, x + pt[0] * size, y + pt[1] * size, size * 0.12f,
                        argb(0xFFFFFF, 0.9f * lit), argb(color, 0.3f * lit));
                }
            }
            case STELLAR_FORGE -> {
                // A forge mouth with radiating heat bars.
                disc(buf, pose, x, y, size * 0.42f, argb(0xFFFFFF, 0.95f * lit), argb(color, 0.7f * lit));
                rays(buf, pose, x, y, size * 0.45f, size * 0.85f, 8, seconds * 0.4f, 5, color, 0.6f * lit);
            }
            case AETHER_CRUCIBLE -> {
                // A cup with bubbles rising out of it.
                ring(buf, pose, x, y + size * 0.05f, size * 0.55f, 1.6f, 0f, (float) Math.PI, argb(color, 0.9f * lit));
                for (int k = 0; k < 3; k++) {
                    // Bubbles rise 9 pixels per second, staggered by 7, and wrap after climbing
                    // 0.6 size, starting 0.2 size below centre.
                    float by = y - ((seconds * 9 + k * 7) % (size * 0.6f)) + size * 0.2f;
                    disc(buf, pose, x + (k - 1) * size * 0.22f, by, size * 0.08f, argb(0xFFFFFF, 0.8f * lit), argb(color, 0f));
                }
            }
            case TOKAMAK -> {
                // A torus in two bands; a charged node circulates.
                ring(buf, pose, x, y, size * 0.62f, 1.2f, 0f, (float) Math.PI * 2, argb(color, 0.6f * lit));
                ring(buf, pose, x, y, size * 0.30f, 1.2f, 0f, (float) Math.PI * 2, argb(color, 0.6f * lit));
                float ang = seconds * 2.4f;
                disc(buf, pose, x + (float) Math.cos(ang) * size * 0.46f, y + (float) Math.sin(ang) * size * 0.46f,
                    size * 0.13f, argb(0xFFFFFF, 0.95f * lit), argb(color, 0f));
            }
            case PLASMA -> {
                // Two counter-spinning arcs around a bright core.
                ring(buf, pose, x, y, size * 0.6f, 1.4f, seconds * 2.2f, (float) Math.PI * 1.2f, argb(color, 0.85f * lit));
                ring(buf, pose, x, y, size * 0.40f, 1.4f, -seconds * 3.1f, (float) Math.PI, argb(0xFFFFFF, 0.85f * lit));
                disc(buf, pose, x, y, size * 0.18f, argb(0xFFFFFF, 0.9f * lit), argb(color, 0f));
            }
            case CONTINUUM -> {
                // Two orbits, each with a circling node.
                disc(buf, pose, x, y, size * 0.20f, argb(0xFFFFFF, 0.9f * lit), argb(color, 0f));
                for (int k = 0; k < 2; k++) {
                    // The two orbits have radii of 0.38 and 0.60 size.
                    float rr = size * (0.38f + 0.22f * k);
                    ring(buf, pose, x, y, rr, 0.7f, 0f, (float) Math.PI * 2, argb(color, 0.5f * lit));
                    // The inner node circles at 1.4 radians per second and the outer at 0.8,
                    // starting 2.1 radians apart.
                    float ang = seconds * (1.4f - 0.6f * k) + k * 2.1f;
                    disc(buf, pose, x + (float) Math.cos(ang) * rr, y + (float) Math.sin(ang) * rr,
                        size * 0.10f, argb(0xFFFFFF, 0.95f * lit), argb(color, 0f));
                }
            }
            case ENGINE -> {
                // A stem with three pairs of branches, each tipped with a node.
                line(buf, pose, x, y + size * 0.5f, x, y - size * 0.15f, 1.8f, argb(color, 0.75f * lit));
                for (int k = 0; k < 3; k++) {
                    // Branch pairs climb the stem and shorten. The lowest sits 0.30 size below
                    // centre with arms 0.55 long; the top sits 0.18 size above with arms 0.31
                    // long.
                    float by = y + size * (0.30f - 0.24f * k);
                    float len = size * (0.55f - 0.12f * k);
                    line(buf, pose, x, by, x - len, by - len * 0.7f, 1.1f, argb(color, 0.75f * lit));
                    line(buf, pose, x, by, x + len, by - len * 0.7f, 1.1f, argb(color, 0.75f * lit));
                    disc(buf, pose, x - len, by - len * 0.7f, size * 0.13f, argb(color, 0.85f * lit), argb(color, 0f));
                    disc(buf, pose, x + len, by - len * 0.7f, size * 0.13f, argb(color, 0.85f * lit), argb(color, 0f));
                }
            }
        }
    }

    // ----- ignition -----------------------------------------------

    // The strike, relative to the moment the rebirth starts.
    private static final float STRIKE = 7.4f; // the core blows
    /**
     * Total length of the sequence. drawScene ends the rebirth once the clock passes it, and the
     * late fades count back from it.
     */
    private static final float REBIRTH_SECONDS = 28.5f;
    /** When each capstone answers, spread evenly before the strike. */
    private static final float[] FIRE_AT = fireTimes();
    /**
     * Height of one row in the left capstone list. It also sizes the scroll track.
     */
    private static final int ROW_H = 13;
    /**
     * Colours are 24-bit RGB without alpha; the draw calls pass alpha separately through argb.
     */
    private static final int FIRE = 0xFF8A1F, GOLD = 0xFFD25A, WHITE_HOT = 0xFFF2D0, TEXT = 0xFFEBD0, DIM = 0x8C735A;

    private static float[] fireTimes() {
        float[] out = new float[Capstone.COUNT];
        // Times run evenly from 0.3 to 3.8 seconds. For five capstones they are 0.3, 1.175, 2.05,
        // 2.925 and 3.8. Math.max keeps a single capstone from dividing by zero, giving it 0.3.
        for (int i = 0; i < out.length; i++) out[i] = 0.3f + 3.5f * i / Math.max(1, out.length - 1);
        return out;
    }

    /**
     * Bit i is set once capstone i has fired in the current rebirth. update clears it on each
     * ignition.
     */
    private int pylonsFired = 0;
    /**
     * Counts heartbeats first, then serves as the stage counter for the strike and later cues.
     */
    private int beat = 0;
    /**
     * Set once the ending's sting has sounded, so drawRebirth plays it only once per rebirth.
     */
    private boolean stingPlayed = false;
    /**
     * Used until the first ignition replaces it with the plan for the current ending.
     */
    private EndingLook.Plan plan = EndingLook.Plan.DEFAULT;

    private void tickRebirth() {
        float t = rebirth;

        // Each capstone fires in its own colour, one after another.
        for (int i = 0; i < Capstone.COUNT; i++) {
            // A capstone fires on the first tick at or after its time, and its bit keeps it from
            // firing twice. Several can fire in one tick if a frame runs long.
            if ((pylonsFired & (1 << i)) != 0 || t < FIRE_AT[i]) continue;
            pylonsFired |= 1 << i;
            // Max keeps a stronger flash or shake already in progress from being cut down.
            flash = Math.max(flash, 0.3f);
            // When several fire together, the highest index sets the flash colour, because it is
            // assigned last.
            flashColor = Capstone.values()[i].color;
            shake = Math.max(shake, 0.45f);
            // A voice per capstone: what it is should be what you hear.
            switch (Capstone.values()[i]) {
                case TESLA -> { play(net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_THUNDER, 1.5f, 0.5f);
                    play(net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_IMPACT, 1.2f, 0.6f); }
                case HONEY -> { play(net.minecraft.sounds.SoundEvents.HONEY_BLOCK_PLACE, 0.6f, 1.0f);
                    play(net.minecraft.sounds.SoundEvents.BEEHIVE_ENTER, 0.7f, 1.0f); }
                case NULL_WELL -> { play(net.minecraft.sounds.SoundEvents.PORTAL_AMBIENT, 1.2f, 0.5f);
                    play(net.minecraft.sounds.SoundEvents.WARDEN_SONIC_BOOM, 0.5f, 1.4f); }
                case ASCENSION_REACTOR -> { play(net.minecraft.sounds.SoundEvents.BEACON_ACTIVATE, 1.0f, 1.6f);
                    play(net.minecraft.sounds.SoundEvents.TRIDENT_THUNDER.value(), 0.6f, 1.2f); }
                case ANTIMATTER_COLLIDER -> { play(net.minecraft.sounds.SoundEvents.BEACON_POWER_SELECT, 1.0f, 1.4f);
                    play(net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_IMPACT, 0.7f, 0.9f); }
                case PHOENIX_INFUSER -> { play(net.minecraft.sounds.SoundEvents.FIRECHARGE_USE, 1.0f, 0.7f);
                    play(net.minecraft.sounds.SoundEvents.ENDER_DRAGON_FLAP, 0.8f, 0.9f); }
                case SCULK_CORTEX -> { play(net.minecraft.sounds.SoundEvents.SCULK_CATALYST_BLOOM, 1.0f, 0.9f);
                    play(net.minecraft.sounds.SoundEvents.WARDEN_HEARTBEAT, 0.8f, 1.0f); }
                case STELLAR_FORGE -> { play(net.minecraft.sounds.SoundEvents.FIRECHARGE_USE, 1.0f, 0.5f);
                    play(net.minecraft.sounds.SoundEvents.BLAZE_SHOOT, 0.6f, 0.6f); }
                case AETHER_CRUCIBLE -> { play(net.minecraft.sounds.SoundEvents.BREWING_STAND_BREW, 1.0f, 0.8f);
                    play(net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_CHIME, 0.9f, 1.2f); }
                case TOKAMAK -> { play(net.minecraft.sounds.SoundEvents.BEACON_ACTIVATE, 1.0f, 1.2f);
                    play(net.minecraft.sounds.SoundEvents.FIRECHARGE_USE, 0.8f, 0.6f); }
                case PLASMA -> { play(net.minecraft.sounds.SoundEvents.BEACON_POWER_SELECT, 1.4f, 0.9f);
                    play(net.minecraft.sounds.SoundEvents.FIRECHARGE_USE, 0.7f, 0.9f); }
                case CONTINUUM -> { play(net.minecraft.sounds.SoundEvents.FIREWORK_ROCKET_LAUNCH, 0.8f, 0.9f);
                    play(net.minecraft.sounds.SoundEvents.BEACON_POWER_SELECT, 0.7f, 0.8f); }
                case ENGINE -> { play(net.minecraft.sounds.SoundEvents.ENCHANTMENT_TABLE_USE, 0.8f, 1.0f);
                    play(net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_RESONATE, 0.6f, 0.9f); }
            }
        }

        // The heartbeats quicken toward the strike, with gaps of 0.7, 0.6, 0.5, 0.4, 0.35, 0.2 and
        // 0.15 seconds.
        float[] beats = { 4.4f, 5.1f, 5.7f, 6.2f, 6.6f, 6.95f, 7.15f, 7.3f };
        // A while loop lets a long frame catch up on missed beats. Each beat is 0.08 louder and
        // shakes harder than the one before.
        while (beat < beats.length && t >= beats[beat]) {
            play(net.minecraft.sounds.SoundEvents.WARDEN_HEARTBEAT, 0.6f + 0.08f * beat, 1.0f);
            shake = Math.max(shake, 0.25f + 0.08f * beat);
            beat++;
        }
        // beat doubles as the stage counter: 8 after the last heartbeat, 9 after the strike, 10
        // after the 9.7-second cue and 11 after the 16.2-second fanfare. Each stage therefore
        // plays once, and only in this order.
        if (beat == beats.length && t >= STRIKE) {
            beat++;
            flashColor = WHITE_HOT;
            flash = 1.5f;
            shake = 1.0f;
            play(net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_THUNDER, 1.0f, 0.7f);
            play(net.minecraft.sounds.SoundEvents.ENDER_DRAGON_GROWL, 1.3f, 0.35f);
            play(net.minecraft.sounds.SoundEvents.BEACON_ACTIVATE, 0.7f, 0.8f);
        }
        if (beat == beats.length + 1 && t >= 9.7f) {
            beat++;
            play(net.minecraft.sounds.SoundEvents.FIRECHARGE_USE, 0.6f, 1.0f);
            play(net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_RESONATE, 0.5f, 1.0f);
        }
        if (beat == beats.length + 2 && t >= 16.2f) {
            beat++;
            play(net.minecraft.sounds.SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0.8f, 0.8f);
        }
    }

    /** Each capstone's colour runs to the core before the strike. */
    private void drawIgnition(GuiGraphics g) {
        // Uses the same clock as tickRebirth, so each visual flare starts on the frame its sound
        // plays.
        float t = rebirth;
        Matrix4f pose = g.pose().last().pose();
        float size = pylonSize();
        // Bolt shapes re-seed 16 times a second through this counter.
        long frame = (long) (seconds * 16);
        BufferBuilder buf = begin();

        // Each capstone flares in its own colour toward the core.
        for (int i = 0; i < Capstone.COUNT; i++) {
            float since = t - FIRE_AT[i];
            // A capstone that has not fired yet draws nothing, its caption included.
            if (since < 0) continue;
            Capstone cap = Capstone.values()[i];
            // a eases in over the first 0.8 seconds after firing. ramp eases from the firing time
            // to the strike: the capstone firing at 0.3 ramps over 7.1 seconds, and one firing at
            // 3.8 over 3.6 seconds.
            float a = ease(since / 0.8f);
            float ramp = ease(since / (STRIKE - FIRE_AT[i]));
            float[] p = pylon(i);
            int color = cap.color;
            // Direction from the pylon to the core, and its unit vector.
            float dx = cx() - p[0];
            float dy = cy() - p[1];
            // The radius floor keeps every pylon at least 36 × 1.05 pixels from the centre, so len
            // is never zero for the division below.
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            float ux = dx / len;
            float uy = dy / len;

            // The pylon itself catches fire.
            disc(buf, pose, p[0], p[1], size * (1.6f + 2.4f * a + 0.6f * (float) Math.sin(seconds * 9 + i)),
                argb(color, 0.4f * a), argb(color, 0f));

            // A column of light rising from the pylon to the top of the
            // screen, and a beam to the core.
            buf.addVertex(pose, p[0] - 5, p[1], 0).setColor(argb(color, 0.3f * a));
            buf.addVertex(pose, p[0] + 5, p[1], 0).setColor(argb(color, 0.3f * a));
            buf.addVertex(pose, p[0] + 1, 0, 0).setColor(argb(color, 0f));
            buf.addVertex(pose, p[0] - 1, 0, 0).setColor(argb(color, 0f));
            // The beam widens as ramp grows, from 1.2 and 2.5 at its two ends up to 4.2 and 10.5.
            line(buf, pose, p[0], p[1], cx(), cy(), 1.2f + 3.0f * ramp, 2.5f + 8.0f * ramp,
                argb(color, 0.12f * a), argb(GOLD, 0.5f * a * (0.6f + 0.4f * ramp)));

            switch (cap) {
                case TESLA -> {
                    // Bolts from the pylon into the core, and a star of
                    // bolts around the pylon itself.
                    int bolts = 2 + (int) (4 * ramp);
                    // The bolt count starts at two and grows to six as ramp reaches 1. Targets
                    // jitter within 30 pixels of the core and re-roll with frame.
                    for (int k = 0; k < bolts; k++) {
                        bolt(buf, pose, p[0], p[1],
                            cx() + (noise(k, frame) - 0.5f) * 30,
                            cy() + (noise(k, frame + 7) - 0.5f) * 30,
                            28 + 30 * ramp, frame * 13 + k * 101, color, 0.9f * a);
                    }
                    for (int k = 0; k < 6; k++) {
                        float ang = noise(k, frame * 0.5f) * (float) Math.PI * 2;
                        bolt(buf, pose, p[0], p[1], p[0] + (float) Math.cos(ang) * size * 2.2f,
                            p[1] + (float) Math.sin(ang) * size * 2.2f, size * 0.5f, frame * 17 + k, color, 0.8f * a);
                    }
                }
                case HONEY -> {
                    for (int k = 0; k < 4; k++) {
                        // Each hex ring lives about 1.1 seconds, growing from 0.9 to 4.5 sizes and
                        // thinning as it ages. Four are staggered a quarter cycle apart.
                        float age = (seconds * 0.9f + k * 0.25f) % 1f;
                        polygon(buf, pose, p[0], p[1], size * (0.9f + 3.6f * age), 6,
                            k * 0.3f, 1.4f * (1 - age) + 0.3f, argb(color, 0.6f * (1 - age) * a));
                    }
                    // The swarm: glowing hexes wobbling along the beam.
                    int shards = 8 + (int) (10 * ramp);
                    // There are 8 shards at first and 18 at the strike, spread evenly along the
                    // beam and speeding up with ramp.
                    for (int k = 0; k < shards; k++) {
                        float u = (seconds * (0.45f + 0.2f * ramp) + k / (float) shards) % 1f;
                        float wob = (float) Math.sin(seconds * 3 + k * 2) * 8;
                        // (−uy, ux) is perpendicular to the beam, so wob shifts each shard
                        // sideways by up to 8 pixels.
                        float sx = p[0] + dx * u - uy * wob, sy = p[1] + dy * u + ux * wob;
                        polyFill(buf, pose, sx, sy, 4 + 4 * ramp, 6, seconds + k,
                            argb(0xFFF0C0, 0.9f * a), argb(color, 0.6f * a));
                    }
                }
                case NULL_WELL -> {
                    // Event-horizon rings collapsing inward.
                    for (int k = 0; k < 3; k++) {
                        // The rings tighten as ramp grows, their radius factor falling from 1.2 to
                        // 0.7.
                        float rr = size * (1f + 0.7f * k) * (1.2f - 0.5f * ramp);
                        ring(buf, pose, p[0], p[1], rr, 0.9f, seconds * (1.4f - 0.4f * k),
                            (float) Math.PI * 1.2f, argb(color, 0.7f * a));
                    }
                    // An opaque black disc over the rings gives the well its dark centre.
                    disc(buf, pose, p[0], p[1], size * 0.5f, argb(0x000000, 0.95f * a), argb(0x000000, 0.95f * a));
                    line(buf, pose, p[0], p[1], cx(), cy(), 0.4f, 3.0f,
                        argb(color, 0f), argb(0xFFFFFF, 0.8f * a));
                }
                case ASCENSION_REACTOR -> {
                    // Spinning arcs around a bright diamond.
                    for (int k = 0; k < 3; k++) {
                        ring(buf, pose, p[0], p[1], size * (0.9f + 0.55f * k), 1.0f,
                            seconds * (1.6f - 0.6f * k), (float) Math.PI * 1.6f, argb(color, 0.7f * a));
                    }
                    polyFill(buf, pose, p[0], p[1], size * 0.6f, 4, (float) Math.PI / 4,
                        argb(0xFFFFFF, 0.9f * a), argb(color, 0f));
                    line(buf, pose, p[0], p[1], cx(), cy(), 0.4f, 3.2f,
                        argb(color, 0f), argb(0xE0FFF4, 0.85f * a));
                }
                case ANTIMATTER_COLLIDER -> {
                    // Two counter-rotating arcs around the pylon.
                    for (int k = 0; k < 2; k++) {
                        ring(buf, pose, p[0], p[1], size * (1f + 0.7f * k), 1.0f,
                            seconds * (k == 0 ? 2.0f : -2.4f), (float) Math.PI * 1.4f, argb(k == 0 ? 0x59E8FF : color, 0.7f * a));
                    }
                    disc(buf, pose, p[0], p[1], size * 0.7f, argb(0xFFFFFF, 0.9f * a), argb(color, 0f));
                    line(buf, pose, p[0], p[1], cx(), cy(), 0.4f, 3.0f,
                        argb(color, 0f), argb(0xFFE0F4, 0.8f * a));
                }
                case PHOENIX_INFUSER -> {
                    // Flames rising off the crucible.
                    for (int k = 0; k < 8; k++) {
                        // Eight flames rise 2.6 sizes above the pylon, evenly staggered and fading
                        // as they climb.
                        float rise = (seconds * 0.6f + k / 8f) % 1f;
                        disc(buf, pose, p[0] + (float) Math.sin(seconds * 3 + k * 2) * size * 0.7f,
                            p[1] - rise * size * 2.6f, size * 0.20f, argb(0xFFD060, 0.9f * a * (1 - rise)), argb(color, 0f));
                    }
                    disc(buf, pose, p[0], p[1], size * 1.2f, argb(0xFFE08A, 0.5f * a), argb(color, 0f));
                    line(buf, pose, p[0], p[1], cx(), cy(), 0.4f, 3.0f,
                        argb(color, 0f), argb(0xFFE8C0, 0.8f * a));
                }
                case SCULK_CORTEX -> {
                    // Orbiting nodes wired to the pylon.
                    for (int k = 0; k < 5; k++) {
                        float ang = k * 1.26f + seconds * 0.5f;
                        // The node orbit widens from 1.1 to 1.6 sizes as the strike nears.
                        float rr = size * (1.1f + 0.5f * ramp);
                        float nx = p[0] + (float) Math.cos(ang) * rr;
                        float ny = p[1] + (float) Math.sin(ang) * rr;
                        line(buf, pose, p[0], p[1], nx, ny, 0.8f, argb(color, 0.7f * a));
                        disc(buf, pose, nx, ny, size * 0.16f, argb(0xFFFFFF, 0.9f * a), argb(color, 0f));
                    }
                    line(buf, pose, p[0], p[1], cx(), cy(), 0.4f, 2.6f,
                        argb(color, 0f), argb(0xC8FFFF, 0.8f * a));
                }
                case STELLAR_FORGE -> {
                    // A bright star with radiating heat.
                    disc(buf, pose, p[0], p[1], size * 1.1f, argb(0xFFFFFF, 0.9f * a), argb(color, 0f));
                    // Ten rays spin slowly around the bright disc, reaching 2.2 sizes out.
                    rays(buf, pose, p[0], p[1], size * 0.5f, size * 2.2f, 10, seconds * 0.5f, 6, color, 0.6f * a);
                    line(buf, pose, p[0], p[1], cx(), cy(), 0.4f, 3.0f,
                        argb(color, 0f), argb(0xFFF0C0, 0.8f * a));
                }
                case AETHER_CRUCIBLE -> {
                    // Vapour rising from the crucible.
                    for (int k = 0; k < 6; k++) {
                        float rise = (seconds * 0.7f + k / 6f) % 1f;
                        disc(buf, pose, p[0] + (float) Math.sin(seconds * 2 + k) * size * 0.8f,
                            p[1] - rise * size * 2.4f, size * 0.22f, argb(0xFFFFFF, 0.8f * a * (1 - rise)), argb(color, 0f));
                    }
                    ring(buf, pose, p[0], p[1], size * 1.2f, 1.2f, seconds, (float) Math.PI * 1.2f, argb(color, 0.7f * a));
                    line(buf, pose, p[0], p[1], cx(), cy(), 0.4f, 2.6f,
                        argb(color, 0f), argb(0xD0FFF0, 0.8f * a));
                }
                case TOKAMAK -> {
                    // The torus spins up with a node circling it.
                    for (int k = 0; k < 2; k++) {
                        // The inner torus ring spins at 1.8 radians per second and the outer at
                        // 0.8.
                        ring(buf, pose, p[0], p[1], size * (1.1f + 0.8f * k), 1.0f,
                            seconds * (1.8f - k), (float) Math.PI * 2, argb(color, 0.6f * a));
                    }
                    float ang = seconds * 3.2f;
                    disc(buf, pose, p[0] + (float) Math.cos(ang) * size * 1.4f, p[1] + (float) Math.sin(ang) * size * 1.4f,
                        size * 0.28f, argb(0xFFFFFF, 0.95f * a), argb(color, 0f));
                    line(buf, pose, p[0], p[1], cx(), cy(), 0.4f, 2.6f,
                        argb(color, 0f), argb(0xE0FFFF, 0.8f * a));
                }
                case PLASMA -> {
                    // A braided plasma column along the beam.
                    int n = 46;
                    float amp = 10 + 18 * ramp;
                    // There are 47 samples from pylon (u = 0) to core (u = 1). sin(π·u) pins the
                    // braid to zero width at both ends, widest midway, with an amplitude from 10
                    // up to 28.
                    for (int k = 0; k <= n; k++) {
                        float u = k / (float) n;
                        float off = (float) Math.sin(u * 20 - seconds * 9) * amp * (float) Math.sin(Math.PI * u);
                        float bx = p[0] + dx * u, by = p[1] + dy * u;
                        // Two braided strands.
                        quad(buf, pose, bx - uy * off, by + ux * off, 2.6f, argb(0xFF5CF0, 0.95f * a));
                        quad(buf, pose, bx + uy * off, by - ux * off, 2.6f, argb(0x59E8FF, 0.95f * a));
                        // Every fourth sample gets a faint rung joining the two strands.
                        if (k % 4 == 0) line(buf, pose, bx - uy * off, by + ux * off, bx + uy * off, by - ux * off,
                            0.5f, argb(0xFFFFFF, 0.25f * a));
                    }
                    ring(buf, pose, p[0], p[1], size * 1.5f, 1.6f, seconds * 3, (float) Math.PI * 1.2f, argb(color, 0.9f * a));
                    ring(buf, pose, p[0], p[1], size * 1.9f, 1.2f, -seconds * 4, (float) Math.PI * 0.8f, argb(0x59E8FF, 0.8f * a));
                }
                case CONTINUUM -> {
                    // Three flattened orbits around the core, each with a
                    // travelling node.
                    for (int k = 0; k < 3; k++) {
                        // These orbits circle the core, not the pylon, with radii of 0.55, 0.85
                        // and 1.15 ring radii.
                        float rr = radius() * (0.55f + 0.30f * k);
                        float rot = seconds * (0.8f - 0.25f * k) + k;
                        // An orbit as a flattened ring, seen edge-on.
                        for (int m = 0; m < 48; m++) {
                            // Each orbit is 48 line segments, with y squashed to 0.45 so the
                            // circle reads as tilted.
                            float a0 = (float) (Math.PI * 2 * m / 48f) + rot;
                            float a1 = (float) (Math.PI * 2 * (m + 1) / 48f) + rot;
                            line(buf, pose, cx() + (float) Math.cos(a0) * rr, cy() + (float) Math.sin(a0) * rr * 0.45f,
                                cx() + (float) Math.cos(a1) * rr, cy() + (float) Math.sin(a1) * rr * 0.45f, 0.5f, argb(color, 0.35f * a));
                        }
                        float sa = seconds * (1.6f - 0.4f * k) + k * 2.0f;
                        disc(buf, pose, cx() + (float) Math.cos(sa) * rr, cy() + (float) Math.sin(sa) * rr * 0.45f, 6f, argb(0xFFFFFF, 0.95f * a), argb(color, 0f));
                    }
                    // Sparks climbing from the pylon to the top of the screen.
                    for (int k = 0; k < 3; k++) {
                        float climb = (seconds * (0.5f + 0.15f * ramp) + k / 3f) % 1f;
                        // hy moves from the pylon up to the top of the screen as climb goes from 0
                        // to 1, since it equals p[1] × (1 − climb).
                        float hy = p[1] - climb * (p[1]);
                        // The trail grows to 120 pixels behind the spark but never reaches below
                        // the pylon.
                        line(buf, pose, p[0], Math.min(p[1], hy + 120 * climb), p[0], hy, 0.2f, 2.4f, argb(0xFFD8A0, 0f), argb(0xFFFFFF, 0.9f * a));
                        disc(buf, pose, p[0], hy, 7f, argb(0xFFFFFF, 0.9f * a), argb(color, 0f));
                    }
                }
                case ENGINE -> {
                    // A branching tree grows along the beam, and a smaller
                    // one back from the core.
                    float ang = (float) Math.atan2(dy, dx);
                    // The big tree grows along the beam toward the core to five levels. The small
                    // one points back from the core toward the pylon to three, both growing with
                    // ramp.
                    tree(buf, pose, p[0], p[1], ang, len * 0.34f, 0, 5, ramp, color, a);
                    tree(buf, pose, cx(), cy(), ang + (float) Math.PI, len * 0.12f, 0, 3, ramp, color, a * 0.7f);
                }
            }
            // The rush goes into the same buffer after the capstone's own effects, so it draws on
            // top of them.
            rush(buf, pose, cap, p, dx, dy, ux, uy, size, color, a, ramp);
        }

        // Rings converging on the core in the last seconds before the
        // strike.
        float conv = t - 4.8f;
        // Convergence starts 4.8 seconds in, 2.6 seconds before the strike.
        if (conv > 0) {
            float r = radius();
            for (int k = 0; k < 5; k++) {
                float phase = (conv * 0.7f + k * 0.2f) % 1f;
                // Each ring shrinks from 3.55 to 0.15 radii and thickens as phase goes from 0 to
                // 1, repeating about every 1.43 seconds. Its alpha also eases in over the first
                // second.
                ring(buf, pose, cx(), cy(), r * (3.4f * (1 - phase) + 0.15f), 0.8f + 1.6f * phase,
                    0f, (float) Math.PI * 2,
                    argb(k % 2 == 0 ? GOLD : WHITE_HOT, 0.6f * phase * Math.min(1f, conv)));
            }
        }

        // The shapes are flushed before the captions, which go through the text path.
        end(buf);

        // Each one shows a caption above its pylon in its own colour,
        // then lets it go.
        String[] captions = { "THE STORM ANSWERS", "THE COMB FILLS", "THE RING HOLDS", "THE ENGINE REMEMBERS",
            "THE WINDOW OPENS", "THE WELL DRINKS", "THE FIELD HOLDS", "THE STAR IS MADE", "THE GOLD RUNS",
            "THE CORTEX THINKS", "THE PHOENIX RISES", "THE BEAMS MEET", "THE REACTOR ASCENDS" };
        for (int i = 0; i < Capstone.COUNT; i++) {
            float since = t - FIRE_AT[i];
            // A caption shows only during the 2.6 seconds after its capstone fires.
            if (since < 0 || since > 2.6f) continue;
            // It fades in over 0.4 seconds and out over the last 0.6. At 2.3 seconds after firing
            // the alpha is 0.3 / 0.6 = 0.5.
            float al = Mth.clamp(since / 0.4f, 0f, 1f) * Mth.clamp((2.6f - since) / 0.6f, 0f, 1f);
            float[] p = pylon(i);
            // Captions are picked by capstone index, so the array follows Capstone's declaration
            // order.
            glowText(g, captions[i], p[0], p[1] - size * 2.3f, 1f, 0xFFFFFF, al, Capstone.values()[i].color);
        }
    }

    /** A per-capstone "rush": a second effect that runs along the beams. */
    private void rush(BufferBuilder buf, Matrix4f pose, Capstone cap, float[] p, float dx, float dy, float ux, float uy, float size, int color, float a, float ramp) {
        // (qx, qy) is the unit perpendicular to the beam, used for every sideways offset below.
        float qx = -uy, qy = ux; // perpendicular to the beam
        switch (cap) {
            case NULL_WELL -> { // dark motes swirling down the beam
                for (int k = 0; k < 9; k++) {
                    float u = (seconds * 0.42f + k / 9f) % 1f;
                    float swirl = (float) Math.sin(u * 9 + k) * (1 - u) * size * 1.3f;
                    // Squaring u makes motes accelerate toward the core; at u = 0.5 a mote is only
                    // a quarter of the way along.
                    float x = p[0] + dx * u * u, y = p[1] + dy * u * u; // accelerating in
                    disc(buf, pose, x + qx * swirl, y + qy * swirl, 3.2f + 2.0f * (1 - u), argb(0x000000, 0.9f * a), argb(color, 0f));
                    ring(buf, pose, x + qx * swirl, y + qy * swirl, 3.8f, 0.7f, 0f, (float) Math.PI * 2, argb(color, 0.8f * a * (1 - u * 0.5f)));
                }
            }
            case ASCENSION_REACTOR -> { // diamonds climbing the beam
                for (int k = 0; k < 5; k++) {
                    float u = (seconds * 0.45f + k / 5f) % 1f;
                    float x = p[0] + dx * u, y = p[1] + dy * u;
                    polyFill(buf, pose, x, y, 4 + 3 * u, 4, seconds * 2 + k, argb(0xFFFFFF, 0.9f * a), argb(color, 0.5f * a));
                    // Each diamond's halo ring expands three times per trip along the beam, fading
                    // as it grows.
                    ring(buf, pose, x, y, 4 + 9 * ((u * 3) % 1f), 0.7f, 0f, (float) Math.PI * 2, argb(color, 0.5f * a * (1 - u * 3 % 1f)));
                }
            }
            case ANTIMATTER_COLLIDER -> { // a pulse pair closing in as it runs down the beam
                for (int k = 0; k < 8; k++) {
                    float u = (seconds * 0.7f + k / 8f) % 1f;
                    // The two nodes start 0.7 sizes apart on either side of the beam and meet at
                    // the core, where off reaches zero.
                    float off = size * 0.7f * (1 - u);
                    float x = p[0] + dx * u, y = p[1] + dy * u,
                          mx = x + qx * off, my = y + qy * off;
                    disc(buf, pose, mx, my, 3.6f, argb(0x59E8FF, 0.9f * a), argb(0x59E8FF, 0f));
                    disc(buf, pose, x - qx * off, y - qy * off, 3.6f, argb(0xFF4DD8, 0.9f * a), argb(0xFF4DD8, 0f));
                }
            }
            case PHOENIX_INFUSER -> { // a surge of flickering fire
                for (int k = 0; k < 14; k++) {
                    // 0.0714 is close to 1/14, so the 14 flames are spread evenly along the beam.
                    float u = (seconds * 0.55f + k * 0.0714f) % 1f;
                    float flick = (float) Math.sin(seconds * 7 + k * 1.9f) * size * 0.5f * (1 - u);
                    float x = p[0] + dx * u + qx * flick, y = p[1] + dy * u + qy * flick;
                    disc(buf, pose, x, y, 3.2f, argb(u < 0.5f ? 0xFF8A3A : 0xFFE08A, 0.9f * a * (1 - 0.3f * u)), argb(color, 0f));
                }
            }
            case SCULK_CORTEX -> { // a zigzag of nodes along the beam, with a pulse running it
                float prevX = p[0], prevY = p[1];
                for (int k = 1; k <= 6; k++) {
                    float u = k / 6f;
                    // Nodes alternate sides of the beam and taper to it. The sixth node lands
                    // exactly on the core, where u = 1 and zig = 0.
                    float zig = (k % 2 == 0 ? 1f : -1f) * size * 0.5f * (1 - u);
                    float x = p[0] + dx * u + qx * zig, y = p[1] + dy * u + qy * zig;
                    line(buf, pose, prevX, prevY, x, y, 0.8f, argb(color, 0.6f * a));
                    disc(buf, pose, x, y, 3f, argb(0xFFFFFF, 0.8f * a), argb(color, 0f));
                    prevX = x; prevY = y;
                }
                // One bright pulse runs the straight beam about every 1.1 seconds.
                float pu = (seconds * 0.9f) % 1f;
                disc(buf, pose, p[0] + dx * pu, p[1] + dy * pu, 6f, argb(0xFFFFFF, 0.95f * a), argb(color, 0f));
            }
            case STELLAR_FORGE -> { // comets with blazing tails
                for (int k = 0; k < 4; k++) {
                    float u = (seconds * 0.5f + k / 4f) % 1f;
                    float hx = p[0] + dx * u, hy = p[1] + dy * u;
                    // The tail trails 0.16 of the beam behind the head, clamped so it never starts
                    // behind the pylon.
                    float tu = Math.max(0, u - 0.16f);
                    line(buf, pose, p[0] + dx * tu, p[1] + dy * tu, hx, hy, 0.4f, 4.5f, argb(color, 0f), argb(0xFFE8B0, 0.9f * a));
                    disc(buf, pose, hx, hy, 5f + 5f * ramp, argb(0xFFFFFF, 0.95f * a), argb(color, 0f));
                }
            }
            case AETHER_CRUCIBLE -> { // motes arcing over the beam
                for (int k = 0; k < 8; k++) {
                    float u = (seconds * 0.5f + k / 8f) % 1f;
                    // The motes arc up to 1.4 sizes above the beam midway, landing on it at both
                    // ends.
                    float x = p[0] + dx * u, y = p[1] + dy * u - (float) Math.sin(u * Math.PI) * size * 1.4f;
                    disc(buf, pose, x, y, 3.6f, argb(k % 2 == 0 ? 0xFFD24A : 0xE8FFF4, 0.9f * a), argb(color, 0f));
                }
            }
            case TOKAMAK -> { // pellets wobbling down the beam
                for (int k = 0; k < 10; k++) {
                    float u = (seconds * 0.6f + k / 10f) % 1f;
                    // Each pellet wobbles three times over the length of the beam.
                    float wob = (float) Math.sin(u * (float) Math.PI * 2 * 3 + seconds * 4) * size * 0.6f;
                    float x = p[0] + dx * u + qx * wob, y = p[1] + dy * u + qy * wob;
                    disc(buf, pose, x, y, 4f, argb(0xFFFFFF, 0.9f * a), argb(color, 0f));
                }
            }
            // Capstones without a case, such as TESLA, HONEY, PLASMA, CONTINUUM and ENGINE, get no
            // rush.
            default -> {}
        }
    }

    /** The glyph at the hub, with a spoke per capstone. */
    private void confluxSigil(BufferBuilder buf, Matrix4f pose, float r, float heat) {
        // The glyph is sized at 0.34 of the ring radius, and it is bright even at zero heat (lit
        // 0.35).
        float s = r * 0.34f;
        float lit = 0.35f + 0.65f * heat;
        polygon(buf, pose, cx(), cy(), s * 0.56f, 6, seconds * 0.15f, 1.2f, argb(GOLD, 0.6f * lit));
        // The second hexagon counter-rotates, offset by π/6, so its corners sit between those of
        // the first.
        polygon(buf, pose, cx(), cy(), s * 0.56f, 6, -seconds * 0.15f + (float) Math.PI / 6, 0.8f, argb(FIRE, 0.5f * lit));
        ticks(buf, pose, cx(), cy(), s * 1.18f, 52, 6, -seconds * 0.1f, 2.5f, argb(GOLD, 0.4f * lit));
        for (int i = 0; i < Capstone.COUNT; i++) {
            // Uses the same angular slot as pylon(i), so spoke i points to the side its pylon
            // stands on.
            double a = Math.toRadians(-90 + 360.0 * i / Capstone.COUNT);
            float ca = (float) Math.cos(a), sa = (float) Math.sin(a);
            boolean bound = state.isBound(i);
            // Unbound spokes use a dim colour and low alpha, so the glyph shows binding progress
            // at a glance.
            int c = bound ? Capstone.values()[i].color : 0x554433;
            float breath = 0.7f + 0.3f * (float) Math.sin(seconds * 2 + i);
            line(buf, pose, cx() + ca * s * 0.62f, cy() + sa * s * 0.62f,
                cx() + ca * s * 1.02f, cy() + sa * s * 1.02f, 1f, 1.8f,
                argb(c, (bound ? 0.8f : 0.25f) * breath), argb(c, bound ? 0.95f : 0.3f));
            disc(buf, pose, cx() + ca * s * 1.06f, cy() + sa * s * 1.06f, 2.6f,
                argb(c, bound ? 0.95f : 0.35f), argb(c, 0f));
        }
        // A diamond and an axis-aligned square of the same size overlap to make the centre an
        // eight-point star.
        polyFill(buf, pose, cx(), cy(), s * 0.30f, 4, (float) Math.PI / 4,
            argb(WHITE_HOT, 0.95f * lit), argb(FIRE, 0.7f * lit));
        polyFill(buf, pose, cx(), cy(), s * 0.30f, 4, 0f, argb(GOLD, 0.35f * lit), argb(FIRE, 0.2f * lit));
    }

    // ----- the rebirth --------------------------------------------

    /** A branching tree that grows with {@code grow}, depth by depth. */
    private void tree(BufferBuilder buf, Matrix4f pose, float x, float y, float ang,
                      float len, int depth, int maxDepth, float grow, int color, float alpha) {
        // Recursion stops past maxDepth.
        if (depth > maxDepth) return;
        // Each depth grows in turn as grow rises. With maxDepth 5 and grow 0.45, grow × 6 = 2.7,
        // so depths 0 and 1 are full, depth 2 is 70% drawn, and nothing beyond it appears.
        float g = Mth.clamp(grow * (maxDepth + 1) - depth, 0f, 1f);
        if (g <= 0) return;
        float ex = x + (float) Math.cos(ang) * len * g;
        float ey = y + (float) Math.sin(ang) * len * g;
        // Width thins by 0.35 per level, never below 0.5.
        float w = Math.max(0.5f, 2.2f - depth * 0.35f);
        line(buf, pose, x, y, ex, ey, w, w * 0.7f, argb(color, 0.9f * alpha), argb(0xFFFFFF, 0.6f * alpha));
        // A bloom marks the tip of a branch that is still growing or at the last level. That
        // branch returns without spawning children.
        if (depth == maxDepth || g < 1f) {
            // The tips bloom where the wood ends.
            disc(buf, pose, ex, ey, 3.6f, argb(0xD8FFE4, 0.95f * alpha), argb(color, 0f));
            return;
        }
        // The spread lies between 0.5 and 0.65 radians, seeded by depth and endpoint rather than
        // by time.
        float spread = 0.5f + 0.15f * noise(depth, ex);
        // Each grown branch spawns three children: two angled ones at 0.68 length, and a
        // near-straight trunk at 0.78 length.
        tree(buf, pose, ex, ey, ang - spread, len * 0.68f, depth + 1, maxDepth, grow, color, alpha);
        tree(buf, pose, ex, ey, ang + spread, len * 0.68f, depth + 1, maxDepth, grow, color, alpha);
        // One straight trunk keeps it from being a fan.
        tree(buf, pose, ex, ey, ang + 0.1f * (noise(depth, ey) - 0.5f), len * 0.78f, depth + 1, maxDepth, grow, color, alpha);
    }

    private static int mix(int a, int b, float f) {
        // Per-channel linear blend with f clamped to 0–1. Alpha is dropped from the result.
        // mix(0xFF0000, 0x0000FF, 0.25) gives red 191 and blue 63, that is 0xBF003F.
        f = Mth.clamp(f, 0f, 1f);
        int r = (int) (((a >> 16) & 0xFF) * (1 - f) + ((b >> 16) & 0xFF) * f);
        int gr = (int) (((a >> 8) & 0xFF) * (1 - f) + ((b >> 8) & 0xFF) * f);
        int bl = (int) ((a & 0xFF) * (1 - f) + (b & 0xFF) * f);
        return (r << 16) | (gr << 8) | bl;
    }

    private void drawRebirth(GuiGraphics g) {
        float t = rebirth;
        Matrix4f pose = g.pose().last().pose();
        float r = radius();
        EndingLook.Plan p = plan;
        // A morphing plan blends from the first look's colour to the
        // second's over seven seconds; otherwise the second look holds.
        float m = p.morph() ? ease(Mth.clamp((t - 6.4f) / 7f, 0f, 1f)) : 1f;
        // At m = 0, colA is the first look's colour and colB sits halfway between the two. At m =
        // 1 both equal the second look's colour. colC is always colA blended 65% toward white.
        colA = mix(p.fromColor(), p.toColor(), m);
        colB = mix(p.toColor(), p.fromColor(), 0.5f * (1f - m));
        colC = mix(colA, 0xFFFFFF, 0.65f);
        if (t < STRIKE) {
            // Before the strike, a whole-screen wash in colC builds from 5.2 seconds toward half
            // alpha at the strike.
            float flare = ease((t - 5.2f) / 2.2f);
            g.fill(0, 0, width, height, argb(colC, 0.5f * flare));
        }
        if (t >= 6.4f) {
            // Looks start at 6.4 seconds. For a non-morphing plan the first look gets weight 0 and
            // drawLook returns at once, so only the second shows.
            drawLook(g, p.first(), p.morph() ? 1f - m : 0f, t);
            drawLook(g, p.second(), m, t);
        }
        if (t >= STRIKE) {
            // The sting plays on the first rebirth frame at or after the strike, and never again
            // until the next ignition.
            if (!stingPlayed) {
                stingPlayed = true;
                sting(p.second());
            }
            // Four rings bloom from the core.
            BufferBuilder buf = begin();
            for (int k = 0; k < 4; k++) {
                // Four rings start 0.55 seconds apart and each lives 3.2 seconds, so the last one
                // ends at about 12.25 seconds.
                float age = t - STRIKE - k * 0.55f;
                if (age < 0 || age > 3.2f) continue;
                float rr = r * (0.3f + 3.4f * ease(age / 3.2f));
                ring(buf, pose, cx(), cy(), rr, 2.2f * (1 - age / 3.2f) + 0.6f, 0f, (float) Math.PI * 2,
                    argb(k % 2 == 0 ? colA : colC, 0.6f * (1 - age / 3.2f)));
            }
            end(buf);

            // The phoenix rises from the core and grows.
            float rise = ease((t - 8.4f) / 7.0f);
            // The phoenix grows from 0.26 to 0.46 of the smaller screen side while rising from
            // 0.64 to 0.44 of the screen height.
            float size = Math.min(width, height) * (0.26f + 0.20f * rise);
            float py = Mth.lerp(rise, cy() + height * 0.14f, height * 0.44f);
            // It fades in from 7.5 to 9.1 seconds and out from 25.6 to 28.2 seconds.
            float fadeIn = Mth.clamp((t - STRIKE - 0.1f) / 1.6f, 0f, 1f);
            float fadeOut = Mth.clamp((28.2f - t) / 2.6f, 0f, 1f);
            drawEndingPhoenix(g, p.second(), pose, py, size, t, fadeIn * fadeOut);
        }
        drawRebirthText(g, t);
    }

    /** The ending's phoenix, dressed for its look. */
    private void drawEndingPhoenix(GuiGraphics g, EndingLook.Look look, Matrix4f pose,
                                   float py, float size, float t, float alpha) {
        switch (look) {
            case ECHO -> {
                // Two fading echoes trail above and behind it.
                for (int k = 2; k >= 1; k--) {
                    // Two ghosts, drawn farthest first, sit higher, larger, behind in time and
                    // fainter: alpha 0.15 and 0.3 of the main figure's.
                    drawPhoenix(pose, cx(), py - k * size * 0.10f, size * (1f + 0.1f * k),
                        t - 0.45f * k, alpha * 0.3f / k);
                }
                drawPhoenix(pose, cx(), py, size, t, alpha);
            }
            case MIRROR -> {
                drawPhoenix(pose, cx() - size * 0.55f, py, size * 0.9f, t, alpha);
                // Translating to the right twin's centre, then flipping x, draws a mirrored
                // phoenix at x = 0 in that space. The pose push and pop confine the flip to this
                // one figure.
                g.pose().pushPose();
                g.pose().translate(cx() + size * 0.55f, 0, 0);
                g.pose().scale(-1, 1, 1);
                drawPhoenix(g.pose().last().pose(), 0, py, size * 0.9f, t, alpha * 0.6f);
                g.pose().popPose();
            }
            case NULL -> {
                BufferBuilder b = begin();
                // A dark disc behind the figure frames it.
                disc(b, pose, cx(), py, size * 0.95f, argb(0x000000, 0.75f * alpha), argb(0x000000, 0f));
                end(b);
                drawPhoenix(pose, cx(), py, size * 0.78f, t, alpha);
            }
            case IRON -> {
                BufferBuilder b = begin();
                // Two diamond outlines, one inside the other, frame the figure in colA.
                polygon(b, pose, cx(), py, size * 0.95f, 4, (float) Math.PI / 4, 1.2f, argb(colA, 0.6f * alpha));
                polygon(b, pose, cx(), py, size * 1.15f, 4, (float) Math.PI / 4, 0.7f, argb(colA, 0.3f * alpha));
                end(b);
                drawPhoenix(pose, cx(), py, size, t, alpha);
            }
            default -> drawPhoenix(pose, cx(), py, size, t, alpha);
        }
    }

    /** The background for one ending look. A morphing plan draws two of
     *  these, weighted against each other. */
    private void drawLook(GuiGraphics g, EndingLook.Look look, float weight, float t) {
        float since = Math.max(0f, t - 6.4f);
        // The alpha eases in over two seconds from 6.4 and out over the two seconds before 27,
        // scaled by weight. At 7.4 seconds it is half the weight.
        float a = weight * Mth.clamp(since / 2.0f, 0f, 1f)
            * Mth.clamp((REBIRTH_SECONDS - 1.5f - t) / 2f, 0f, 1f);
        if (a <= 0.01f) return;
        Matrix4f pose = g.pose().last().pose();
        float r = radius();
        float cx = cx(), cy = cy();
        BufferBuilder buf = begin();
        switch (look) {
            case ECHO -> {
                // Rings spreading from the core, over and over, with
                // drifting motes.
                for (int k = 0; k < 7; k++) {
                    // Seven rings spaced 0.55 apart on a 3.85-second cycle (7 × 0.55) cover the
                    // cycle evenly, so a new ring always replaces the one that faded.
                    float age = (since * 0.9f + k * 0.55f) % 3.85f;
                    float rr = r * (0.25f + 3.4f * ease(age / 3.85f));
                    ring(buf, pose, cx, cy, rr, 0.7f + 1.2f * (1 - age / 3.85f), 0f, (float) Math.PI * 2,
                        argb(k % 2 == 0 ? colA : colB, a * 0.5f * (1 - age / 3.85f)));
                }
                for (int i = 0; i < 46; i++) {
                    float x = cx + (noise(i, 1) - 0.5f) * width * 0.9f + (float) Math.sin(seconds * 0.5f + i) * 14;
                    float y = cy + (noise(i, 2) - 0.5f) * height * 0.8f - ((seconds * (4 + noise(i, 3) * 8)) % 40);
                    // Each mote's brightness re-rolls twice a second through the floored time
                    // seed.
                    quad(buf, pose, x, y, 1.0f + noise(i, 4) * 1.8f, argb(colC, a * (0.15f + 0.3f * noise(i, (float) Math.floor(seconds * 2)))));
                }
            }
            case MIRROR -> {
                // A vertical seam with glitching bands across it.
                line(buf, pose, cx, 0, cx, height, 1.3f, argb(colC, a * 0.5f));
                line(buf, pose, cx, 0, cx, height, 6f, argb(colA, a * 0.08f));
                // The glitch bands jump to new heights, thicknesses and offsets ten times a
                // second.
                long frame = (long) (seconds * 10);
                for (int i = 0; i < 11; i++) {
                    float y = noise(i, frame) * height;
                    float h = 3 + noise(i, frame + 1) * 14;
                    float off = (noise(i, frame + 2) - 0.5f) * 70;
                    line(buf, pose, cx + off - width * 0.32f, y, cx + off + width * 0.32f, y, h * 0.5f,
                        argb(i % 2 == 0 ? colA : colB, a * 0.12f));
                }
            }
            case NULL -> {
                // Streaks falling into a dark core under a starfield.
                for (int i = 0; i < 52; i++) {
                    float ang = noise(i, 1) * (float) Math.PI * 2;
                    // A streak falls from 3.9 radii out to 0.3 radii as its life goes from 0 to 1,
                    // brightening as it nears the core.
                    float life = ((since * (0.35f * (0.5f + noise(i, 2))) + noise(i, 3)) % 1f);
                    float d0 = r * (3.6f * (1 - life) + 0.3f), d1 = d0 + r * 0.55f * (1 - life);
                    float ca = (float) Math.cos(ang), sa = (float) Math.sin(ang);
                    line(buf, pose, cx + ca * d1, cy + sa * d1, cx + ca * d0, cy + sa * d0, 0.9f,
                        argb(colA, a * 0.5f * life));
                }
                disc(buf, pose, cx, cy, r * 0.38f, argb(0x000000, 0.85f * a), argb(0x000000, 0f));
                ring(buf, pose, cx, cy, r * 0.4f, 1.3f, 0f, (float) Math.PI * 2, argb(colC, 0.7f * a));
                ring(buf, pose, cx, cy, r * 0.55f * (1 + 0.05f * (float) Math.sin(seconds * 3)), 0.6f, 0f, (float) Math.PI * 2,
                    argb(colA, 0.4f * a));
                for (int i = 0; i < 70; i++) {
                    // Stars keep fixed positions, while their brightness re-rolls three times a
                    // second.
                    float twinkle = 0.3f + 0.7f * noise(i, (float) Math.floor(seconds * 3 + i));
                    quad(buf, pose, noise(i, 5) * width, noise(i, 6) * height, 0.8f, argb(0xFFFFFF, a * 0.5f * twinkle));
                }
            }
            case IRON -> {
                // A grid over the whole screen.
                int step = Math.max(20, (int) (Math.min(width, height) / 14f));
                for (int x = 0; x < width; x += step) {
                    line(buf, pose, x, 0, x, height, 0.4f, argb(colA, a * 0.10f));
                }
                for (int y = 0; y < height; y += step) {
                    line(buf, pose, 0, y, width, y, 0.4f, argb(colA, a * 0.10f));
                }
                // A scan line sweeps down the grid.
                float sy = (since * 90) % height;
                // The scan line moves down 90 pixels per second and wraps at the bottom, with a
                // faint wide band 10 pixels above it.
                line(buf, pose, 0, sy, width, sy, 1.4f, argb(colC, a * 0.35f));
                line(buf, pose, 0, sy - 10, width, sy - 10, 5f, argb(colA, a * 0.08f));
                // Squares spreading out from the core.
                for (int k = 0; k < 4; k++) {
                    // Four squares grow outward from the core, a quarter cycle apart, fading as
                    // they spread.
                    float age = (since * 0.5f + k * 0.25f) % 1f;
                    polygon(buf, pose, cx, cy, r * (0.4f + 2.6f * ease(age)), 4, 0f, 1f, argb(colA, a * 0.5f * (1 - age)));
                }
                // A watch face with a hand that steps.
                ticks(buf, pose, cx, cy, r * 1.9f, 60, 5, 0f, 5f, argb(colA, a * 0.35f));
                // The hand jumps twice a second by 5/60 of a turn (30 degrees), starting straight
                // up. After 1.6 seconds it has made three steps and points right.
                float hand = (float) Math.floor(since * 2.0f) * (float) Math.PI * 2 / 60f * 5f - (float) Math.PI / 2f;
                line(buf, pose, cx, cy, cx + (float) Math.cos(hand) * r * 1.9f,
                    cy + (float) Math.sin(hand) * r * 1.9f, 1.2f, argb(colC, a * 0.5f));
            }
            default -> {
                // Embers rising from the bottom of the screen.
                for (int i = 0; i < 90; i++) {
                    // Embers climb from near the bottom to the top as life runs from 0 to 1,
                    // shrinking and fading on the way.
                    float life = ((since * (0.2f + noise(i, 1) * 0.4f) + noise(i, 2)) % 1f);
                    float x = cx + (noise(i, 3) - 0.5f) * width * 0.8f + (float) Math.sin(seconds * 2 + i) * 6;
                    float y = height * 0.95f - life * height * 0.95f;
                    float size = (0.8f + noise(i, 4) * 1.6f) * (1 - life * 0.5f);
                    quad(buf, pose, x, y, size, argb(i % 3 == 0 ? colC : colA, a * (1 - life) * 0.8f));
                }
                // Faint wavy columns of heat across the screen.
                for (int k = 0; k < 6; k++) {
                    // The six heat columns stand at 10%, 26%, 42%, 58%, 74% and 90% of the width.
                    float x = width * (0.1f + 0.16f * k);
                    for (int s = 0; s < 14; s++) {
                        // Each column is 14 segments from bottom to top. Each segment's ends sway
                        // with a phase stepping 0.7 per segment, so the column ripples.
                        float y0 = height * (1 - s / 14f), y1 = height * (1 - (s + 1) / 14f);
                        float w0 = (float) Math.sin(seconds * 3 + s * 0.7f + k) * 6,
                              w1 = (float) Math.sin(seconds * 3 + (s + 1) * 0.7f + k) * 6;
                        line(buf, pose, x + w0, y0, x + w1, y1, 1.4f, argb(colB, a * 0.07f));
                    }
                }
            }
        }
        end(buf);
    }

    /** The sound cue played once when the ending's look arrives. */
    private void sting(EndingLook.Look look) {
        // Each look has its own pair of sounds; any other look gets a single fire sound.
        switch (look) {
            case ECHO -> {
                play(net.minecraft.sounds.SoundEvents.WARDEN_HEARTBEAT, 0.8f, 1.0f);
                play(net.minecraft.sounds.SoundEvents.SCULK_SHRIEKER_SHRIEK, 0.6f, 0.5f);
            }
            case MIRROR -> {
                play(net.minecraft.sounds.SoundEvents.AMETHYST_BLOCK_RESONATE, 0.7f, 1.0f);
                play(net.minecraft.sounds.SoundEvents.GLASS_BREAK, 1.3f, 0.5f);
            }
            case NULL -> {
                play(net.minecraft.sounds.SoundEvents.BEACON_DEACTIVATE, 0.5f, 1.0f);
                play(net.minecraft.sounds.SoundEvents.END_PORTAL_SPAWN, 1.4f, 0.4f);
            }
            case IRON -> {
                play(net.minecraft.sounds.SoundEvents.IRON_DOOR_CLOSE, 0.6f, 1.0f);
                play(net.minecraft.sounds.SoundEvents.ANVIL_LAND, 0.7f, 0.5f);
            }
            default -> play(net.minecraft.sounds.SoundEvents.FIRECHARGE_USE, 0.7f, 1.0f);
        }
    }

    private void drawRebirthText(GuiGraphics g, float t) {
        S2CEndingPacket ending = ClientEnding.current();
        // The ending's own lines are used only when it exists and has at least five. Otherwise a
        // fixed set of five lines fills the table.
        List<String> words = ending != null && ending.lines().size() >= 5
            ? ending.lines()
            : List.of("You were the fire.", "You are the forge.", "Rise.", "R E B O R N", "The Conflux remembers.");
        // The ending's accents arrive as RGB and are made fully opaque; with no ending, gold and
        // fire stand in.
        int accent = ending != null ? 0xFF000000 | ending.accent() : GOLD;
        int accent2 = ending != null ? 0xFF000000 | ending.accent2() : FIRE;
        // Each line: text, start, end, scale, height as a fraction of
        // the screen.
        Object[][] lines = {
            { words.get(0), 9.6f,  14.2f, 1.6f, 0.20f },
            { words.get(1), 11.6f, 16.2f, 1.6f, 0.27f },
            { words.get(2), 13.6f, 17.7f, 1.6f, 0.34f },
            { words.get(3), 16.7f, REBIRTH_SECONDS - 1.5f,  4.5f, 0.17f },
            { words.get(4), 19.7f, REBIRTH_SECONDS - 1.5f,  1.3f, 0.17f },
        };
        // Cinematic's scale for this screen size multiplies every line's base scale below.
        float ui = Cinematic.scaleFor(width, height);

        // The letterbox band carrying the last words. Eased in and out
        // so it never just appears or vanishes.
        if (t > 16.2f && t < REBIRTH_SECONDS - 1f) {
            // The band fades in from 16.2 seconds over one second and out over the second before
            // 27.5.
            float band = Mth.clamp((t - 16.2f) / 1.0f, 0f, 1f)
                * Mth.clamp((REBIRTH_SECONDS - 1f - t) / 1.0f, 0f, 1f);
            // The band spans 10% to 36% of the height, clear at both edges and darkest (0.6) along
            // its middle.
            int y0 = (int) (height * 0.10f), y1 = (int) (height * 0.36f);
            g.fillGradient(0, y0, width, (y0 + y1) / 2, argb(0x000000, 0f), argb(0x000000, 0.6f * band));
            g.fillGradient(0, (y0 + y1) / 2, width, y1, argb(0x000000, 0.6f * band), argb(0x000000, 0f));
        }
        for (int i = 0; i < lines.length; i++) {
            float start = (float) lines[i][1], end = (float) lines[i][2];
            // Each line is drawn only inside its own start–end window, and lines overlap in time.
            if (t < start || t > end) continue;
            String text = (String) lines[i][0];
            // An empty line in the ending is skipped rather than drawn as a blank glow.
            if (text.isEmpty()) continue;

            // Each line fades in over 0.7 seconds and out over 0.9.
            float a = Mth.clamp((t - start) / 0.7f, 0f, 1f)
                * Mth.clamp((end - t) / 0.9f, 0f, 1f);
            // The smaller of the base scale and the scale that fits the text in 90% of the width
            // is used, so long lines shrink instead of running off screen.
            float scale = Math.min(((float) lines[i][3]) * ui,
                Cinematic.fit(font, text, ((float) lines[i][3]) * ui, width * 0.9f));
            // The last two lines share the same height fraction, so the fifth is pushed 44·ui
            // pixels below the large fourth line.
            float y = height * (float) lines[i][4] + (i == 4 ? 44 * ui : 0);
            // The large fourth line is white-hot and the others use the ending's accent; all glow
            // in the second accent.
            int color = i == 3 ? WHITE_HOT : accent;
            glowText(g, text, width / 2f, y, scale, color, a, accent2);
        }
    }

    /** The phoenix figure, with its halo, rising streaks and embers. */
    private void drawPhoenix(Matrix4f pose, float cx, float cy, float size, float t, float alpha) {
        BufferBuilder buf = begin();

        // A halo frames it.
        float sun = alpha * (0.88f + 0.12f * (float) Math.sin(t * 5));
        // Five halo discs are drawn from the widest inward, each faint, so the centre builds up to
        // the brightest part.
        for (int k = 5; k >= 1; k--) {
            disc(buf, pose, cx, cy, size * (0.45f + 0.3f * k), argb(colA, 0.05f * sun), argb(colB, 0f));
        }
        rays(buf, pose, cx, cy, size * 0.2f, size * 1.6f, 16,
            t * 0.07f, size * 0.06f, colA, 0.06f * sun);

        // The figure sways gently in yaw by up to 0.1 radians and is always tilted by a pitch of
        // 0.5.
        float yaw = 0.1f * (float) Math.sin(t * 0.7f), pitch = 0.5f;
        float cyaw = (float) Math.cos(yaw), syaw = (float) Math.sin(yaw);
        float cp = (float) Math.cos(pitch), sp = (float) Math.sin(pitch);
        float scale = size * 0.62f;
        // The sink turns each triangle into four vertices. Every vertex is projected through the
        // same yaw, pitch and scale, and keeps the colour given for it.
        var sink = (PhoenixModel.Sink) (ax, ay, az, ac, bx, by, bz, bc, cx2, cy2, cz2, cc) -> {
            float[] a = project(ax, ay, az, cyaw, syaw, cp, sp, scale, cx, cy);
            float[] b = project(bx, by, bz, cyaw, syaw, cp, sp, scale, cx, cy);
            float[] c = project(cx2, cy2, cz2, cyaw, syaw, cp, sp, scale, cx, cy);
            buf.addVertex(pose, a[0], a[1], 0).setColor(ac);
            buf.addVertex(pose, b[0], b[1], 0).setColor(bc);
            buf.addVertex(pose, c[0], c[1], 0).setColor(cc);
            buf.addVertex(pose, c[0], c[1], 0).setColor(cc); // quad
        };
        // The model's geometry reaches the buffer only through the sink above, so the halo sits
        // beneath the figure and the streaks and embers above it.
        PhoenixModel.build(sink, t, sun);

        // Rising streaks, then embers drifting out from it.
        for (int i = 0; i < 46; i++) {
            float x = cx + (noise(i, 7) - 0.5f) * size * 3.4f;
            float speed = 0.7f + noise(i, 8);
            // Streaks rise and wrap over a span of 3.4 sizes, each at its own speed and phase.
            float y = cy - size * 1.6f + ((t * speed * size * 0.9f) + noise(i, 9) * size * 3.2f) % (size * 3.4f);
            float l = size * (0.15f + 0.3f * noise(i, 10));
            line(buf, pose, x, y - l, x, y, 0.3f, 0.9f,
                argb(colA, 0), argb(i % 3 == 0 ? colC : colA, 0.35f * sun));
        }
        for (int i = 0; i < 80; i++) {
            float life = ((t * (0.4f + noise(i, 1) * 0.6f) + noise(i, 2)) % 1f);
            float a = noise(i, 3) * (float) Math.PI * 2;
            float d = size * (0.25f + 0.9f * noise(i, 4)) * (0.4f + life);
            // Embers drift outward on a flattened oval and sag downward as they age, shrinking and
            // fading toward the end of their life.
            float x = cx + (float) Math.cos(a) * d, y = cy + (float) Math.sin(a) * d * 0.7f + life * size * 0.45f;
            quad(buf, pose, x, y, (1.1f + noise(i, 5) * 2.0f) * (1 - life),
                argb(i % 3 == 0 ? colC : colA, (1 - life) * 0.9f * sun));
        }
        end(buf);
    }

    /** Rotate yaw then pitch, push back along z, project. */
    private static float[] project(float x, float y, float z, float cyaw, float syaw,
                                   float cp, float sp, float scale, float cx, float cy) {
        // Yaw rotates x and z about the vertical axis. Pitch then mixes the depth, pushed back by
        // 0.4, into screen height. With yaw 0 and pitch 0.5, the point (0, 1, 0) gets vy = 0.4 ×
        // 0.878 + 0.479 ≈ 0.83, drawn 0.83·scale above cy.
        float vx = x * cyaw + z * syaw;
        float vz = -x * syaw + z * cyaw;
        float vy = (vz + 0.4f) * cp + y * sp;
        return new float[] { cx + vx * scale, cy - vy * scale };
    }

    // ----- panel --------------------------------------------------

    @Override
    protected void drawUi(GuiGraphics g, int mx, int my, float ui) {
        // The mouse is stored for drawLeft, whose list hover test has no mouse parameter.
        lastMx = mx; lastMy = my;
        drawLeft(g, ui);
        drawRight(g, mx, my, ui);
        drawFooter(g, mx, my, ui);
    }

    /**
     * Index of the capstone whose list row is under the mouse, or −1. drawLeft resets and sets it,
     * and hoveredPylon prefers it over the cursor.
     */
    private int listHover = -1;
    private int lastMx, lastMy;
    /**
     * Kept as a float so scrolling can be fractional, though drawing starts at its whole-row part.
     */
    private float leftScroll;
    private int leftRows = 1, leftMaxScroll;

    private void drawLeft(GuiGraphics g, float ui) {
        fadePanel(g, true, ui);
        int pw = panelW(), x = 14, y = bar() + 14;
        heading(g, "PHOENIX FORGE", x, y, ui);
        y += 20;

        // The capstone list, in progression order, scrolled to
        // whatever fits above the stats.
        int statsH = 42, bottom = height - bar() - 10 - statsH;
        // The list shows at least three rows and never more than there are capstones, however
        // little room is left.
        int rows = Math.max(3, Math.min(Capstone.COUNT, (bottom - y) / ROW_H));
        leftRows = rows;
        // The scroll limit is recomputed every frame, and the stored scroll is clamped to it, so
        // resizing never leaves the list scrolled past its end.
        leftMaxScroll = Math.max(0, Capstone.COUNT - rows);
        leftScroll = Mth.clamp(leftScroll, 0, leftMaxScroll);
        int first = (int) leftScroll;
        int listW = pw - 36;
        listHover = -1;
        for (int r = 0; r < rows && first + r < Capstone.COUNT; r++) {
            // Rows follow PROGRESSION order, but binding and hover use the capstone's ordinal,
            // which matches the indices pylon(i) and state use.
            Capstone cap = Capstone.PROGRESSION[first + r];
            int i = cap.ordinal();
            boolean bound = state.isBound(i);
            int ry = y + r * ROW_H;
            // The hover test spans the whole panel width, and only the one row under the mouse is
            // highlighted.
            if (lastMx >= 0 && lastMx < pw && lastMy >= ry - 1 && lastMy < ry + 12) {
                listHover = i;
                g.fill(x - 4, ry - 1, pw - 12, ry + 11, argb(cap.color, 0.14f * ui));
            }
            g.fill(x, ry + 2, x + 5, ry + 8, argb(bound ? cap.color : 0x554433, ui));
            String status = !bound ? "unbound" : live() ? "linked" : "bound";
            int sw = font.width(status);
            // The name is trimmed to leave room for the status word right-aligned in the same row.
            g.drawString(font, font.plainSubstrByWidth(cap.shortName, listW - sw - 12),
                x + 10, ry, argb(bound ? TEXT : DIM, ui), false);
            g.drawString(font, status, x + listW - sw + 6, ry,
                argb(bound ? 0xCCBB99 : 0x776655, ui * 0.9f), false);
        }
        // Scroll bar, only when the list does not fit.
        if (leftMaxScroll > 0) {
            int trackH = rows * ROW_H;
            // The bar is proportional to the visible share of the list, at least 10 pixels. With 8
            // of 13 rows the track is 104 and the bar 64; at scroll 2.5 of 5 it sits 20 pixels
            // down.
            int barH = Math.max(10, trackH * rows / Capstone.COUNT);
            int barY = y + (int) ((trackH - barH) * (leftScroll / leftMaxScroll));
            g.fill(pw - 10, y, pw - 8, y + trackH, argb(0x332211, ui));
            g.fill(pw - 10, barY, pw - 8, barY + barH, argb(0xCC9966, ui));
        }

        int ty = bottom + 4;
        // The ring shows closed, not tried before any attempt, or how many positions the last try
        // got right.
        String ring = state.closed() ? "closed"
            : state.attempts() == 0 ? "not tried"
            : (state.aligned() + " of " + Capstone.COUNT + " in place");
        g.drawString(font, "Ring: " + ring, x, ty,
            argb(state.closed() ? GOLD : TEXT, ui), false);
        g.drawString(font, "Tries: " + state.attempts(), x, ty + 12, argb(TEXT, ui), false);
        g.drawString(font, "Rebirth: " + (state.reborn() ? "lit" : "unlit"),
            x, ty + 24, argb(state.reborn() ? GOLD : TEXT, ui), false);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        // Only wheel motion over the left panel scrolls the list, and only when it overflows;
        // anything else goes to CineScreen.
        if (vx(mx) < panelW() && leftMaxScroll > 0) {
            // One notch up (positive scrollY) moves the list back by one row.
            leftScroll = Mth.clamp(leftScroll - (float) scrollY, 0, leftMaxScroll);
            return true;
        }
        return super.mouseScrolled(mx, my, scrollX, scrollY);
    }

    private void drawRight(GuiGraphics g, int mx, int my, float ui) {
        fadePanel(g, false, ui);
        int pw = panelW(), x = width - pw + 12;
        int w = pw - 24;
        int y = bar() + 14;

        heading(g, "THE RING", x, y, ui);
        y += 18;
        // The help text follows progress: bind every capstone, then order the pylons, then a
        // closed ring.
        String help = state.closed()
            ? "The ring is closed. The capstones are awake."
            : allBound()
                ? "Click the pylons in the order they come into reach, lowest tier first (the list on the left reads in that order). The Forge says how many are in place."
                : "Win a binding rite at each capstone first: use the Rebirth Binder on it.";
        wrapped(g, help, x, y, w, 0xB89C80, ui);
        y += wrappedHeight(help, w) + 8;

        // The order you have chosen, one slot per capstone; with many
        // capstones the slots split into two columns.
        int cols = Capstone.COUNT > 8 ? 2 : 1;
        // Slots split evenly into columns, rounding up; 13 capstones give two columns of 7.
        int perCol = (Capstone.COUNT + cols - 1) / cols;
        int colW = (w - (cols - 1) * 4) / cols;
        for (int i = 0; i < Capstone.COUNT; i++) {
            boolean set = i < order.size();
            int col = i / perCol, row = i % perCol;
            int rx = x + col * (colW + 4), ry = y + row * 11;
            g.fill(rx, ry, rx + colW, ry + 10, argb(0x120805, 0.8f * ui));
            // Filled slots show the chosen capstone's name in its colour, and empty ones a dash.
            String name = (i + 1) + " " + (set ? Capstone.values()[order.get(i)].shortName : "-");
            g.drawString(font, font.plainSubstrByWidth(name, colW - 4), rx + 2, ry + 1,
                argb(set ? Capstone.values()[order.get(i)].color : 0x554433, ui), false);
        }
        y += perCol * 11 + 8;
        // The buttons are held at least 48 pixels above the bottom bar even if the slot list runs
        // long.
        y = Math.min(y, height - bar() - 48);

        // Close ring is enabled only when every capstone is bound, the ring is still open and
        // every slot is filled.
        boolean can = allBound() && !state.closed() && order.size() == Capstone.COUNT;
        int closeW = Math.max(54, (int) (w * 0.62f));
        // The order goes to the server as a plain int array. The local screen waits for the next
        // state packet to learn the result.
        button(g, x, y, closeW, 16, "Close ring", mx, my, can, ui, () ->
            PacketDistributor.sendToServer(new C2SRebirthActionPacket(
                state.forge(), C2SRebirthActionPacket.SUBMIT_RING, toArray()), new CustomPacketPayload[0]));
        // Clear stays available until the ring is closed and empties the local order without
        // contacting the server.
        button(g, x + closeW + 4, y, Math.max(30, w - closeW - 4), 16, "Clear", mx, my,
            !state.closed(), ui, order::clear);
    }

    private void drawFooter(GuiGraphics g, int mx, int my, float ui) {
        int c = width / 2;
        // Messages come only from update and stay until a later non-empty message replaces them.
        if (!message.isEmpty()) {
            g.drawCenteredString(font, message, c, height - bar() - 48, argb(messageColor, ui));
        }
        // Once the ring is closed, the forge can be ignited.
        if (state.closed() && rebirth < 0) {
            // The ignite button pulses between 0.7 and 1 of its fill strength, three radians per
            // second.
            float pulse = 0.7f + 0.3f * (float) Math.sin(seconds * 3);
            int w = 160, y = height - bar() - 34;
            g.fill(c - w / 2, y, c + w / 2, y + 22, argb(FIRE, 0.25f * pulse * ui));
            g.renderOutline(c - w / 2, y, w, 22, argb(GOLD, ui));
            // Once the forge has been reborn, the same button replays the sequence under a
            // different label.
            g.drawCenteredString(font, state.reborn() ? "WITNESS AGAIN" : "IGNITE THE FORGE", c, y + 7,
                argb(WHITE_HOT, ui));
            // The click target is added only while the panels are above 0.6 alpha, so a fading or
            // hidden button cannot be pressed.
            if (ui > 0.6f) {
                hits.add(new CineScreen.Hit(c - w / 2, y, w, 22, () ->
                    PacketDistributor.sendToServer(new C2SRebirthActionPacket(
                        state.forge(), C2SRebirthActionPacket.IGNITE, new int[0]), new CustomPacketPayload[0])));
            }
        }
        int x = width - panelW() + 12;
        // Leave is always enabled and closes the screen through onClose.
        button(g, x, height - bar() - 24, 56, 15, "Leave", mx, my, true, ui, this::onClose);
    }

    private int[] toArray() {
        // Copies the chosen order into an int array for the ring submission packet.
        int[] out = new int[order.size()];
        for (int i = 0; i < out.length; i++) out[i] = order.get(i);
        return out;
    }
}
