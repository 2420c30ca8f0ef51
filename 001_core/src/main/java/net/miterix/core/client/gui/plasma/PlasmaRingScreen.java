package net.miterix.core.client.gui.plasma;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.common.machine.multiblock.Shield;
import net.miterix.core.common.machine.multiblock.electric.plasma.C2SPlasmaRingPacket;
import net.miterix.core.common.machine.multiblock.electric.plasma.PlasmaRing;
import net.miterix.core.common.machine.multiblock.electric.plasma.S2CPlasmaRingPacket;
import net.talmetro.wiki.ui.GlDraw;
import net.talmetro.wiki.ui.UiProfiler;

import org.joml.Matrix4f;

/**
 * The containment ring. A shield dome on the outside, the plasma itself in
 * tension on the inside and six coils on the ring between the two.
 *
 * A coil's colour is never decoration here. Blue is phase 1 and the plasma
 * holds there. Violet is phase 2. Magenta is phase 3. Orange is phase 4.
 */
@OnlyIn(Dist.CLIENT)
public class PlasmaRingScreen extends Screen {

    private static final float INTRO_SECONDS = 5.0F;
    private boolean introChecked;

    private static final int CYAN = 0x59E8FF;

    private static final int MAGENTA = 0xFF5CF0;

    private static final int HOT = 0xFFB060;

    private static final int WHITE = 0xFFFFFF;

    private static final int TEXT = 0xFFE8F6;

    private static final int DIM = 0x8C7098;

    private static final int[] PHASE_COLOR = {CYAN, 0x9A7CFF, MAGENTA, HOT};

    private S2CPlasmaRingPacket state;

    private float seconds;

    private float lockFlash;

    private float shake;

    private long lastNanos = -1L;

    private String message = "";

    private int messageColor = TEXT;

    private final List<Hit> hits = new ArrayList<>();

    private final Random rng = new Random();

    private final UiProfiler prof = new UiProfiler("plasma");

    private int lastDrift;

    private record Hit(int x, int y, int w, int h, Runnable action) {

        boolean contains(double mx, double my) {
            // Half-open box: the right and bottom edges are outside.
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    public PlasmaRingScreen(S2CPlasmaRingPacket state) {
        super(Component.literal("Containment Ring"));
        this.state = state;
        this.lastDrift = PlasmaRing.drifting(state.state());
    }

    public BlockPos pos() {
        return state.pos();
    }

    public void update(S2CPlasmaRingPacket next) {
        // Measure drift on the incoming state. lastDrift still holds the previous value, so the
        // shake check below can compare the two.
        int drift = PlasmaRing.drifting(next.state());
        if (next.solved()) {
            this.lockFlash = 1.0F;
            this.shake = 1.0F;
            play(SoundEvents.BEACON_ACTIVATE, 1.4F, 0.8F);
            play(SoundEvents.LIGHTNING_BOLT_THUNDER, 1.6F, 0.3F);
        } else if (next.moves() != this.state.moves()) {
            // A tuning that did not lock the ring.
            play(SoundEvents.AMETHYST_BLOCK_RESONATE, 0.7F + 0.15F * (PlasmaRing.CELLS - drift), 0.7F);
            if (drift > this.lastDrift) {
                this.shake = Math.max(this.shake, 0.25F);
            }
        }
        this.lastDrift = drift;
        this.state = next;
        // An empty message keeps the last one on screen instead of clearing it.
        if (!next.message().isEmpty()) {
            this.message = next.message();
            this.messageColor = next.solved() ? 0xFF9CF4FF : 0xFFFFE8F6;
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void renderBlurredBackground(float partialTick) {
    }

    private void play(SoundEvent sound, float pitch, float volume) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(sound, pitch, volume));
    }

    /**
     * A strip of lightning from one point to another. Midpoints are pulled
     * sideways along the perpendicular, seeded so the same seed re-draws
     * the same bolt.
     */
    private void arc(BufferBuilder buf, Matrix4f pose, float x0, float y0, float x1, float y1,
                      float jitter, long seed, int color, float alpha) {
        Random r = new Random(seed);
        float dx = x1 - x0;
        float dy = y1 - y0;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        // Too short to draw, and it keeps the division by len below away from tiny values.
        if (len < 3.0F) {
            return;
        }
        // Roughly one segment per 10 pixels, never fewer than 4: a length of 85 gives 8.
        int segments = Math.max(4, (int) (len / 10.0F));
        // (nx, ny) is the unit perpendicular to the bolt, the direction the midpoints are pulled.
        float nx = -dy / len;
        float ny = dx / len;
        float px = x0;
        float py = y0;
        for (int i = 1; i <= segments; i++) {
            float t = i / (float) segments;
            // Taper to nothing at both ends so a bolt always meets its two
            // end points.
            float off = i == segments ? 0.0F
                    : (r.nextFloat() - 0.5F) * 2.0F * jitter * (float) Math.sin(Math.PI * t);
            float x = x0 + dx * t + nx * off;
            float y = y0 + dy * t + ny * off;
            GlDraw.line(buf, pose, px, py, x, y, 2.2F, GlDraw.argb(color, alpha * 0.22F));
            GlDraw.line(buf, pose, px, py, x, y, 0.6F, GlDraw.argb(WHITE, alpha));
            px = x;
            py = y;
        }
    }

    private float cx() {
        return width / 2.0F;
    }

    private float cy() {
        return height * 0.5F;
    }

    private float ringRadius() {
        return Math.min(width * 0.28F, height * 0.33F);
    }

    private float[] coilPos(int i) {
        // Start at the top and step 60 degrees, which spaces exactly six coils evenly.
        double a = Math.toRadians(-90 + 60 * i);
        float r = ringRadius();
        return new float[]{cx() + (float) Math.cos(a) * r, cy() + (float) Math.sin(a) * r};
    }

    private float coilSize() {
        return Math.min(width, height) * 0.052F;
    }

    /** 0 when every coil is in phase, 1 when all six have drifted. */
    private float unrest() {
        return PlasmaRing.drifting(state.state()) / 6.0F;
    }

    private boolean shieldUp() {
        return state.shieldKey() == Shield.ShieldTypes.NORMAL.key;
    }

    private float fitK = 1.0F;

    @Override
    public void render(GuiGraphics g, int rawMouseX, int rawMouseY, float partialTick) {
        // Paint at the fitted layout size and map mouse coords into it,
        // so every hit test stays exact.
        fitK = net.talmetro.wiki.ui.ScreenFit.apply(this);
        g.pose().pushPose();
        g.pose().scale(fitK, fitK, 1.0F);
        // The mouse is divided by the same factor the pose is scaled by, so hit boxes built inside
        // the stage match the pointer.
        renderStage(g, (int) (rawMouseX / fitK), (int) (rawMouseY / fitK), partialTick);
        g.pose().popPose();
    }

    private void renderStage(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        long now = System.nanoTime();
        // Clamp the step to 0.1 s so a stall cannot jump the intro, flash or shake forward; a 0.5
        // s hitch advances everything by only 0.1 s. The first frame has no previous time and
        // assumes about 60 fps.
        float dt = lastNanos < 0 ? 0.016F : Math.min(0.1F, (now - lastNanos) / 1_000_000_000F);
        lastNanos = now;
        // The intro preference is read once, on the first frame. With the intro off, the timer
        // starts at its end, so only the 0.9 s panel fade remains.
        if (!introChecked) {
            introChecked = true;
            if (!net.talmetro.wiki.ui.CinematicPrefs.playIntro()) {
                seconds = INTRO_SECONDS;
            }
        }
        seconds += dt;
        // From full, the flash is gone after about 0.83 s and the shake after about 0.63 s.
        lockFlash = Math.max(0.0F, lockFlash - dt * 1.2F);
        shake = Math.max(0.0F, shake - dt * 1.6F);
        prof.frame(dt);
        long renderStart = prof.start();

        // Hit areas are rebuilt on every frame by the draw calls below, so a click is tested
        // against the layout of the last frame painted.
        hits.clear();

        g.fillGradient(0, 0, width, height, 0xFF040208, 0xFF10061A);

        // Shake on a lock or on a tuning that drifts the ring further.
        g.pose().pushPose();
        if (shake > 0.0F) {
            g.pose().translate(
                    (rng.nextFloat() - 0.5F) * 8.0F * shake,
                    (rng.nextFloat() - 0.5F) * 5.0F * shake, 0.0F);
        }

        // Push in on the ring during the intro. The push settles once the timer is up.
        if (seconds < INTRO_SECONDS) {
            float zoom = net.talmetro.wiki.ui.Cinematic.pushIn(seconds, INTRO_SECONDS);
            // Scale about the screen centre, not the top-left corner.
            g.pose().translate(width / 2.0F, height / 2.0F, 0.0F);
            g.pose().scale(zoom, zoom, 1.0F);
            g.pose().translate(-width / 2.0F, -height / 2.0F, 0.0F);
        }

        timed("shield", () -> drawShield(g));
        timed("plasma", () -> drawPlasma(g));
        timed("coils", () -> drawCoils(g, mouseX, mouseY));

        g.pose().popPose();

        // Soften the top and bottom so the panels read against anything.
        g.fillGradient(0, 0, width, (int) (height * 0.20F), 0xDD000000, 0x00000000);
        g.fillGradient(0, (int) (height * 0.78F), width, height, 0x00000000, 0xDD000000);

        // Cinematic letterbox bars.
        int bars = (int) (height * net.talmetro.wiki.ui.Cinematic.letterbox(seconds, INTRO_SECONDS, 0.06F));
        g.fill(0, 0, width, bars, 0xFF000000);
        g.fill(0, height - bars, width, height, 0xFF000000);

        // Panels fade in off the intro. Only the toggle is up during it.
        float ui = Mth.clamp((seconds - INTRO_SECONDS) / 0.9F, 0.0F, 1.0F);
        if (ui > 0.0F) {
            drawLeft(g, ui);
            drawRight(g, mouseX, mouseY, ui);
            drawFooter(g, ui);
        }

        if (lockFlash > 0.0F) {
            // A blue white flash on a lock.
            g.fill(0, 0, width, height, GlDraw.argb(0xC8F8FF, Math.min(1.0F, lockFlash) * 0.7F));
        }

        // The intro toggle sits in the letterbox and fades in rather than cutting.
        float toggleAlpha = Mth.clamp(seconds / 1.0F, 0.0F, 1.0F) * (seconds < INTRO_SECONDS ? 0.55F : Math.max(ui, 0.55F));
        net.talmetro.wiki.ui.CinematicPrefs.draw(g, font, width, bars / 2 - 12, mouseX, mouseY, toggleAlpha);
        if (seconds < INTRO_SECONDS + 0.7F) {
            drawIntro(g);
        }

        prof.end("render", renderStart);
        prof.draw(g, font);
        super.render(g, mouseX, mouseY, partialTick);
    }

    private void timed(String section, Runnable r) {
        long t = prof.start();
        r.run();
        prof.end(section, t);
    }

    // -------------------- The shield --------------------

    /** Rotating arcs around the coil ring, four deep. Their sweep shows the shield's health. */
    private void drawShield(GuiGraphics g) {
        Matrix4f pose = g.pose().last().pose();
        // Health is read against a scale of 1000. At 500 HP the arcs sweep 0.2 + 0.8 * 0.5 = 60 %
        // of the circle; with the shield down they shrink to 8 % and turn grey.
        float health = shieldUp() ? Mth.clamp(state.shieldHealth() / 1000.0F, 0.0F, 1.0F) : 0.0F;
        BufferBuilder buf = begin();
        float r = ringRadius() * 1.5F;
        for (int k = 0; k < 4; k++) {
            float rr = r + k * 12.0F;
            float sweep = (float) (Math.PI * 2.0) * (health > 0.0F ? 0.20F + 0.80F * health : 0.08F);
            // Alternate layers spin in opposite directions, outer ones faster.
            float spin = seconds * (0.12F + 0.05F * k) * (k % 2 == 0 ? 1.0F : -1.0F);
            int color = health > 0.0F ? CYAN : 0x5A4870;
            GlDraw.ring(buf, pose, cx(), cy(), rr, 1.2F - k * 0.2F, spin, sweep,
                    GlDraw.argb(color, health > 0.0F ? 0.50F - k * 0.08F : 0.14F));
        }
        if (health > 0.0F) {
            // A faint fill so the dome reads as a volume.
            GlDraw.disc(buf, pose, cx(), cy(), r, GlDraw.argb(CYAN, 0.0F), GlDraw.argb(CYAN, 0.06F * (0.6F + health)));
        }
        end(buf);
    }

    // -------------------- The plasma --------------------

    private void drawPlasma(GuiGraphics g) {
        Matrix4f pose = g.pose().last().pose();
        float unrest = unrest();
        float calm = 1.0F - unrest;
        float base = ringRadius() * 0.42F;

        // The body breathes when the ring is calm and thrashes when it is not.
        float pulse = 1.0F + (0.04F + 0.12F * unrest) * (float) Math.sin(seconds * (3.0F + 6.0F * unrest));

        BufferBuilder buf = begin();

        // Concentric tension layers, hottest at the centre.
        for (int k = 5; k >= 1; k--) {
            float r = base * (0.45F + k * 0.4F) * pulse;
            int c = k > 3 ? (calm > 0.5F ? CYAN : MAGENTA) : HOT;
            GlDraw.disc(buf, pose, cx(), cy(), r,
                    GlDraw.argb(k == 1 ? WHITE : c, k == 1 ? 0.95F : 0.10F),
                    GlDraw.argb(c, 0.0F));
        }

        // Energy strands reaching out to the coils. The more drifted the ring,
        // the more violent they are.
        long frame = (long) (seconds * (8.0F + 14.0F * unrest));
        for (int i = 0; i < PlasmaRing.CELLS; i++) {
            // Phase indexes PHASE_COLOR, so it must be 0 to 3. Phase 0 is the one the help text
            // calls phase 1.
            int phase = PlasmaRing.phase(state.state(), i);
            float[] p = coilPos(i);
            if (phase == 0) {
                // Held. One faint filament, slow.
                arc(buf, pose, cx(), cy(), p[0], p[1], 3.0F, i * 7919L, CYAN, 0.28F);
            } else {
                int strands = phase;
                for (int k = 0; k < strands; k++) {
                    arc(buf, pose, cx(), cy(), p[0], p[1], 14.0F + phase * 8.0F,
                            frame * 31L + i * 131L + k, PHASE_COLOR[phase], 0.85F);
                }
            }
        }

        // A drift of plasma.
        for (int i = 0; i < 70; i++) {
            float a = GlDraw.noise(i, 1.0F) * (float) (Math.PI * 2)
                    + seconds * (0.2F + GlDraw.noise(i, 2.0F));
            // The % 1.0 makes each mote travel outward from 0.3 to 2.1 times base, then restart at
            // the inside; unrest widens the whole drift.
            float d = base * (0.3F + 1.8F * ((seconds * (0.1F + 0.3F * GlDraw.noise(i, 3.0F))
                    + GlDraw.noise(i, 4.0F)) % 1.0F)) * (0.6F + unrest);
            float x = cx() + (float) Math.cos(a) * d;
            float y = cy() + (float) Math.sin(a) * d;
            float s = 0.7F + GlDraw.noise(i, 5.0F) * 1.6F;
            int c = GlDraw.argb(calm > 0.5F ? CYAN : MAGENTA, 0.5F);
            buf.addVertex(pose, x - s, y - s, 0.0F).setColor(c);
            buf.addVertex(pose, x - s, y + s, 0.0F).setColor(c);
            buf.addVertex(pose, x + s, y + s, 0.0F).setColor(c);
            buf.addVertex(pose, x + s, y - s, 0.0F).setColor(c);
        }

        end(buf);
    }

    // ------------------------------------------------------------------
    // The coils. Colour is phase, size is fixed, the dial inside is how
    // far the coil has drifted.
    // ------------------------------------------------------------------

    private void drawCoils(GuiGraphics g, int mx, int my) {
        Matrix4f pose = g.pose().last().pose();
        float size = coilSize();

        BufferBuilder buf = begin();

        // The ring itself.
        GlDraw.ring(buf, pose, cx(), cy(), ringRadius(), 0.8F, 0.0F,
                (float) (Math.PI * 2.0), GlDraw.argb(DIM, 0.40F));

        for (int i = 0; i < PlasmaRing.CELLS; i++) {
            float[] p = coilPos(i);
            int phase = PlasmaRing.phase(state.state(), i);
            int color = PHASE_COLOR[phase];

            // A flickering coil is a drifting coil. Out of phase it flashes.
            float flicker = phase == 0 ? 1.0F : 0.7F + 0.3F * GlDraw.noise(i, (float) Math.floor(seconds * 14.0F));

            // Housing: a glow and an outline in the phase colour.
            GlDraw.disc(buf, pose, p[0], p[1], size * 1.5F, GlDraw.argb(color, 0.20F * flicker), GlDraw.argb(color, 0.0F));
            GlDraw.ring(buf, pose, p[0], p[1], size, 1.6F, 0.0F, (float) (Math.PI * 2.0),
                    GlDraw.argb(color, 0.9F * flicker));

            // The dial. Four marks on the housing, the lit one is this coil's phase.
            for (int k = 0; k < PlasmaRing.PHASES; k++) {
                // Four marks at 90 degree steps, with phase 0 at the top.
                float a = (float) Math.toRadians(-90 + 90 * k);
                float x = p[0] + (float) Math.cos(a) * size * 0.55F;
                float y = p[1] + (float) Math.sin(a) * size * 0.55F;
                float s = k == phase ? 3.2F : 1.4F;
                int c = GlDraw.argb(k == phase ? WHITE : color, k == phase ? 1.0F : 0.45F);
                buf.addVertex(pose, x - s, y - s, 0.0F).setColor(c);
                buf.addVertex(pose, x - s, y + s, 0.0F).setColor(c);
                buf.addVertex(pose, x + s, y + s, 0.0F).setColor(c);
                buf.addVertex(pose, x + s, y - s, 0.0F).setColor(c);
            }

            // Clicking a coil tunes it, once the intro is nearly over.
            int cell = i;
            // Coils take clicks from one second before the intro ends. The clicks themselves still
            // only skip until the timer is up.
            if (seconds > INTRO_SECONDS - 1) {
                hits.add(new Hit((int) (p[0] - size), (int) (p[1] - size), (int) (size * 2), (int) (size * 2),
                        () -> PacketDistributor.sendToServer(
                                new C2SPlasmaRingPacket(state.pos(), C2SPlasmaRingPacket.TUNE, cell))));
            }
        }

        end(buf);

        for (int i = 0; i < PlasmaRing.CELLS; i++) {
            float[] p = coilPos(i);
            g.drawCenteredString(font, Integer.toString(i + 1), (int) p[0], (int) (p[1] + size + 5), GlDraw.argb(DIM, 0.9F));
        }
    }

    private void drawIntro(GuiGraphics g) {
        // Flush what is queued so the black overlay covers everything drawn before it.
        g.flush();
        // Fully black through the intro, then clearing over 0.7 s, the same window in which this
        // is still called.
        float black = seconds < INTRO_SECONDS ? 1.0F
                : 1.0F - Mth.clamp((seconds - INTRO_SECONDS) / 0.7F, 0.0F, 1.0F);
        g.fill(0, 0, width, height, GlDraw.argb(0x000000, black));
        net.talmetro.wiki.ui.Cinematic.vignette(g, width, height, 0.6F * (1.0F - black));
        net.talmetro.wiki.ui.Cinematic.titleCard(g, font, width, height, seconds - 0.3F, INTRO_SECONDS - 0.9F,
                "CONTAINMENT", "Hold the plasma. Every coil in phase.", MAGENTA, CYAN);
        g.drawCenteredString(font, "click to skip", width / 2, height - Math.max(12, (int) (height * 0.03F)),
                GlDraw.argb(0x887799, 0.5F * Mth.clamp(1.0F - seconds / INTRO_SECONDS, 0.0F, 1.0F)));
    }

    /** Panel width as a quarter of the screen, clamped. */
    private int panelW() {
        // A quarter of the width within 150 to 210: 800 wide gives 200, 480 wide gives 150.
        return Mth.clamp((int) (width * 0.25F), 150, 210);
    }

    /**
     * Fade a panel to nothing at its inner edge. Painted in strips that step in
     * alpha.
     */
    private void fadePanel(GuiGraphics g, int x, int w, boolean leftEdge, float ui) {
        int strip = 3;
        for (int i = 0; i < w; i += strip) {
            // Fall off as a power curve so the panel stays solid for most of
            // its width and only becomes see-through at the inner edge.
            float t = i / (float) w;
            // About 0.82 at the outer edge, 0.31 halfway, near 0 at the inner edge, all scaled by
            // the panel fade.
            float a = 0.82F * (float) Math.pow(1.0F - t, 1.4F) * ui;
            // On the right panel the strips are mirrored so the fade still runs toward the screen
            // centre.
            int sx = leftEdge ? x + i : x + w - i - strip;
            g.fill(sx, 0, sx + strip, height, GlDraw.argb(0x06030C, a));
        }
    }

    // -------------------- Tuning controls --------------------

    /** A clickable button. A disabled one is greyed out and takes no clicks. */
    private void button(GuiGraphics g, int x, int y, int w, int h, String label,
                        int mx, int my, boolean enabled, Runnable action) {
        boolean over = enabled && mx >= x && mx < x + w && my >= y && my < y + h;
        g.fill(x, y, x + w, y + h, over ? GlDraw.argb(MAGENTA, 0.35F) : GlDraw.argb(0x0C0612, 0.85F));
        g.renderOutline(x, y, w, h, enabled ? GlDraw.argb(MAGENTA, 0.85F) : 0xFF2A2036);
        g.drawCenteredString(font, label, x + w / 2, y + (h - 8) / 2, enabled ? TEXT : 0xFF2A2036);
        if (enabled) {
            // Only enabled buttons register a hit, so a disabled one cannot be clicked.
            hits.add(new Hit(x, y, w, h, action));
        }
    }

    // -------------------- Side panels --------------------

    private int bar() {
        return (int) (height * 0.06F);
    }

    private void drawLeft(GuiGraphics g, float ui) {
        int pw = panelW();
        fadePanel(g, 0, pw, true, ui);
        int x = 14;
        int y = bar() + 14;
        g.drawString(font, "CONTAINMENT RING", x, y, GlDraw.argb(MAGENTA, ui), false);
        y += 18;

        g.drawString(font, "Shield", x, y, GlDraw.argb(DIM, ui), false);
        y += 11;
        String shield = shieldUp() ? state.shieldHealth() + " HP" : state.shieldKey() == Shield.ShieldTypes.DECAYED.key ? "decayed" : "down";
        g.drawString(font, shield, x, y, GlDraw.argb(shieldUp() ? CYAN : 0xFF6A6A, ui), false);
        y += 11;
        if (!shieldUp() && state.cooldownTicks() > 0) {
            // Round ticks up to whole seconds: 21 ticks show as 2 s.
            g.drawString(font, "cooling " + ((state.cooldownTicks() + 19) / 20) + "s", x, y, GlDraw.argb(HOT, ui), false);
        }
        y += 18;

        g.drawString(font, "Coils out of phase", x, y, GlDraw.argb(DIM, ui), false);
        y += 11;
        g.drawString(font, PlasmaRing.drifting(state.state()) + " of 6", x, y, GlDraw.argb(TEXT, ui), false);
        y += 18;

        g.drawString(font, "Tunings", x, y, GlDraw.argb(DIM, ui), false);
        y += 11;
        g.drawString(font, state.moves() + "  (par " + state.par() + ")", x, y, GlDraw.argb(TEXT, ui), false);
        y += 18;

        g.drawString(font, "Locks so far", x, y, GlDraw.argb(DIM, ui), false);
        y += 11;
        g.drawString(font, Integer.toString(state.solves()), x, y, GlDraw.argb(TEXT, ui), false);
        y += 18;

        g.drawString(font, "Forge network", x, y, GlDraw.argb(DIM, ui), false);
        y += 11;
        g.drawString(font, state.linked() ? "linked" : "not linked", x, y,
                GlDraw.argb(state.linked() ? CYAN : 0xFF6A6A, ui), false);
    }

    private void drawRight(GuiGraphics g, int mx, int my, float ui) {
        int pw = panelW();
        fadePanel(g, width - pw, pw, false, ui);
        int x = width - pw + 12;
        int w = pw - 26;
        int y = bar() + 14;

        g.drawString(font, "HOW IT WORKS", x, y, GlDraw.argb(MAGENTA, ui), false);
        y += 14;
        String help = "Each coil sits at a phase from 1 to 4. The plasma is held when every coil is at phase 1. "
                + "Tuning a coil moves it one phase on and drags both neighbours one phase back. "
                + "A lock raises the shield. The shield only wears down while the furnace is working.";
        for (FormattedCharSequence line : font.split(Component.literal(help), w)) {
            g.drawString(font, line, x, y, GlDraw.argb(0xB89CD0, ui), false);
            y += 10;
        }
    }

    private void drawFooter(GuiGraphics g, float ui) {
        if (!message.isEmpty()) {
            g.drawCenteredString(font, message, width / 2, height - bar() - 30, messageColor);
        }
        if (!state.linked()) {
            g.drawCenteredString(font, "Not bound to the Phoenix Forge. The furnace runs fine without it.",
                    width / 2, height - bar() - 18, GlDraw.argb(0xFF6A6A, ui));
        }
        button(g, width - panelW() + 12, height - bar() - 24, 56, 15, "Leave", -1, -1, true, this::onClose);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // F9 brings up the frame-time readout over the ring.
        if (key == UiProfiler.TOGGLE_KEY) {
            prof.toggle();
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Buttons are hit-tested in the stage's own coordinates.
        mx /= fitK;
        my /= fitK;
        // Order matters: the intro toggle gets first claim, then any click during the intro only
        // skips it and is consumed, and only after that are buttons and coils tested.
        if (button == 0 && net.talmetro.wiki.ui.CinematicPrefs.click(mx, my)) return true;
        if (seconds < INTRO_SECONDS) {
            seconds = INTRO_SECONDS;
            return true;
        }
        if (button == 0) {
            // Iterate a copy so an action that touches the hit list cannot disturb this loop. The
            // first hit that contains the point wins and consumes the click.
            for (Hit h : new ArrayList<>(hits)) {
                if (h.contains(mx, my)) {
                    h.action().run();
                    return true;
                }
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public void removed() {
        net.talmetro.wiki.ui.CinematicPrefs.hide();
        super.removed();
    }

    private BufferBuilder begin() {
        return GlDraw.begin(true);
    }

    private void end(BufferBuilder buf) {
        GlDraw.end(buf, prof);
    }
}
