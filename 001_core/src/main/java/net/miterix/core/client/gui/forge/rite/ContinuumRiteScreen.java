/*
 * Draws and drives the client side of a two-stage rite whose layout and counters come from the
 * inherited `data` array. Stage one places four satellites with `ContinuumRite.position` from
 * per-satellite values in `data[2..9]` at a clock `time`. It shows when their worst circular gap
 * is within `TOLERANCE`, and locking sends that rounded time. Stage two places six relays on a
 * fixed hexagon; picking two relays either sends a `PROBE` or toggles a marked link. Each probe
 * answer arrives later through `onData` and is cached in `probed`, and submitting flattens the
 * marked links into one `SUBMIT`. `onData` decides when the local tables and clock are thrown
 * away, and the mouse and key handlers move the clock only in stage one.
 */
package net.miterix.core.client.gui.forge.rite;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.miterix.core.client.gui.forge.CineScreen;
import net.miterix.core.client.worldfx.WorldFXShaders;
import net.miterix.core.rebirth.Capstone;
import net.miterix.core.rebirth.rite.ContinuumRite;
import net.miterix.core.rebirth.rite.S2CRitePacket;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.lwjgl.glfw.GLFW;

/** Two stages. Stage one: scrub a clock until four satellites line up, then lock the window.
 *  Stage two: six relays sit on a hidden ring; probe pair distances, mark the six links and
 *  submit them. */
@OnlyIn(Dist.CLIENT)
public class ContinuumRiteScreen extends RiteScreen {

    private static final int SPACE = 0x7FA8FF;

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F"};

    private int stage = 1;
    /**
     * Clock position in the same units as `ContinuumRite.position`. Every input path clamps it to
     * 0..239, and it is rounded before it is used for positions, spread or locking.
     */
    private float time;
    /**
     * Set by a click on the clock's hit area and cleared by any mouse release; while set, drags
     * move the clock.
     */
    private boolean scrubbing;

    /** Stage two: the relay armed for probing/linking, or -1. */
    private int selected = -1;
    /**
     * False means picks send probes; true means picks toggle entries in `claimed`.
     */
    private boolean linkMode;
    /** key(a, b) to hop count. */
    private final Map<Integer, Integer> probed = new HashMap<>();
    /**
     * Pair keys from `key`, never more than `RELAYS` entries (enforced in `pick`). The set's
     * iteration order decides the order in which pairs are sent by `submit`.
     */
    private final Set<Integer> claimed = new HashSet<>();

    public ContinuumRiteScreen(S2CRitePacket p) {
        super(Capstone.CONTINUUM, p, "rite_continuum");
        // Taking the stage from the packet lets the screen open directly on stage two.
        this.stage = data[0];
    }

    @Override protected int accent() { return SPACE; }
    @Override protected int accent2() { return 0xFFD8A0; }
    @Override protected int bgTop() { return 0x01020A; }
    @Override protected int bgBottom() { return 0x050A20; }
    @Override protected String introTitle() { return "LAUNCH WINDOW"; }
    @Override protected String introSub() { return "Four satellites. Six relays. One chance to go up."; }

    @Override
    protected String rules() {
        // The rules text follows the current stage, so it changes as soon as `onData` switches
        // stages.
        return stage == 1
                ? "Four satellites circle on rings at different rates. A launch needs all four to cross "
                        + "together. Scrub the clock (drag the bar, scroll, or use the arrow keys) until "
                        + "they line up, then lock the window."
                : "Six relays are tied into a hidden ring. Probe a pair to learn how many hops apart "
                        + "they are on it: 1 means they are linked. Probes are few. Mark the six links in "
                        + "Link mode, then submit them. Only a few submissions are allowed.";
    }

    @Override
    protected void stats(GuiGraphics g, int x, int y, float ui) {
        if (stage == 1) {
            stat(g, "Clock", Math.round(time) + " / 240", 0xFFEBD0, x, y, ui);
            // Uses the same rounding as the lock button, so "(open)" appears exactly when locking
            // is enabled.
            int spread = spread(Math.round(time));
            stat(g, "Satellites apart", spread + (spread <= ContinuumRite.TOLERANCE ? "  (open)" : ""),
                    spread <= ContinuumRite.TOLERANCE ? 0x9CF0FF : 0xFFEBD0, x, y + 24, ui);
        } else {
            // A counter is drawn in the warning colour at two or fewer probes and at one or fewer
            // submissions.
            int probes = data[10];
            int submits = data[11];
            stat(g, "Probes left", Integer.toString(probes), probes > 2 ? 0xFFEBD0 : 0xFF8A70, x, y, ui);
            stat(g, "Submissions left", Integer.toString(submits), submits > 1 ? 0xFFEBD0 : 0xFF8A70, x, y + 24, ui);
            stat(g, "Links marked", claimed.size() + " of 6", 0xFFEBD0, x, y + 48, ui);
        }
    }

    /** A new stage or status 2 resets the probe table and the marked links. */
    @Override
    protected void onData(S2CRitePacket p) {
        int newStage = data[0];
        // A failure resets the local tables even within the same stage, because marked links and
        // cached probes may no longer match the server's puzzle.
        if (newStage != stage || p.status() == S2CRitePacket.FAILED) {
            stage = newStage;
            selected = -1;
            probed.clear();
            claimed.clear();
            // The clock is only rewound when the stage ends up as one; stage two has no use for
            // it.
            if (stage == 1) time = 0;
        }
        // A three-value extra is read as relay a, relay b and hop count. It is stored after the
        // reset above, so a result carried by a failure packet is still kept.
        if (p.extra().length == 3) probed.put(key(p.extra()[0], p.extra()[1]), p.extra()[2]);
    }

    /**
     * Order-independent pair key, so (a, b) and (b, a) share one entry. Relay indices are below 8,
     * so `k / 8` and `k % 8` decode it; for example (4, 1) gives 1*8+4 = 12, which decodes to 1
     * and 4.
     */
    private static int key(int a, int b) {
        return Math.min(a, b) * 8 + Math.max(a, b);
    }

    /** Worst pairwise gap at time t, in slots of a 240-slot ring. */
    private int spread(int t) {
        // For every pair, `d` is the straight difference in slots and `PERIOD - d` is the way
        // round the other side; the smaller counts. For example, with a period of 240, slots 10
        // and 230 give d = 220, so the gap is 20.
        int worst = 0;
        for (int i = 0; i < ContinuumRite.SATELLITES; i++) {
            for (int j = i + 1; j < ContinuumRite.SATELLITES; j++) {
                int a = ContinuumRite.position(data[2 + i], data[6 + i], t);
                int b = ContinuumRite.position(data[2 + j], data[6 + j], t);
                int d = Math.abs(a - b);
                worst = Math.max(worst, Math.min(d, ContinuumRite.PERIOD - d));
            }
        }
        return worst;
    }

    // ---------------------------------------------------------------- background

    /** One shader quad drawn directly, either fullscreen or centred on (px, py). */
    private void shaderQuad(float px, float py, float half, java.util.function.Consumer<ShaderInstance> setup, boolean full) {
        ShaderInstance sh = WorldFXShaders.REBIRTH_GALAXY;
        // With no shader loaded, nothing is drawn and no render state is touched.
        if (sh == null) return;
        RenderSystem.backupProjectionMatrix();
        // An identity projection makes the quad's -1..1 vertices map straight to clip space.
        RenderSystem.setProjectionMatrix(new Matrix4f(), com.mojang.blaze3d.vertex.VertexSorting.ORTHOGRAPHIC_Z);
        // Push one scope and go absolute in it: the screen spans -1..1, so a half-size of h
        // covers 2h GUI px.
        Matrix4fStack mv = com.mojang.blaze3d.systems.RenderSystem.getModelViewStack();
        mv.pushMatrix();
        mv.identity();
        if (!full) {
            // Converts GUI pixels to clip space with y flipped; the screen centre (width/2,
            // height/2) lands on (0, 0).
            mv.translate(px / width * 2 - 1, 1 - py / height * 2, 0);
            mv.scale(2 * half / width, 2 * half / height, 1);
        }
        com.mojang.blaze3d.systems.RenderSystem.applyModelViewMatrix();
        // The finally block pops the pushed model-view scope and restores the projection even if
        // the uniform setup or the draw throws.
        try {
            RenderSystem.disableDepthTest();
            RenderSystem.disableCull();
            RenderSystem.enableBlend();
            RenderSystem.setShader(() -> sh);
            setup.accept(sh);
            com.mojang.blaze3d.vertex.BufferBuilder buf = Tesselator.getInstance()
                    .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION);
            buf.addVertex(-1, -1, 0);
            buf.addVertex(-1, 1, 0);
            buf.addVertex(1, 1, 0);
            buf.addVertex(1, -1, 0);
            BufferUploader.drawWithShader(buf.buildOrThrow());
        } finally {
            mv.popMatrix();
            com.mojang.blaze3d.systems.RenderSystem.applyModelViewMatrix();
            RenderSystem.restoreProjectionMatrix();
            RenderSystem.defaultBlendFunc();
            RenderSystem.enableCull();
        }
    }

    /** The space background, measured on its own by the profiler. */
    private void drawSpace() {
        long t0 = prof.start();
        float aspect = (float) width / height;
        // Full-screen mode ignores the position and half-size arguments.
        shaderQuad(0, 0, 0, sh -> {
            sh.safeGetUniform("Mode").set(1f);
            sh.safeGetUniform("Aspect").set(aspect);
            sh.safeGetUniform("Yaw").set(seconds * 0.025f);
            sh.safeGetUniform("Time").set(seconds * 30f);
            sh.safeGetUniform("Octaves").set(4f);
            sh.safeGetUniform("UseBake").set(0f);
            // The base colours shift between stages, which is how the background signals the stage
            // change.
            sh.safeGetUniform("PrimaryColor").set(stage == 1 ? 0.2f : 0.45f, 0.15f, stage == 1 ? 0.6f : 0.5f);
            sh.safeGetUniform("SecondaryColor").set(0.08f, 0.28f, stage == 1 ? 0.7f : 0.55f);
        }, true);
        // Two foreground galaxies over the background.
        float sz = Math.min(width, height) * 0.2f;
        galaxy(width * 0.86f, height * 0.20f, sz, 0.31f, seconds * 0.010f);
        galaxy(width * 0.30f, height * 0.82f, sz * 0.8f, 0.77f, 1.2f + seconds * 0.008f);
        prof.end("space", t0);
    }

    /** A foreground galaxy in its own quad (HUD coordinates, top-left origin). Mode 0. */
    private void galaxy(float x, float y, float half, float seed, float rot) {
        shaderQuad(x, y, half, sh -> {
            sh.safeGetUniform("Mode").set(0f);
            sh.safeGetUniform("Seed").set(seed);
            sh.safeGetUniform("Cells").set(0f);
            sh.safeGetUniform("Detail").set(3f);
            sh.safeGetUniform("Tilt").set(0.5f);
            sh.safeGetUniform("Rot").set(rot);
            sh.safeGetUniform("Intensity").set(0.7f);
            sh.safeGetUniform("CoreColor").set(1f, 0.84f, 0.6f);
            sh.safeGetUniform("ArmColor").set(0.6f, 0.78f, 1f);
        }, false);
    }

    @Override
    protected void drawScene(GuiGraphics g, int mx, int my) {
        drawSpace();
        if (stage == 1) drawWindow(g, mx, my);
        else drawRelays(g, mx, my);
    }

    /**
     * Scene radius is the smaller of 40% of the width left of the panel and 36% of the height.
     * With width 1000, panel 300 and height 600 it is min(280, 216) = 216.
     */
    private float cr() {
        return Math.min((width - panelW()) * 0.40f, height * 0.36f);
    }

    // ---------------------------------------------------------------- stage one: orbits

    private void drawWindow(GuiGraphics g, int mx, int my) {
        Matrix4f pose = g.pose().last().pose();
        // The orbit centre sits 4% of the height above the screen centre, leaving room for the
        // clock below.
        float cx = cx(), cy = cy() - height * 0.04f, rmax = cr();
        int t = Math.round(time);
        boolean open = spread(t) <= ContinuumRite.TOLERANCE;

        // Shapes are batched between `begin` and `end`; the clock below uses a second batch.
        BufferBuilder buf = begin();
        // Earth at the focus.
        float er = rmax * 0.17f;
        disc(buf, pose, cx, cy, er * 2.2f, argb(0x4080FF, 0.12f), argb(0x4080FF, 0));
        disc(buf, pose, cx, cy, er, argb(0x7FB0FF, 0.9f), argb(0x1030A0, 0.6f));

        float[] sx = new float[ContinuumRite.SATELLITES], sy = new float[ContinuumRite.SATELLITES];
        for (int i = 0; i < ContinuumRite.SATELLITES; i++) {
            // Ring radii step outward by 0.2·rmax per satellite, from 0.38·rmax for the first to
            // 0.98·rmax for the fourth.
            float r = rmax * (0.38f + 0.20f * i);
            ring(buf, pose, cx, cy, r, 0.6f, 0, Mth.TWO_PI, argb(SPACE, 0.3f));
            // Slot 0 points up.
            float ang = ContinuumRite.position(data[2 + i], data[6 + i], t)
                    / 240f * Mth.TWO_PI - Mth.HALF_PI;
            sx[i] = cx + (float) Math.cos(ang) * r;
            sy[i] = cy + (float) Math.sin(ang) * r;
        }
        for (int i = 0; i < ContinuumRite.SATELLITES; i++) {
            // All satellites turn gold together when the window is open.
            int c = open ? 0xFFE8A0 : 0xBFD8FF;
            disc(buf, pose, sx[i], sy[i], 16f, argb(c, 0.4f), argb(c, 0));
            quad(buf, pose, sx[i], sy[i], 3.6f, argb(0xFFFFFF, 1f));
            float r = rmax * (0.38f + 0.20f * i);
            float ang = (float) Math.atan2(sy[i] - cy, sx[i] - cx);
            // `Math.signum(1)` is 1, so the 0.5-radian arc starts 0.5 rad before the satellite's
            // own angle.
            ring(buf, pose, cx, cy, r, 1.4f, ang - 0.5f * Math.signum(1), 0.5f, argb(c, 0.4f));
        }
        if (open) {
            // Launch beam and glow once the window is open.
            float ang = (float) Math.atan2(sy[0] - cy, sx[0] - cx);
            float bx = cx + (float) Math.cos(ang) * rmax * 1.8f, by = cy + (float) Math.sin(ang) * rmax * 1.8f;
            line(buf, pose, cx, cy, bx, by, 2f, 7f, argb(0xFFE8A0, 0.5f), argb(0xFFE8A0, 0));
            disc(buf, pose, cx, cy, er * 2.8f, argb(0xFFE8A0, 0.18f), argb(0xFFE8A0, 0));
        }
        end(buf);

        // The clock.
        float bw = Math.min((width - panelW()) * 0.7f, 520f), x0 = cx - bw / 2f, by = height * 0.8f;
        // 240 clock units over 24 intervals puts a tick every 10 units, and every sixth tick
        // (every 60 units) is taller.
        buf = begin();
        line(buf, pose, x0, by, x0 + bw, by, 1.2f, argb(SPACE, 0.5f));
        for (int i = 0; i <= 24; i++) {
            float tx = x0 + bw * i / 24f;
            line(buf, pose, tx, by - (i % 6 == 0 ? 6 : 3), tx, by, 0.5f, argb(SPACE, 0.5f));
        }
        // The knob uses the unrounded time, so it moves smoothly between whole steps.
        float kx = x0 + bw * time / 240f;
        disc(buf, pose, kx, by, 12f, argb(open ? 0xFFE8A0 : SPACE, 0.5f), argb(SPACE, 0));
        quad(buf, pose, kx, by, 4f, argb(0xFFFFFF, 1f));
        end(buf);

        // The hit area is padded 8 px on each side and 14 px above and below the line; a click
        // jumps the clock to that mouse position and starts scrubbing.
        hits.add(new CineScreen.Hit((int) x0 - 8, (int) by - 14, (int) bw + 16, 28, () -> {
            scrubbing = true;
            setTimeFromMouse(mx, x0, bw);
        }));
        // Enabled only while the window is open and `bound` is false; it sends the rounded time
        // that `spread` checked.
        button(g, (int) (cx - 55), (int) by + 16, 110, 18, "LOCK WINDOW", mx, my,
                open && !bound, uiAlpha(), () -> send(ContinuumRite.LOCK, Math.round(time)));
    }

    private void setTimeFromMouse(double mx, float x0, float bw) {
        // Maps x0..x0+bw to 0..240, capped at 239. With bw = 480, a mouse 120 px right of x0 gives
        // 60.
        time = Mth.clamp((float) ((mx - x0) / bw) * 240f, 0, 239f);
    }

    // ---------------------------------------------------------------- stage two: the ring

    private float[] relay(int i) {
        // Relay i sits at -90 + 60·i degrees, so relay 0 (A) is at the top and the rest go
        // clockwise on screen. The ring is squashed to 90% vertically and raised by 2% of the
        // height.
        double a = Math.toRadians(-90 + 60 * i);
        float r = cr() * 0.82f;
        return new float[]{cx() + (float) Math.cos(a) * r, cy() - height * 0.02f + (float) Math.sin(a) * r * 0.9f};
    }

    private void drawRelays(GuiGraphics g, int mx, int my) {
        Matrix4f pose = g.pose().last().pose();
        BufferBuilder buf = begin();
        // Probed pairs, coloured by hop count.
        for (var e : probed.entrySet()) {
            // Decodes the pair key back into its lower and higher relay index.
            int a = e.getKey() / 8, b = e.getKey() % 8;
            float[] p = relay(a), q = relay(b);
            int hops = e.getValue();
            // Hop count 1 is gold and thicker, 2 is blue, and anything larger is violet.
            int c = hops == 1 ? 0xFFE8A0 : hops == 2 ? 0x59A8FF : 0x9A7CFF;
            line(buf, pose, p[0], p[1], q[0], q[1], hops == 1 ? 1.6f : 0.8f, argb(c, hops == 1 ? 0.9f : 0.5f));
        }
        // The player's marked links, drawn over the probes.
        for (int k : claimed) {
            float[] p = relay(k / 8), q = relay(k % 8);
            line(buf, pose, p[0], p[1], q[0], q[1], 3f, argb(0xFFFFFF, 0.25f));
            line(buf, pose, p[0], p[1], q[0], q[1], 1.2f, argb(0xFFFFFF, 0.95f));
        }
        float size = Math.min(width, height) * 0.032f;
        for (int i = 0; i < ContinuumRite.RELAYS; i++) {
            float[] p = relay(i);
            boolean sel = i == selected;
            int c = sel ? 0xFFE8A0 : 0xBFD8FF;
            // Twinkle factor between 0.6 and 1.0, phase-shifted per relay so they do not pulse in
            // step.
            float tw = 0.8f + 0.2f * (float) Math.sin(seconds * 2.4f + i * 1.7f);
            disc(buf, pose, p[0], p[1], size * 2.2f * tw, argb(c, sel ? 0.4f : 0.22f), argb(c, 0));
            line(buf, pose, p[0] - size * 1.6f, p[1], p[0] + size * 1.6f, p[1], 1.2f, 0.2f, argb(c, 0.9f), argb(c, 0.9f));
            line(buf, pose, p[0], p[1] - size * 1.6f, p[0], p[1] + size * 1.6f, 1.2f, 0.2f, argb(c, 0.9f), argb(c, 0.9f));
            quad(buf, pose, p[0], p[1], size * 0.4f, argb(0xFFFFFF, 1f));
            if (sel) ring(buf, pose, p[0], p[1], size * 1.8f, 0.8f, seconds, Mth.PI * 1.5f, argb(0xFFE8A0, 0.9f));
            // Relays are only clickable while `bound` is false.
            if (!bound) {
                // The loop index is copied because the lambda needs an effectively final value.
                int node = i;
                hits.add(new CineScreen.Hit((int) (p[0] - size * 1.6f), (int) (p[1] - size * 1.6f), (int) (size * 3.2f), (int) (size * 3.2f),
                        () -> pick(node)));
            }
        }
        end(buf);

        for (int i = 0; i < ContinuumRite.RELAYS; i++) {
            float[] p = relay(i);
            g.drawCenteredString(font, LETTERS[i], (int) p[0], (int) (p[1] + size * 2f), argb(0xDDE8FF, 0.95f));
        }
        // Probe distances at each pair's midpoint.
        for (var e : probed.entrySet()) {
            float[] p = relay(e.getKey() / 8), q = relay(e.getKey() % 8);
            g.drawCenteredString(font, Integer.toString(e.getValue()), (int) ((p[0] + q[0]) / 2), (int) ((p[1] + q[1]) / 2) - 4, argb(0xFFFFFF, 0.9f));
        }

        float ui = uiAlpha();
        int bx = (int) (cx() - 150), by = (int) (height * 0.8f) + 6;
        // Switching modes drops any half-made selection so it cannot carry over into the other
        // mode.
        button(g, bx, by, 88, 18, linkMode ? "Mode: LINK" : "Mode: PROBE", mx, my, !bound, ui, () -> {
            linkMode = !linkMode;
            selected = -1;
        });
        button(g, bx + 94, by, 88, 18, "Clear links", mx, my, !claimed.isEmpty() && !bound, ui, claimed::clear);
        // Disabled until six links are marked.
        button(g, bx + 188, by, 110, 18, "SUBMIT RING", mx, my, claimed.size() == ContinuumRite.RELAYS && !bound, ui, this::submit);
    }

    /**
     * First click arms a relay, clicking it again disarms it, and clicking a different relay
     * consumes the pair and disarms. In link mode the pair is toggled in `claimed`; in probe mode
     * a probe is sent and its answer comes back through `onData`.
     */
    private void pick(int node) {
        if (selected < 0) {
            selected = node;
            return;
        }
        if (selected == node) {
            selected = -1;
            return;
        }
        int a = selected;
        selected = -1;
        if (linkMode) {
            int k = key(a, node);
            // `remove` succeeding means the link was marked and is now unmarked. Otherwise it is
            // added only while fewer than six are marked, so a seventh link is ignored.
            if (!claimed.remove(k) && claimed.size() < ContinuumRite.RELAYS) claimed.add(k);
            play(SoundEvents.UI_BUTTON_CLICK.value(), 1.2f, 0.5f);
        } else if (!probed.containsKey(key(a, node))) {
            // Re-probing a pair learns nothing.
            send(ContinuumRite.PROBE, a, node);
        }
    }

    private void submit() {
        // Twelve slots hold six pairs as lower index then higher index, in the set's iteration
        // order. The submit button only fires with exactly six links marked.
        int[] args = new int[12];
        int i = 0;
        for (int k : claimed) {
            args[i++] = k / 8;
            args[i++] = k % 8;
        }
        send(ContinuumRite.SUBMIT, args);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        if (scrubbing && stage == 1) {
            // Recomputes the clock's width and left edge with the same formula as `drawWindow`;
            // the two must stay in step or scrubbing will drift from the drawn bar.
            float bw = Math.min((width - panelW()) * 0.7f, 520f);
            setTimeFromMouse(vx(mx), cx() - bw / 2f, bw);
            return true;
        }
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Cleared on every release, whichever button, so a drag never continues after letting go.
        scrubbing = false;
        return super.mouseReleased(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        if (stage == 1) {
            // One clock unit per scroll step in either direction, regardless of how far the wheel
            // moved.
            time = Mth.clamp(time + (float) Math.signum(sy), 0, 239f);
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        if (stage == 1 && (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_RIGHT)) {
            // Arrow keys step the clock by one unit, clamped to the same 0..239 range.
            time = Mth.clamp(time + (key == GLFW.GLFW_KEY_RIGHT ? 1f : -1f), 0, 239f);
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }
}
