/*
 * Base for full-screen cinematic menus. Each frame it scales the whole stage by the ScreenFit
 * factor and advances a shared `seconds` clock by the measured frame time. It then draws, in
 * order, a background gradient, the subclass scene, edge shading and letterbox bars, the subclass
 * UI, the preferences toggle, a flash and the intro overlay. Subclasses supply colours, intro
 * timing and text, and the drawScene and drawUi hooks. The button helper records Hit rectangles
 * during the UI pass, and mouseClicked tests the next click against them. Clicking during the
 * intro jumps the clock to its end.
 */
package net.miterix.core.client.gui.forge;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.talmetro.wiki.ui.Cinematic;
import net.talmetro.wiki.ui.CinematicPrefs;
import net.talmetro.wiki.ui.GlDraw;
import net.talmetro.wiki.ui.ScreenFit;
import net.talmetro.wiki.ui.UiProfiler;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public abstract class CineScreen extends Screen {

    /**
     * A clickable rectangle in stage (fit-scaled) coordinates; bounds are half-open, so a point
     * exactly on the right or bottom edge is outside.
     */
    public record Hit(int x, int y, int w, int h, Runnable action) {
        boolean contains(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /**
     * Seconds since the first rendered frame, advanced by dt each frame; any value below
     * introSeconds() means the intro is still playing.
     */
    protected float seconds;
    /**
     * Seconds since the previous frame, capped at 0.1; it starts at roughly one 60 fps frame.
     */
    protected float dt = 0.016F;
    /**
     * Shake strength, decaying by 1.5 per second; at 1.0 the scene jitters up to 4.5 px sideways
     * and 3 px vertically.
     */
    protected float shake;
    /**
     * Flash opacity, decaying by 1.1 per second and clamped to 1 when drawn, so a value of 2 stays
     * fully opaque for about 0.9 s.
     */
    protected float flash;
    protected int flashColor = 0xFFF4DC;
    protected String message = "";
    protected int messageColor = 0xFFFFEBD0;
    /**
     * Click targets added by button during the latest UI pass; cleared at the start of every
     * frame.
     */
    protected final List<Hit> hits = new ArrayList<>();
    protected final Random rng = new Random();
    protected final UiProfiler prof;
    /**
     * Negative until the first frame, which then uses the default dt.
     */
    private long lastNanos = -1L;
    /**
     * Makes the intro preference be read only once, on the first frame.
     */
    private boolean introChecked;
    protected static final float FADE_UP = 0.7F;

    protected CineScreen(String title, String profilerName) {
        super(Component.literal(title));
        this.prof = new UiProfiler(profilerName);
    }

    protected abstract int accent();

    protected abstract int accent2();

    protected abstract int bgTop();

    protected abstract int bgBottom();

    protected abstract float introSeconds();

    protected abstract String introTitle();

    protected abstract String introSub();

    protected abstract void drawScene(GuiGraphics g, int mouseX, int mouseY);

    protected abstract void drawUi(GuiGraphics g, int mouseX, int mouseY, float ui);

    /**
     * UI fades in over 0.9 s after the intro; with a 5 s intro, seconds 5.45 gives 0.5 and
     * anything from 5.9 on gives 1.
     */
    protected float uiAlpha() {
        return Mth.clamp((seconds - introSeconds()) / 0.9F, 0.0F, 1.0F);
    }

    /**
     * Called after the UI and before the toggle, flash and intro overlays; draws nothing by
     * default.
     */
    protected void afterFrame(GuiGraphics g) {
    }

    @Override
    public void removed() {
        CinematicPrefs.hide();
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left empty, like renderBlurredBackground below, so the vanilla dimming and blur are skipped
     * and the gradient in renderStage is the only backdrop.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    protected void renderBlurredBackground(float partialTick) {
    }

    /**
     * Stage scale from the latest render; vx and vy divide by it, so a raw click at x 300 with fit
     * 1.5 lands at stage x 200.
     */
    protected float fit = 1.0F;

    protected double vx(double x) {
        return x / fit;
    }

    protected double vy(double y) {
        return y / fit;
    }

    @Override
    public void render(GuiGraphics g, int rawMouseX, int rawMouseY, float partialTick) {
        fit = ScreenFit.apply(this);
        g.pose().pushPose();
        g.pose().scale(fit, fit, 1.0F);
        renderStage(g, (int) (rawMouseX / fit), (int) (rawMouseY / fit), partialTick);
        g.pose().popPose();
    }

    private void renderStage(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        long now = System.nanoTime();
        // A long stall (say 2 s) advances the clock and the decays by only 0.1 s.
        dt = lastNanos < 0L ? 0.016F : Math.min(0.1F, (now - lastNanos) / 1.0E9F);
        lastNanos = now;
        // With intros turned off, the clock starts at the intro's end, so zoom, textless scene and
        // title card are skipped but the 0.7 s fade-out of the dark layer still runs.
        if (!introChecked) {
            introChecked = true;
            if (!CinematicPrefs.playIntro()) {
                seconds = introSeconds();
            }
        }
        seconds += dt;
        flash = Math.max(0.0F, flash - dt * 1.1F);
        shake = Math.max(0.0F, shake - dt * 1.5F);
        prof.frame(dt);
        long renderStart = prof.start();
        // Cleared before the UI draws, so only rectangles from this frame can be clicked.
        hits.clear();
        // Subclass colours are made opaque by OR-ing in a full alpha byte.
        g.fillGradient(0, 0, width, height,
                0xFF000000 | bgTop(), 0xFF000000 | bgBottom());

        // Shake and intro zoom live only inside this push, so edge shading, bars and UI drawn
        // after the pop stay steady.
        g.pose().pushPose();
        if (shake > 0.0F) {
            g.pose().translate(
                    (rng.nextFloat() - 0.5F) * 9.0F * shake,
                    (rng.nextFloat() - 0.5F) * 6.0F * shake,
                    0.0F);
        }
        long t = prof.start();
        if (seconds < introSeconds()) {
            float zoom = Cinematic.pushIn(seconds, introSeconds());
            // Zooms about the screen centre: move the origin to the centre, scale, then move it
            // back.
            g.pose().translate(width / 2.0F, height / 2.0F, 0.0F);
            g.pose().scale(zoom, zoom, 1.0F);
            g.pose().translate(-width / 2.0F, -height / 2.0F, 0.0F);
        }
        // During the intro the scene is drawn without any text.
        if (seconds < introSeconds()) {
            TextlessGraphics quiet = new TextlessGraphics(g);
            drawScene(quiet, mouseX, mouseY);
            // Pushes the wrapper's buffered shapes out before the pose is popped.
            quiet.flush();
        } else {
            drawScene(g, mouseX, mouseY);
        }
        prof.end("scene", t);
        g.pose().popPose();
        // Flushes buffered scene geometry so the gradients and bars drawn next cover it.
        g.flush();

        g.fillGradient(0, 0, width, (int) (height * 0.20F), 0xDD000000, 0x00000000);
        g.fillGradient(0, (int) (height * 0.78F), width, height, 0x00000000, 0xDD000000);

        int bars = bar();
        g.fill(0, 0, width, bars, 0xFF000000);
        g.fill(0, height - bars, width, height, 0xFF000000);

        // drawUi is skipped entirely while the UI alpha is zero, so no buttons register hits
        // during the intro.
        float ui = uiAlpha();
        if (ui > 0.0F) {
            t = prof.start();
            drawUi(g, mouseX, mouseY, ui);
            prof.end("ui", t);
        }
        afterFrame(g);
        // The toggle fades in over the first second, holds at 0.55 during the intro, then follows
        // the UI fade but never drops below 0.55.
        float toggleAlpha = Mth.clamp(seconds, 0.0F, 1.0F)
                * (seconds < introSeconds() ? 0.55F : Math.max(ui, 0.55F));
        CinematicPrefs.draw(g, font, width, bar() / 2 - 12, mouseX, mouseY, toggleAlpha);

        if (flash > 0.0F) {
            g.fill(0, 0, width, height, argb(flashColor, Math.min(1.0F, flash)));
        }
        // The overlay runs 0.7 s past the intro so its dark layer can fade out.
        if (seconds < introSeconds() + 0.7F) {
            drawIntro(g);
        }
        prof.end("render", renderStart);
        prof.draw(g, font);
        super.render(g, mouseX, mouseY, partialTick);
    }

    /**
     * Bar height in pixels: screen height times the fraction Cinematic.letterbox returns for the
     * clock, intro length and 0.06.
     */
    protected int bar() {
        return (int) (height * Cinematic.letterbox(seconds, introSeconds(), 0.06F));
    }

    /** Black fade, vignette and title card over the intro. */
    private void drawIntro(GuiGraphics g) {
        g.flush(); // keep the cards on top of the scene's buffered quads
        float total = introSeconds();
        // During the intro the black layer falls from 1.0 to 0.45 over the first 1.2 s and holds;
        // afterwards it drops from 0.45 to 0 over 0.7 s, e.g. 0.35 s past the end gives 0.225.
        float black = seconds < total
                ? 0.45F + 0.55F * (1.0F - Mth.clamp(seconds / 1.2F, 0.0F, 1.0F))
                : 0.45F * (1.0F - Mth.clamp((seconds - total) / 0.7F, 0.0F, 1.0F));
        g.fill(0, 0, width, height, argb(0x000000, black));
        g.flush();
        // Vignette strength rises as the black layer thins: at 0.45 black it is 0.33.
        Cinematic.vignette(g, width, height, 0.6F * (1.0F - black));
        if (seconds < total) {
            Cinematic.titleCard(g, font, width, height, seconds - 0.3F, total - 0.9F,
                    introTitle(), introSub(), accent(), accent2());
            // The skip hint fades linearly from half opacity to zero across the intro.
            g.drawCenteredString(font, "click to skip", width / 2, height
                    - Math.max(12, (int) (height * 0.03F)),
                    argb(0x887766, 0.5F * Mth.clamp(1.0F - seconds / total, 0.0F, 1.0F)));
        }
    }

    protected static int argb(int rgb, float alpha) {
        return GlDraw.argb(rgb, alpha);
    }

    protected static float ease(float t) {
        return GlDraw.ease(t);
    }

    protected static float noise(float a, float b) {
        return GlDraw.noise(a, b);
    }

    /** Soft glow text: a dark offset back-drop plus an accent halo. */
    protected void glowText(GuiGraphics g, String text, float cx, float y, float scale,
            int color, float alpha, int glow) {
        // Alpha at or below 0.01 draws nothing.
        if (alpha <= 0.01F) {
            return;
        }
        g.pose().pushPose();
        g.pose().translate(Math.round(cx), Math.round(y), 0.0F);
        g.pose().scale(scale, scale, 1.0F);
        // Offsets are in scaled units around the translated origin, so the text is centred on cx
        // at any scale.
        int x = -font.width(text) / 2;
        // Dark offset shadows first, then a four-way glow halo, then the face on top.
        g.drawString(font, text, x + 2, 2, argb(0x000000, alpha * 0.9F), false);
        g.drawString(font, text, x + 1, 1, argb(0x000000, alpha * 0.7F), false);
        g.drawString(font, text, x - 1, 0, argb(glow, alpha * 0.28F), false);
        g.drawString(font, text, x + 1, 0, argb(glow, alpha * 0.28F), false);
        g.drawString(font, text, x, -1, argb(glow, alpha * 0.28F), false);
        g.drawString(font, text, x, 1, argb(glow, alpha * 0.28F), false);
        g.drawString(font, text, x, 0, argb(color, alpha), false);
        g.pose().popPose();
    }

    protected void wrapped(GuiGraphics g, String text, int x, int y, int w, int color,
            float ui) {
        // Lines are 10 px apart; wrappedHeight splits the same way, so 3 wrapped lines draw over
        // exactly the 30 px it reports.
        for (FormattedCharSequence line : font.split(Component.literal(text), w)) {
            g.drawString(font, line, x, y, argb(color, ui), false);
            y += 10;
        }
    }

    protected int wrappedHeight(String text, int w) {
        return font.split(Component.literal(text), w).size() * 10;
    }

    protected void play(SoundEvent sound, float pitch, float volume) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, pitch, volume));
    }

    // ---------------------------------------------------------------------
    // Panel and text chrome for the UI layer.

    /** Width of the left/right caption panels, shared by scene and UI. */
    protected int panelW() {
        // Width 500 gives 150 (clamped up), 800 gives 192, 1000 gives 210 (clamped down).
        return Mth.clamp((int) (width * 0.24F), 150, 210);
    }

    /**
     * Draws a full-height side panel in thin strips, nearly opaque over its
     * inner 70% and fading to transparent over the outer 30%.
     */
    protected void fadePanel(GuiGraphics g, boolean left, float ui) {
        int w = panelW();
        final int strip = 3;
        for (int i = 0; i < w; i += strip) {
            float t = (float) i / w;
            // At t = 0.85 the outer fade is (1 - 0.5)^1.2, about 0.435, so alpha is about 0.42
            // times ui.
            float a = 0.96F * (t < 0.7F ? 1.0F : (float) Math.pow(1.0F - (t - 0.7F) / 0.3F, 1.2F)) * ui;
            // The right panel mirrors the left one, measuring i inward from the right edge.
            int sx = left ? i : width - i - strip;
            g.fill(sx, 0, sx + strip, height, argb(0x050304, a));
        }
    }

    /** Accent heading for a block of UI text, with a hairline underline. */
    protected void heading(GuiGraphics g, String text, int x, int y, float ui) {
        g.drawString(font, text, x, y, argb(accent(), ui), false);
        g.fill(x, y + 10, x + font.width(text), y + 11, argb(accent(), ui * 0.5F));
    }

    /** A small labelled stat: muted label over a bright value. */
    protected void stat(GuiGraphics g, String label, String value, int valueColor,
            int x, int y, float ui) {
        g.drawString(font, label, x, y, argb(0x8C7A68, ui), false);
        g.drawString(font, value, x, y + 10, argb(valueColor, ui), false);
    }

    protected void button(GuiGraphics g, int x, int y, int w, int h, String label, int mx,
            int my, boolean enabled, float ui, Runnable action) {
        // A disabled button never shows hover.
        boolean over = enabled && mx >= x && mx < x + w && my >= y && my < y + h;
        g.fill(x, y, x + w, y + h, over
                ? argb(accent(), 0.35F * ui)
                : argb(0x0C0806, 0.85F * ui));
        g.renderOutline(x, y, w, h, argb(accent(), (enabled ? 0.85F : 0.2F) * ui));
        g.drawCenteredString(font, label, x + w / 2, y + (h - 8) / 2,
                argb(enabled ? 0xFFEBD0 : 0x6A5A4A, ui));
        // Hits are registered only when the button is enabled and the UI is over 60% faded in, so
        // clicks early in the fade-in reach nothing.
        if (enabled && ui > 0.6F) {
            hits.add(new Hit(x, y, w, h, action));
        }
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        if (key == UiProfiler.TOGGLE_KEY) {
            prof.toggle();
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    @Override
    public boolean mouseClicked(double rawX, double rawY, int button) {
        double mx = vx(rawX);
        double my = vy(rawY);
        // The preference toggle is tested first, so it works during the intro; any other click
        // during the intro, with any button, only skips to its end.
        if (button == 0 && CinematicPrefs.click(mx, my)) {
            return true;
        }
        if (seconds < introSeconds()) {
            seconds = introSeconds();
            return true;
        }
        if (button == 0) {
            // Loops over a copy, so an action that changes hits cannot disturb the loop; the first
            // match in drawing order wins.
            for (Hit h : new ArrayList<>(hits)) {
                if (h.contains(mx, my)) {
                    h.action().run();
                    return true;
                }
            }
        }
        // Unhandled clicks go to Screen with the raw, unscaled coordinates.
        return super.mouseClicked(rawX, rawY, button);
    }

    // ---------------------------------------------------------------------
    // Vector primitives, delegated to GlDraw
    // ---------------------------------------------------------------------

    protected BufferBuilder begin() {
        return GlDraw.begin(true);
    }

    protected void end(BufferBuilder buf) {
        // The profiler is passed through, so buffer flushes can be measured.
        GlDraw.end(buf, prof);
    }

    protected void quad(BufferBuilder buf, Matrix4f pose, float x, float y, float s, int color) {
        GlDraw.quad(buf, pose, x, y, s, color);
    }

    protected void line(BufferBuilder buf, Matrix4f pose, float x0, float y0, float x1, float y1,
            float w0, float w1, int c0, int c1) {
        GlDraw.line(buf, pose, x0, y0, x1, y1, w0, w1, c0, c1);
    }

    protected void line(BufferBuilder buf, Matrix4f pose, float x0, float y0, float x1, float y1,
            float w, int c) {
        GlDraw.line(buf, pose, x0, y0, x1, y1, w, c);
    }

    protected void ring(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r,
            float thick, float start, float sweep, int color) {
        GlDraw.ring(buf, pose, cx, cy, r, thick, start, sweep, color);
    }

    protected void disc(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r,
            int inner, int outer) {
        GlDraw.disc(buf, pose, cx, cy, r, inner, outer);
    }

    protected void tri(BufferBuilder buf, Matrix4f pose, float x0, float y0, float x1, float y1,
            float x2, float y2, int c0, int c1, int c2) {
        GlDraw.tri(buf, pose, x0, y0, x1, y1, x2, y2, c0, c1, c2);
    }

    protected void polygon(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r,
            int sides, float rot, float thick, int color) {
        GlDraw.polygon(buf, pose, cx, cy, r, sides, rot, thick, color);
    }

    protected void polyFill(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r,
            int sides, float rot, int inner, int outer) {
        GlDraw.polyFill(buf, pose, cx, cy, r, sides, rot, inner, outer);
    }

    protected void rays(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r0,
            float r1, int count, float rot, float halfWidth, int color, float alpha) {
        GlDraw.rays(buf, pose, cx, cy, r0, r1, count, rot, halfWidth, color, alpha);
    }

    protected void ticks(BufferBuilder buf, Matrix4f pose, float cx, float cy, float r,
            int count, int major, float rot, float len, int color) {
        GlDraw.ticks(buf, pose, cx, cy, r, count, major, rot, len, color);
    }

    protected void bolt(BufferBuilder buf, Matrix4f pose, float x0, float y0, float x1, float y1,
            float jitter, long seed, int color, float alpha) {
        GlDraw.bolt(buf, pose, x0, y0, x1, y1, jitter, seed, color, alpha);
    }
}
