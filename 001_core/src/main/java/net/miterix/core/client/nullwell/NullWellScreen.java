/*
 * Draws a client-only control screen for the Null Well multiblock at a given block position,
 * looking the machine up again from the client level on every use. drawScene paints a starfield
 * and the well art scaled by mass. It fires flash, shake and sound by comparing the lit state and
 * breach count with the values it stored on the previous frame. drawUi lays out status, stats, two
 * sliders and a vent button, and records the slider geometry that the mouse handlers later
 * hit-test against. Slider clicks, drags and scrolls only send packets to the server; the sliders
 * show whatever settings the machine reports back.
 */
package net.miterix.core.client.nullwell;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.common.machine.multiblock.nullwell.C2SNullWellPacket;
import net.miterix.core.common.machine.multiblock.nullwell.NullWellControls;
import net.miterix.core.common.machine.multiblock.nullwell.NullWellMachine;

/**
 * The Null Well screen: a cinematic scene on the right with the control panel folded in beside it.
 */
@OnlyIn(Dist.CLIENT)
public class NullWellScreen extends CineScreen {

    private static final int C_DIM = 0x8C7AAE;
    private static final int C_WHITE = 0xF0E8FF;
    private static final int C_GREEN = 0x7CF0B0;
    private static final int C_GOLD = 0xFFC44D;
    private static final int C_RED = 0xFF4A5A;
    private static final int C_CYAN = 0x7FE6FF;

    private final BlockPos pos;
    /**
     * Index of the slider being dragged (0 feed, 1 draw), or -1 when none; set by a click on a
     * slider and cleared by any release.
     */
    private int dragging = -1;
    /**
     * Last slider value sent, encoded as which * 1000 + value so that feed and draw keys never
     * collide; -1 forces the next value through.
     */
    private int lastSent = -1;
    /**
     * Filled in by slider() during drawUi, so hit tests always use the geometry from the most
     * recently drawn frame; sliderY holds the top of the hit band, not the track.
     */
    private final int[] sliderX = new int[2];
    private final int[] sliderY = new int[2];
    /**
     * Stays zero until the formed panel has been drawn once, and sliderAt matches nothing while it
     * is zero.
     */
    private int sliderW;
    /**
     * Starts at -1 so the first breach count seen sets a baseline instead of triggering the breach
     * effect.
     */
    private int breaches = -1;
    private boolean wasLit;

    public NullWellScreen(BlockPos pos) {
        super("Null Well", "null_well");
        this.pos = pos;
    }

    public BlockPos pos() {
        return pos;
    }

    /**
     * Returns null when there is no client level or the block at pos is not a NullWellMachine, so
     * every caller checks for null.
     */
    private NullWellMachine machine() {
        var level = Minecraft.getInstance().level;
        if (level == null) {
            return null;
        }
        return MetaMachine.getMachine(level, pos) instanceof NullWellMachine m ? m : null;
    }

    @Override
    protected int accent() {
        return 0xC98CFF;
    }

    @Override
    protected int accent2() {
        return 0x7FE6FF;
    }

    @Override
    protected int bgTop() {
        return 0x030108;
    }

    @Override
    protected int bgBottom() {
        return 0x120A22;
    }

    @Override
    protected float introSeconds() {
        return 6.0f;
    }

    @Override
    protected String introTitle() {
        return "NULL WELL";
    }

    @Override
    protected String introSub() {
        return "A hole the size of a grain.";
    }

    private void send(int which, int value) {
        PacketDistributor.sendToServer(new C2SNullWellPacket(pos, which, value));
    }

    @Override
    protected void drawScene(GuiGraphics g, int mx, int my) {
        var m = machine();
        // Twinkling stars from a fixed-seed LCG, drawn whether or not the structure is formed.
        long seed = 7919;
        // The seed is reset to the same constant every frame, so stars keep their positions and
        // only their brightness changes over time. Each star takes two LCG steps, and the top 31
        // bits are reduced modulo the screen size; Math.max avoids a modulo by zero.
        for (int i = 0; i < 160; i++) {
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            int sx = (int) (((seed >>> 33) % Math.max(1, width)));
            seed = seed * 6364136223846793005L + 1442695040888963407L;
            int sy = (int) (((seed >>> 33) % Math.max(1, height)));
            // Brightness ranges from 0.35 to 1.0, and the twinkle rate cycles through five speeds
            // by i % 5.
            float tw = 0.35f + 0.65f * (0.5f + 0.5f * Mth.sin(seconds * (0.6f + (i % 5) * 0.3f) + i));
            // Every seventh star is drawn 2x2 instead of 1x1.
            g.fill(sx, sy, sx + 1 + (i % 7 == 0 ? 1 : 0), sy + 1 + (i % 7 == 0 ? 1 : 0),
                    argb(0xB8A8E8, 0.45f * tw));
        }

        // The hero fills the right, the panel folds in over the left.
        int avail = width - panelW();
        // Example: width 400, panelW 150 and height 200 give avail 250, size (int)(200 * 0.86) =
        // 172, x = 150 + 39 = 189 and y = 14.
        int size = (int) (Math.min(avail, height) * 0.86f);
        int x = panelW() + (avail - size) / 2;
        int y = (height - size) / 2;

        // The hero grows in over the intro.
        float grow = ease(Mth.clamp(seconds / (introSeconds() * 0.85f), 0f, 1f));
        if (m == null || !m.isFormed()) {
            g.drawCenteredString(font, "Structure not formed.", panelW() + avail / 2,
                    height / 2 - 4, argb(C_DIM, 0.9f));
            return;
        }

        boolean lit = m.lit();
        // Mass drives the scene.
        double mass = m.mass();
        float stability = m.stability();
        // The art scale is mass as a fraction of LIMIT times grow, so a well at half its limit
        // draws at 0.5 once the intro has finished.
        NullWellArt.draw(g, x, y, size, (float) (mass / NullWellMachine.LIMIT) * grow, 0.6f,
                stability, m.feedSetting() / 100f, m.drawSetting() / 100f, lit, false);

        // Dormant reads as dormant, not as a fault.
        if (!lit) {
            float pulse = 0.55f + 0.45f * Mth.sin(seconds * 2.2f);
            g.drawCenteredString(font, "DORMANT", panelW() + avail / 2, height / 2 + size / 2 - 40,
                    argb(C_GOLD, 0.9f * pulse));
            g.drawCenteredString(font, "No field until it is given power.", panelW() + avail / 2,
                    height / 2 + size / 2 - 28, argb(C_DIM, 0.9f));
        }
        // Flash, shake and sound on ignition and on each new breach.
        if (lit && !wasLit && seconds > 0.5f) {
            flash = 0.5f;
            flashColor = 0xC98CFF;
            shake = 0.5f;
            play(SoundEvents.BEACON_ACTIVATE, 0.7f, 0.9f);
        }
        wasLit = lit;
        if (breaches >= 0 && m.breaches() > breaches) {
            flash = 1f;
            flashColor = C_RED;
            shake = 1f;
            play(SoundEvents.GENERIC_EXPLODE.value(), 0.5f, 0.9f);
        }
        breaches = m.breaches();
    }

    /**
     * Example: 2,500,000 gives "2.50 MEU/t", 12,345 gives "12.3 kEU/t" and 9,999 gives "9,999
     * EU/t".
     */
    private static String power(long eu) {
        if (eu >= 1_000_000) {
            return String.format(Locale.ROOT, "%.2f MEU/t", eu / 1_000_000.0);
        }
        if (eu >= 10_000) {
            return String.format(Locale.ROOT, "%.1f kEU/t", eu / 1_000.0);
        }
        return String.format(Locale.ROOT, "%,d EU/t", eu);
    }

    @Override
    protected void drawUi(GuiGraphics g, int mx, int my, float ui) {
        fadePanel(g, true, ui);
        var m = machine();
        int x = 14;
        int w = panelW() - 28;
        int y = bar() + 14;

        heading(g, "NULL WELL", x, y, ui);
        y += 20;

        if (m == null || !m.isFormed()) {
            g.drawString(font, "The structure is not formed.", x, y, argb(C_DIM, ui), false);
            button(g, 14, height - bar() - 24, 56, 15, "Close", mx, my, true, ui, this::onClose);
            return;
        }
        float stability = m.stability();
        double mass = m.mass();
        String status;
        int statusColor;
        // The first matching case wins. Dormant and missing power are checked before mass, so mass
        // 150 with stability 30 shows FAILING, not STRAINED.
        if (!m.lit()) {
            status = "DORMANT";
            statusColor = C_GOLD;
        } else if (!m.powerOk()) {
            status = "NO POWER";
            statusColor = C_RED;
        } else if (mass > 200) {
            status = "OVER LIMIT";
            statusColor = C_RED;
        } else if (stability < 40) {
            status = "FAILING";
            statusColor = C_RED;
        } else if (mass > 120) {
            status = "STRAINED";
            statusColor = C_GOLD;
        } else {
            status = "HELD";
            statusColor = C_GREEN;
        }
        g.drawString(font, status, x, y, argb(statusColor, ui), false);
        y += 18;

        // Mass against its ceiling of 200.
        stat(g, "MASS", String.format(Locale.ROOT, "%,.1f of %,.0f", mass, NullWellMachine.LIMIT),
                C_WHITE, x, y, ui);
        // The mark of 0.6 puts a gold tick at 60% of the bar's width.
        bar(g, x, y + 21, w, (float) (mass / NullWellMachine.LIMIT), 0xA992CF, 0.6f, ui);
        y += 34;

        stat(g, "FIELD", String.format(Locale.ROOT, "%.0f%%", stability),
                NullWellArt.ringColor(stability) & 0xFFFFFF, x, y, ui);
        bar(g, x, y + 21, w, stability / 100f, NullWellArt.ringColor(stability) & 0xFFFFFF, -1f, ui);
        y += 34;

        stat(g, "CONTAINMENT", m.lit() ? power(m.energyUse()) : "needs power",
                m.lit() && !m.powerOk() ? C_RED : C_WHITE, x, y, ui);
        y += 24;
        stat(g, "RADIATION", power(m.emitting()), m.emitting() > 0 ? C_CYAN : C_DIM, x, y, ui);
        y += 24;
        stat(g, "FEEDING", String.format(Locale.ROOT, "%,d mB/t", m.feeding()),
                m.feeding() > 0 ? C_WHITE : C_DIM, x, y, ui);
        y += 28;

        sliderW = w;
        slider(g, "FEED", 0, x, y, m.feedSetting(), 0xA992CF, ui);
        y += 28;
        slider(g, "DRAW", 1, x, y, m.drawSetting(), C_CYAN, ui);
        y += 30;

        // VENT is enabled only while mass is above 1.
        button(g, x, y, 60, 15, "VENT", mx, my, mass > 1, ui, () -> send(NullWellControls.VENT, 0));
        if (m.breaches() > 0) {
            g.drawString(font, "breaches: " + m.breaches(), x + 68, y + 4,
                    argb(C_RED, ui * 0.8f), false);
        }
        y += 24;
        // No tip is shown while fluid is being fed.
        String tip = !m.lit() ? "Give it energy and the field starts."
                : m.feeding() > 0 ? ""
                : "Fluid in raises mass. Draw turns it into energy.";
        if (!tip.isEmpty()) {
            wrapped(g, tip, x, y, w, 0xB0A0C8, ui);
        }
        button(g, 14, height - bar() - 24, 56, 15, "Close", mx, my, true, ui, this::onClose);
    }

    /**
     * Draws a 4 px track with its fill clamped to 0..1; a negative mark skips the tick, and mark
     * itself is not clamped.
     */
    private void bar(GuiGraphics g, int x, int y, int w, float frac, int color, float mark, float ui) {
        g.fill(x, y, x + w, y + 4, argb(0x2A1E44, ui));
        g.fill(x, y, x + (int) (w * Mth.clamp(frac, 0, 1)), y + 4, argb(color, ui));
        if (mark >= 0) {
            g.fill(x + (int) (w * mark), y - 2, x + (int) (w * mark) + 1, y + 6,
                    argb(C_GOLD, ui));
        }
        g.renderOutline(x, y, w, 4, argb(accent(), 0.4f * ui));
    }

    private void slider(GuiGraphics g, String name, int index, int x, int y, int value,
                        int color, float ui) {
        g.drawString(font, name, x, y, argb(C_DIM, ui), false);
        String v = value + "%";
        g.drawString(font, v, x + sliderW - font.width(v), y, argb(C_WHITE, ui), false);
        int ty = y + 13;
        g.fill(x, ty, x + sliderW, ty + 5, argb(0x160B26, ui));
        // Example: sliderW 120 and value 45 give a 54 px fill, and the handle centred at x + 54.
        g.fill(x, ty, x + Math.round(sliderW * value / 100f), ty + 5, argb(color, 0.7f * ui));
        g.renderOutline(x, ty, sliderW, 5, argb(accent(), 0.5f * ui));
        // The handle.
        int hx = x + Math.round(sliderW * value / 100f);
        g.fill(hx - 2, ty - 3, hx + 2, ty + 8, argb(color, ui));
        g.fill(hx - 1, ty - 2, hx + 1, ty + 7, argb(C_WHITE, ui));
        sliderX[index] = x;
        // The hit band starts 5 px above the track, and sliderAt makes it 20 px tall, so it covers
        // the handle, which reaches 3 px above and 3 px below the track.
        sliderY[index] = ty - 5;
    }

    private int sliderAt(double mx, double my) {
        for (int i = 0; i < 2; i++) {
            // Checks the feed slider before the draw slider and allows 4 px of slack on either
            // side horizontally.
            if (sliderW > 0 && my >= sliderY[i] && my < sliderY[i] + 20
                    && mx >= sliderX[i] - 4 && mx <= sliderX[i] + sliderW + 4) {
                return i;
            }
        }
        return -1;
    }

    private void setFromMouse(int which, double mx) {
        // Example: sliderX 14, sliderW 120 and a mouse x of 74 give a fraction of 0.5 and a value
        // of 50; for the draw slider the key is then 1050.
        int value = (int) Math.round(Mth.clamp((mx - sliderX[which]) / sliderW, 0, 1) * 100);
        int key = which * 1000 + value;
        if (key == lastSent) {
            return;
        }
        lastSent = key;
        send(which == 0 ? NullWellControls.FEED : NullWellControls.DRAW, value);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // A slider can be grabbed only after the intro has finished and the panel is mostly faded
        // in; coordinates pass through vx and vy before they are compared with the stored
        // geometry.
        if (button == 0 && seconds >= introSeconds() && uiAlpha() > 0.6f) {
            int which = sliderAt(vx(mx), vy(my));
            if (which >= 0) {
                dragging = which;
                // Clearing lastSent makes the click's value always send, even when it equals the
                // value where the last drag ended.
                lastSent = -1;
                setFromMouse(which, vx(mx));
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (dragging >= 0) {
            setFromMouse(dragging, vx(mx));
            return true;
        }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Releasing any mouse button ends a drag.
        dragging = -1;
        return super.mouseReleased(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        int which = sliderAt(vx(mx), vy(my));
        var m = machine();
        if (which >= 0 && m != null) {
            int now = which == 0 ? m.feedSetting() : m.drawSetting();
            // Scrolling steps by 5 from the machine's current setting, whatever the scroll amount,
            // clamped to 0..100; feed at 98 scrolled up sends 100. Unlike clicks, scrolling is not
            // held back during the intro.
            send(which == 0 ? NullWellControls.FEED : NullWellControls.DRAW, (int) Mth.clamp(now + Math.signum(scrollY) * 5, 0, 100));
            return true;
        }
        return super.mouseScrolled(mx, my, scrollX, scrollY);
    }
}
