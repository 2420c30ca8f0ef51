package net.miterix.core.client.collider;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.common.machine.multiblock.collider.AntimatterColliderMachine;
import net.miterix.core.common.machine.multiblock.collider.ColliderPackets;

import org.joml.Matrix4f;

/**
 * The theatrical UI for the {@link AntimatterColliderMachine}: matter and antimatter streams
 * running on two crossing orbits around a central trap.
 *
 * <p>The trap is a bright disc in the centre whose size grows with the antimatter it holds.
 * A collision is shown as a burst of debris at one of the four magnets. In <b>power</b> mode
 * pulsing rays run out of the trap while energy is emitted; in <b>items</b> mode a new item
 * is shown drifting outwards from the trap.
 */
@OnlyIn(Dist.CLIENT)
public class ColliderScreen extends CineScreen {

    /**
     * Colours are 0xRRGGBB; alpha is added by argb() at each use.
     */
    private static final int C_DIM = 0x9A88B8;
    private static final int C_WHITE = 0xF4ECFF;
    private static final int C_GREEN = 0x7CF0B0;
    private static final int C_GOLD = 0xFFC44D;
    private static final int C_RED = 0xFF5A6A;

    /** Colours of the matter and antimatter streams. */
    private static final int MATTER = 0x59E8FF, ANTI = 0xFF4DD8;

    /**
     * The two orbits (R by 0.8R and 0.8R by R) cross where x = y = 0.8R / sqrt(1.64), about
     * 0.6247R, so magnets at ±0.625R sit on the crossings; R = 100 puts them at (±62.5, ±62.5).
     */
    private static final float CROSS = 0.625f;

    private final BlockPos pos;

    /**
     * -1 means nothing seen yet: the first frame only records the counts, so opening the screen
     * never replays old collisions or items.
     */
    private int lastCollisions = -1;
    private int lastItems = -1;
    private int burstPoint;
    /**
     * Starts well in the past so no burst or item drift is drawn until a real one happens.
     */
    private float burstAt = -10f;
    /** The last moment an item emerged, so it can be shown drifting outwards. */
    private float itemAt = -10f;
    private boolean wasLit;

    /**
     * -1 when no drag is in progress.
     */
    private int dragging = -1;
    private int lastSent = -1;
    /**
     * Slider geometry is recorded by drawUi for mouse hit tests; sliderW stays 0 until first
     * drawn, so overSlider is false before then.
     */
    private int sliderX, sliderY, sliderW;

    public ColliderScreen(BlockPos pos) {
        super("Antimatter Collider", "collider");
        this.pos = pos;
    }

    public BlockPos pos() { return pos; }

    /**
     * Null when there is no level or the block at pos is no longer an AntimatterColliderMachine.
     */
    private AntimatterColliderMachine machine() {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return null;
        return MetaMachine.getMachine(level, pos) instanceof AntimatterColliderMachine m ? m : null;
    }

    // ---------- theme -------------------------------------------------------------------

    @Override protected int accent() { return ANTI; }
    @Override protected int accent2() { return MATTER; }
    @Override protected int bgTop() { return 0x04020A; }
    @Override protected int bgBottom() { return 0x120820; }
    @Override protected float introSeconds() { return 6.0f; }

    @Override protected String introTitle() { return "ANTIMATTER COLLIDER"; }
    @Override protected String introSub() { return "Matter one way, antimatter the other."; }

    // ---------- control -----------------------------------------------------------------

    /**
     * Sends a control change to the server. {@code which} is 0 for the beam and 1 for the mode.
     */
    private void send(int which, int value) {
        PacketDistributor.sendToServer(new ColliderPackets.Control(pos, which, value));
    }

    // ---------- the orbits --------------------------------------------------------------

    /**
     * A point on the ellipse around ({@code cx}, {@code cy}) with radii {@code rx} and {@code ry}.
     *
     * @param t angle, in radians, around the ellipse
     * @return {x, y}
     */
    private static float[] pointOn(float cx, float cy, float rx, float ry, float t) {
        return new float[]{cx + Mth.cos(t) * rx, cy + Mth.sin(t) * ry};
    }

    // ---------- the scene (no panel) ---------------------------------------------------

    @Override
    protected void drawScene(GuiGraphics g, int mx, int my) {
        AntimatterColliderMachine m = machine();
        // The scene is centred in the area right of the panel; R is 42% of the smaller side, e.g.
        // avail 400 and height 300 give R = 126.
        int avail = width - panelW();
        float cx = panelW() + avail / 2f, cy = height / 2f;
        float R = Math.min(avail * 0.42f, height * 0.42f);

        if (m == null || !m.isFormed()) {
            g.drawCenteredString(font, "Structure not formed.", (int) cx, (int) cy - 4, argb(C_DIM, 0.9f));
            return;
        }

        boolean on = m.lit();
        float beam = m.beam() / 100f;
        // Orbits grow over the first 85% of the intro, so with 6 s they reach full size at 5.1 s.
        float grow = ease(Mth.clamp(seconds / (introSeconds() * 0.85f), 0f, 1f));
        R *= grow;
        boolean powerMode = m.mode() == 0;

        // A new collision starts a burst; a new item plays a chime.
        if (lastCollisions >= 0 && m.collisions() != lastCollisions && on) {
            burstAt = seconds;
            // Which magnet the burst comes from is decided once, not each frame, so the burst grows
            // from a fixed point instead of dancing from corner to corner.
            burstPoint = rng.nextInt(4);
        }
        lastCollisions = m.collisions();
        if (lastItems >= 0 && m.itemsMade() != lastItems) {
            itemAt = seconds;
            play(SoundEvents.AMETHYST_BLOCK_CHIME, 1.1f, 0.7f);
        }
        lastItems = m.itemsMade();
        // The seconds check keeps a collider already lit when the screen opens from flashing on
        // its first frames.
        if (on && !wasLit && seconds > 0.5f) {
            flash = 0.5f;
            flashColor = ANTI;
            play(SoundEvents.BEACON_ACTIVATE, 0.8f, 1.0f);
        }
        wasLit = on;

        Matrix4f pose = g.pose().last().pose();
        BufferBuilder buf = begin();
        float dim = on ? 1f : 0.35f;

        // Two crossing elliptical orbits, one for each stream.
        for (int i = 0; i < 96; i++) {
            float t0 = Mth.TWO_PI * i / 96f;
            float t1 = Mth.TWO_PI * (i + 1) / 96f;

            // Matter's ring is wider than it is tall, antimatter's taller than it is wide, so
            // the two cross each other.
            float[] a0 = pointOn(cx, cy, R, R * 0.8f, t0);
            float[] a1 = pointOn(cx, cy, R, R * 0.8f, t1);
            line(buf, pose, a0[0], a0[1], a1[0], a1[1], 1.4f, argb(MATTER, 0.35f * dim));
            float[] b0 = pointOn(cx, cy, R * 0.8f, R, t0);
            float[] b1 = pointOn(cx, cy, R * 0.8f, R, t1);
            line(buf, pose, b0[0], b0[1], b1[0], b1[1], 1.4f, argb(ANTI, 0.35f * dim));
        }

        // The beam stokes the stream: more beam, more and faster dots; the streams run opposite ways.
        int dots = on ? 4 + (int) (beam * 14) : 2;
        float speed = (0.25f + beam * 1.8f);
        for (int i = 0; i < dots; i++) {
            float ta = seconds * speed + i * Mth.TWO_PI / dots;
            float[] a = pointOn(cx, cy, R, R * 0.8f, ta);
            disc(buf, pose, a[0], a[1], 7f, argb(MATTER, 0.9f * dim), argb(MATTER, 0f));

            // The negated time runs antimatter the other way; the 0.4 rad offset keeps its dots
            // out of step with matter's.
            float tb = -seconds * speed + i * Mth.TWO_PI / dots + 0.4f;
            float[] b = pointOn(cx, cy, R * 0.8f, R, tb);
            disc(buf, pose, b[0], b[1], 7f, argb(ANTI, 0.9f * dim), argb(ANTI, 0f));
        }

        // The magnets, one at each diagonal corner around the trap.
        for (int q = 0; q < 4; q++) {
            // q maps to corners as 0 (+,+), 1 (-,+), 2 (+,-), 3 (-,-); the burst below uses the
            // same mapping so it lands on a magnet.
            float sx = (q % 2 == 0 ? 1 : -1) * CROSS * R;
            float sy = (q < 2 ? 1 : -1) * CROSS * R;
            polygon(buf, pose, cx + sx, cy + sy, 11f, 6, seconds * 0.2f, 1.2f, argb(C_WHITE, 0.6f * dim));
        }

        // Collision burst: a flash and a debris shower thrown out from one of the magnets.
        float since = seconds - burstAt;
        if (since >= 0 && since < 0.9f) {
            float sx = (burstPoint % 2 == 0 ? 1 : -1) * CROSS * R;
            float sy = (burstPoint < 2 ? 1 : -1) * CROSS * R;
            // f runs 0 to 1 over 0.9 s; the flash shrinks from radius 30 to 4 as it fades.
            float f = since / 0.9f;
            disc(buf, pose, cx + sx, cy + sy, 26f * (1f - f) + 4f, argb(0xFFFFFF, 0.9f * (1f - f)), argb(ANTI, 0f));
            for (int k = 0; k < 14; k++) {
                // 14 × 0.449 is about 6.29 rad, so the debris covers a full turn; adding
                // burstPoint rotates the pattern per magnet.
                float a = k * 0.449f + burstPoint;
                // (k*7 % 10) walks 0..9 in a scrambled order, giving length factors from 0.5 to
                // 1.4.
                float len = (14f + 60f * f) * (0.5f + (k * 7 % 10) / 10f);
                int c = k % 2 == 0 ? MATTER : ANTI;
                line(buf, pose, cx + sx, cy + sy, cx + sx + Mth.cos(a) * len,
                        cy + sy + Mth.sin(a) * len, 1f, argb(c, 0.8f * (1f - f)));
            }
        }

        // ---- the trap ----
        // A bright disc in the middle of the chamber that grows as antimatter is held. It is
        // dimmed while the collider is dormant.
        float fill = Mth.clamp(m.trap() / 2000f, 0f, 1f);
        // The square root makes the disc's area, not its radius, follow the fill: empty gives
        // 0.1R, 500 gives 0.25R, full gives 0.4R.
        float tr = R * 0.10f + R * 0.30f * (float) Math.sqrt(fill);
        // The halo grows with the charge in the trap: an idle trap barely glows.
        disc(buf, pose, cx, cy, tr * 1.8f, argb(ANTI, (on ? 0.22f : 0.06f) * (0.4f + fill)), argb(ANTI, 0f));
        disc(buf, pose, cx, cy, tr, argb(0xFFFFFF, on ? 0.9f : 0.25f), argb(ANTI, on ? 0.7f : 0.2f));
        // A faint, slowly turning partial ring marking the magnetic bottle's reach.
        ring(buf, pose, cx, cy, R * 0.42f, 1f, seconds * 0.30f, 4.3982296f, argb(C_WHITE, 0.25f * dim));

        // Annihilation: in power mode pulsing rays run out of the trap while energy is emitted.
        if (on && m.emitting() > 0 && powerMode) {
            for (int k = 0; k < 12; k++) {
                // Rays run from the trap's edge to 0.4R, just inside the 0.42R ring.
                float a = k * (float) (2 * Math.PI) / 12f + seconds * 0.15f;
                float pulse = 0.5f + 0.5f * Mth.sin(seconds * 6f + k);
                line(buf, pose, cx + Mth.cos(a) * tr, cy + Mth.sin(a) * tr,
                        cx + Mth.cos(a) * R * 0.4f, cy + Mth.sin(a) * R * 0.4f,
                        0.8f, 2.6f, argb(0xFFE08A, 0f), argb(0xFFE08A, 0.7f * pulse));
            }
        }

        // An item emerges and drifts outwards.
        float sinceItem = seconds - itemAt;
        if (sinceItem >= 0 && sinceItem < 1.2f) {
            float f = sinceItem / 1.2f;
            for (int k = 0; k < 5; k++) {
                // Five flecks 1.26 rad apart spread round the whole circle.
                float a = k * 1.26f + 0.3f;
                quad(buf, pose, cx + Mth.cos(a) * (tr + R * 0.5f * f),
                        cy + Mth.sin(a) * (tr + R * 0.5f * f), 4f, argb(0xE8F0FF, 1f - f));
            }
        }
        end(buf);

        if (!on) {
            float pulse = 0.55f + 0.45f * Mth.sin(seconds * 2.2f);
            g.drawCenteredString(font, "DORMANT", (int) cx, (int) (cy + R + 14f),
                    argb(C_GOLD, 0.9f * pulse));
            g.drawCenteredString(font, "The beams do not run until it is given power.",
                    (int) cx, (int) (cy + R + 26f), argb(C_DIM, 0.9f));
        }
    }

    // ---------- the controls ------------------------------------------------------------

    private static String power(long eu) {
        // Locale.ROOT keeps the decimal point and separators fixed: 1,500,000 shows "1.50 MEU/t",
        // 25,000 "25.0 kEU/t", 9,999 "9,999 EU/t".
        if (eu >= 1_000_000L) return String.format(Locale.ROOT, "%.2f MEU/t", eu / 1e6);
        if (eu >= 10_000L) return String.format(Locale.ROOT, "%.1f kEU/t", eu / 1e3);
        return String.format(Locale.ROOT, "%,d EU/t", eu);
    }

    @Override
    protected void drawUi(GuiGraphics g, int mx, int my, float ui) {
        fadePanel(g, true, ui);
        AntimatterColliderMachine m = machine();
        int x = 14, w = panelW() - 28, y = bar() + 14;

        heading(g, "ANTIMATTER COLLIDER", x, y, ui);
        y += 20;

        if (m == null || !m.isFormed()) {
            g.drawString(font, "The structure is not formed.", x, y, argb(C_DIM, ui), false);
            button(g, 14, height - bar() - 24, 56, 15, "Close", mx, my, true, ui, this::onClose);
            return;
        }

        boolean powerMode = m.mode() == 0;

        // Status, shown as words: it is the thing the player most needs to read.
        String status;
        int statusColor;
        // The first matching state wins, so DORMANT hides power problems and NO POWER hides
        // missing matter.
        if (!m.lit()) {
            status = "DORMANT"; statusColor = C_GOLD;
        } else if (!m.powerOk()) {
            status = "NO POWER"; statusColor = C_RED;
        } else if (m.beam() > 0 && !m.matterOk()) {
            status = "NO MATTER"; statusColor = C_GOLD;
        } else if (m.beam() == 0) {
            status = "BEAMS OFF"; statusColor = C_DIM;
        } else {
            status = "COLLIDING"; statusColor = C_GREEN;
        }
        g.drawString(font, status, x, y, argb(statusColor, ui), false);
        y += 18;

        // Mode buttons; the underline marks the active mode.
        int half = (w - 6) / 2;
        button(g, x, y, half, 16, "POWER", mx, my, true, ui, () -> send(AntimatterColliderMachine.ITEMS, 0));
        button(g, x + half + 6, y, half, 16, "ITEMS", mx, my, true, ui,
                () -> send(AntimatterColliderMachine.ITEMS, 1));
        int sel = powerMode ? x : x + half + 6;
        g.fill(sel, y + 17, sel + half, y + 19, argb(ANTI, ui));
        y += 28;

        // Beam power slider.
        g.drawString(font, "BEAM", x, y, argb(C_DIM, ui), false);
        String v = m.beam() + "%";
        g.drawString(font, v, x + w - font.width(v), y, argb(C_WHITE, ui), false);
        // The hit band starts 5 px above the track (ty = sliderY + 5) and is 20 px tall, so the
        // handle's full height is covered.
        sliderX = x; sliderW = w; sliderY = y + 8;
        int ty = y + 13;
        g.fill(x, ty, x + w, ty + 5, argb(0x1A0C2A, ui));
        g.fill(x, ty, x + Math.round(w * m.beam() / 100f), ty + 5, argb(ANTI, 0.7f * ui));
        g.renderOutline(x, ty, w, 5, argb(accent(), 0.5f * ui));
        int hx = x + Math.round(w * m.beam() / 100f);
        g.fill(hx - 2, ty - 3, hx + 2, ty + 8, argb(ANTI, ui));
        g.fill(hx - 1, ty - 2, hx + 1, ty + 7, argb(C_WHITE, ui));
        y += 34;

        // The trap, shown as a gauge that turns red when nearly full.
        stat(g, "TRAP", String.format(Locale.ROOT, "%,d of %,d",
                m.trap(), AntimatterColliderMachine.TRAP_CAP), C_WHITE, x, y, ui);
        // Above 90% full the gauge turns red.
        float fill = m.trap() / 2000f;
        g.fill(x, y + 21, x + w, y + 25, argb(0x1A0C2A, ui));
        g.fill(x, y + 21, x + (int) (w * Mth.clamp(fill, 0f, 1f)), y + 25,
                argb(fill > 0.9f ? C_RED : ANTI, ui));
        g.renderOutline(x, y + 21, w, 4, argb(accent(), 0.4f * ui));
        y += 34;

        stat(g, "UPKEEP", m.lit() ? power(m.energyUse()) : "needs power",
                m.lit() && !m.powerOk() ? C_RED : C_WHITE, x, y, ui);
        y += 24;

        if (powerMode) {
            stat(g, "ANNIHILATING", power(m.emitting()), m.emitting() > 0 ? 0xFFE08A : C_DIM, x, y, ui);
        } else {
            stat(g, "CONDENSED", m.itemsMade() + " items",
                    m.itemsMade() > 0 ? 0xE8F0FF : C_DIM, x, y, ui);
        }
        y += 24;
        String tip = powerMode
                ? "Antimatter in the trap is annihilated for energy."
                : "Antimatter condenses into rare materials: 50 for each item.";
        wrapped(g, tip + " Shift-click the controller to switch.", x, y, w, 0xB8A8D0, ui);

        button(g, 14, height - bar() - 24, 56, 15, "Close", mx, my, true, ui, this::onClose);
    }

    // ---------- beam slider -------------------------------------------------------------

    private boolean overSlider(double mx, double my) {
        // 4 px of slack each side so the 0 and 100 ends stay easy to hit.
        return sliderW > 0 && my >= sliderY && my < sliderY + 20 && mx >= sliderX - 4 && mx <= sliderX + sliderW + 4;
    }

    private void setFromMouse(double mx) {
        // With sliderW 200, a pointer 50 px past sliderX gives 25; the clamp keeps drags past
        // either end at 0 or 100.
        int value = (int) Math.round(Mth.clamp((mx - sliderX) / sliderW, 0, 1) * 100);
        // Only changes are sent, so dragging within one percent does not repeat packets.
        if (value == lastSent) return;
        lastSent = value;
        send(AntimatterColliderMachine.POWER, value);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Clicks only take the slider after the intro and once the panel is mostly visible.
        if (button == 0 && seconds >= introSeconds() && uiAlpha() > 0.6f
                && overSlider(vx(mx), vy(my))) {
            dragging = 1;
            // Reset so a click always sends, even at the value of the previous drag.
            lastSent = -1;
            setFromMouse(vx(mx));
            return true;
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (dragging >= 0) {
            setFromMouse(vx(mx));
            return true;
        }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        dragging = -1;
        return super.mouseReleased(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        AntimatterColliderMachine m = machine();
        if (overSlider(vx(mx), vy(my)) && m != null) {
            // Each scroll notch moves the beam by 5, kept within 0 to 100.
            send(AntimatterColliderMachine.POWER, (int) Mth.clamp(m.beam() + Math.signum(scrollY) * 5, 0, 100));
            return true;
        }
        return super.mouseScrolled(mx, my, scrollX, scrollY);
    }
}
