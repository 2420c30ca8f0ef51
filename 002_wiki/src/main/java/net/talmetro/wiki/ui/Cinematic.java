package net.talmetro.wiki.ui;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * A small toolkit for the cinematic polish: on-screen title cards, big display type, and
 * transforms (push-ins, letterbox, vignette). Text is drawn through {@link GuiGraphics}'s
 * matrix stack — translate / scale / draw.
 *
 * Everything is stateless apart from the matrix calls it makes; the caller keeps the timers and
 * asks "what does the intro look like at time t".
 */
public final class Cinematic {

    private Cinematic() {}

    /**
     * A vh/vmin-style UI scale: the smaller of width/{@code 480} and height/{@code 270}, clamped.
     * Multiply px-designed type and layout sizes by this so they fill the frame at any GUI scale.
     */
    public static float scaleFor(int width, int height) {
        // The clamp keeps text from going below 0.55x on small windows or above 1.5x on large
        // ones.
        return Mth.clamp(Math.min(width / ScreenFit.STAGE_W, height / ScreenFit.STAGE_H), 0.55f, 1.5f);
    }

    /**
     * Safe-fit: the largest scale {@code <= desired} that keeps {@code text} within {@code maxWidth}
     * at the {@code font}'s natural size, but never below half size.
     */
    public static float fit(Font font, String text, float desired, float maxWidth) {
        // The width is floored at 1 so empty text cannot divide by zero. Example: width 200,
        // maxWidth 100, desired 2 gives 0.5. Width 400 also gives 0.5, so the text still
        // overflows.
        int w = Math.max(1, font.width(text));
        return Math.max(0.5f, Math.min(desired, maxWidth / w));
    }

    /**
     * A single size-fitted line of text centered on {@code cx} at top {@code y},
     * matching the cinematic title style: a drop-shadow plus faint chromatic edges behind a
     * crisp core. {@code scale} is an upper bound — the line shrinks to fit {@code maxWidth}.
     */
    public static void line(GuiGraphics g, Font font, String text, float cx, float y, float scale,
            int core, float alpha, int leftA, int rightA, float maxWidth) {
        // This returns before pushPose, so an early exit never leaves the pose stack unbalanced.
        if (text.isEmpty() || alpha <= 0f) return;
        float s = fit(font, text, scale, maxWidth);
        g.pose().pushPose();
        g.pose().translate(cx, y, 0f);
        g.pose().scale(s, s, 1f);
        // Half width in unscaled font units. The translate comes first, so centring still holds
        // after scaling.
        int x = -font.width(text) / 2;
        // Draw order matters: shadow, then both colour fringes, then the core on top.
        g.drawString(font, text, x + 2, 2, GlDraw.argb(0x000000, alpha * 0.9f), false);
        g.drawString(font, text, x - 1, 0, GlDraw.argb(leftA, alpha * 0.32f), false);
        g.drawString(font, text, x + 1, 0, GlDraw.argb(rightA, alpha * 0.32f), false);
        g.drawString(font, text, x, 0, GlDraw.argb(core, alpha), false);
        g.pose().popPose();
    }

    /**
     * The full cinematic title card: drifting motes, a soft light band, a tracked display wordmark
     * that blooms in letter-by-letter with a glint sweeping across it, an accent rule, then a
     * subtitle beneath. {@code t} and {@code length} are time in seconds. Drawn on a 480x270-class
     * design stage scaled up to fill the frame.
     */
    public static void titleCard(GuiGraphics g, Font font, int width, int height,
            float t, float length, String title, String subtitle, int accent, int accent2) {
        // The clamp is wider than scaleFor. The stage is the screen divided by k, so scaling by k
        // fills the frame. Example: k 2 on a 960-wide screen gives a 480-wide stage.
        float k = Mth.clamp(Math.min(width / ScreenFit.STAGE_W, height / ScreenFit.STAGE_H), 0.3f, 2.4f);
        float stageW = width / k;
        float stageH = height / k;
        g.pose().pushPose();
        g.pose().scale(k, k, 1f);
        stage(g, font, Math.round(stageW), Math.round(stageH), t, length, title, subtitle, accent, accent2);
        g.pose().popPose();
    }

    /** The title card laid out on a design-pixel stage of {@code sw x sh}. */
    private static void stage(GuiGraphics g, Font font, int sw, int sh,
            float t, float length, String title, String subtitle, int accent, int accent2) {
        int width = sw;
        int height = sh;
        // Time envelope: a quick fade in and a fade out at the end. Everything keys off this.
        float in = Mth.clamp(t / 0.6f, 0f, 1f);
        // Example: length 5, t 4.6 gives out 0.5.
        float out = Mth.clamp((length - t) / 0.8f, 0f, 1f);
        float alpha = in * out;
        // Nothing is drawn before t > 0 or once t >= length.
        if (alpha <= 0f) return;

        float ui = scaleFor(width, height);
        float cx = width / 2f;
        // The whole stack eases up a touch over the card's length.
        float baseY = height * 0.42f - 5f * GlDraw.ease(Mth.clamp(t / Math.max(1f, length), 0f, 1f));

        // Motes: soft particles drifting upward and twinkling.
        int motes = 34;
        for (int i = 0; i < motes; i++) {
            float mx = GlDraw.noise(i, 3f) * width;
            // The modulo wraps each mote back to the bottom, so it loops over 1.1x the height
            // starting from 1.05x.
            float my = height * 1.05f
                    - ((GlDraw.noise(i, 5f) * 10f + 4f) * t + GlDraw.noise(i, 7f) * height)
                            % (height * 1.1f);
            float tw = 0.5f + 0.5f * (float) Math.sin(t * 1.3f + i * 1.7f);
            float ma = alpha * 0.4f * tw * GlDraw.noise(i, 9f);
            int mc = (i % 3 == 0 ? accent2 : 0xFFFFFF);
            // Every fifth mote is 2 px; the rest are 1 px.
            int px = 1 + (i % 5 == 0 ? 1 : 0);
            g.fill((int) mx, (int) my, (int) mx + px, (int) my + px, GlDraw.argb(mc, ma));
        }

        // Light band below the title: widens in from 0.2s to 1.6s, brightest at its centre row.
        float bloom = GlDraw.ease(Mth.clamp((t - 0.2f) / 1.4f, 0f, 1f));
        int beamHalf = (int) (width * 0.46f * bloom);
        int beamY = (int) (baseY + font.lineHeight * 1.5f);
        for (int row = -3; row <= 3; row++) {
            // Centre row is 1; outer rows are about 0.17, never fully clear.
            float f = 1f - Math.abs(row) / 3.6f;
            g.fill((int) cx - beamHalf, beamY + row, (int) cx + beamHalf, beamY + row + 1,
                    GlDraw.argb(accent, 0.10f * f * alpha * (0.6f + 0.4f * (float) Math.sin(t * 2f))));
        }

        // Wordmark: one size-fitted, tracked span with a shadow and chromatic edges. Letters fade in
        // on a stagger; a letter that has not started yet is skipped but still advances x.
        float tracking = (1f - GlDraw.ease(Mth.clamp(t / 2.2f, 0f, 1f))) * 0.7f;
        // The first fit ignores tracking. The second fit below adds tracking gaps and caps the
        // line at 90% of the stage width.
        float scale = fit(font, title, 3.2f * ui, width * 0.62f);
        float splashW = 0;
        for (int i = 0; i < title.length(); i++) {
            String ch = String.valueOf(title.charAt(i));
            // Per-character widths are summed so the total matches the letter-by-letter drawing
            // below.
            splashW += font.width(ch);
        }
        // Tracking eases from 0.7 to 0 over 2.2 s, so the gap shrinks from 6.3 to 0 px.
        float g0 = tracking * 9f;
        // Math.max(0, ...) keeps an empty title from adding a negative gap.
        float titleW = (splashW + g0 * Math.max(0, title.length() - 1)) * scale;
        float fit0 = titleW > width * 0.9f ? (width * 0.9f) / titleW : 1f;
        scale *= fit0;
        titleW *= fit0;
        float x = cx - titleW / 2f;
        g.pose().pushPose();
        g.pose().translate(0, baseY, 0);
        g.pose().scale(1f, 1f, 1f);
        for (int i = 0; i < title.length(); i++) {
            String ch = String.valueOf(title.charAt(i));
            // Letter i starts at i * 0.045 s and takes 0.5 s to reach full alpha. Example: i = 9
            // starts at 0.405 s.
            float stagger = i * 0.045f;
            float lt = Mth.clamp((t - stagger) / 0.5f, 0f, 1f);
            // Skipped letters still advance x, so later letters keep their final positions.
            if (lt <= 0f) { x += (font.width(ch) + g0) * scale; continue; }
            g.pose().pushPose();
            g.pose().translate(x, 0, 0);
            g.pose().scale(scale, scale, 1f);
            float a = alpha * lt;
            g.drawString(font, ch, 2, 2, GlDraw.argb(0x000000, a * 0.9f), false);
            g.drawString(font, ch, -1, 0, GlDraw.argb(accent, a * 0.35f), false);
            g.drawString(font, ch, 1, 0, GlDraw.argb(accent2, a * 0.35f), false);
            g.drawString(font, ch, 0, 0, GlDraw.argb(0xFFFFFF, a), false);
            g.pose().popPose();
            x += (font.width(ch) + g0) * scale;
        }
        g.pose().popPose();

        // Glint: a soft white band of stacked strips that moves once across the wordmark,
        // starting at 0.5s and fading slightly as it goes.
        float sweep = (t - 0.5f) / 1.4f;
        if (sweep > 0f && sweep < 1f) {
            // The band starts 40 px left of the title and ends 40 px right of it. Nine 4 px strips
            // make it 36 px wide.
            float gx = cx - titleW / 2f - 40f + (titleW + 80f) * sweep;
            float th = font.lineHeight * scale;
            for (int i = 0; i < 9; i++) {
                // Centre strip is 1; end strips are about 0.11.
                float f = 1f - Math.abs(i - 4) / 4.5f;
                g.fill((int) gx + i * 4, (int) baseY - 2, (int) gx + i * 4 + 4, (int) baseY + (int) th + 2,
                        GlDraw.argb(0xFFFFFF, 0.12f * f * alpha * (1f - sweep * 0.4f)));
            }
        }

        // Accent rule: a hairline under the type that draws outward from the centre.
        float rule = GlDraw.ease(Mth.clamp((t - 0.9f) / 1.1f, 0f, 1f));
        // The rule never grows past half the stage width.
        int halfRule = (int) (Math.min(titleW, width * 0.5f) / 2f * rule);
        int ruleY = (int) (baseY + font.lineHeight * scale + 10f * ui);
        if (halfRule > 0) {
            g.fill((int) cx - halfRule, ruleY, (int) cx + halfRule, ruleY + 1,
                    GlDraw.argb(accent, 0.8f * alpha));
            // A shorter second line, a third as long, sits in accent2 just below.
            g.fill((int) cx - halfRule / 3, ruleY + 1, (int) cx + halfRule / 3, ruleY + 2,
                    GlDraw.argb(accent2, 0.4f * alpha));
        }

        // Subtitle: wrapped, centred lines that fade in under the rule.
        float subA = Mth.clamp((t - 1.5f) / 0.8f, 0f, 1f) * out;
        if (subA > 0f && subtitle != null && !subtitle.isEmpty()) {
            float subScale = Math.max(0.8f, ui);
            // Divided by subScale because split measures in unscaled font units.
            int maxw = (int) ((width * 0.7f) / subScale);
            List<FormattedCharSequence> subLines =
                    font.split(Component.literal(subtitle), maxw);
            float subY = ruleY + 12f * ui;
            for (FormattedCharSequence line : subLines) {
                g.pose().pushPose();
                g.pose().translate(cx, subY, 0);
                g.pose().scale(subScale, subScale, 1f);
                int lw = font.width(line);
                g.drawString(font, line, -lw / 2 + 1, 1, GlDraw.argb(0x000000, subA * 0.8f), false);
                g.drawString(font, line, -lw / 2, 0, GlDraw.argb(0xD8CCBB, subA), false);
                g.pose().popPose();
                subY += (font.lineHeight + 2) * subScale;
            }
        }
    }

    /** Soft inward vignette: dark gradient bands along all four edges, deeper at the top and bottom. */
    public static void vignette(GuiGraphics g, int width, int height, float strength) {
        if (strength <= 0f) return;
        int dark = 0x000000;
        int topBand = (int) (height * 0.28f);
        int sideBand = (int) (width * 0.20f);
        int edge = GlDraw.argb(dark, 0.7f * strength);
        int clear = 0;
        // top and bottom bands
        g.fillGradient(0, 0, width, topBand, edge, clear);
        g.fillGradient(0, height - topBand, width, height, clear, edge);
        // left and right bands
        for (int i = 0; i < sideBand; i++) {
            int c = GlDraw.argb(dark, 0.7f * strength * (1f - i / (float) sideBand));
            g.fill(i, 0, i + 1, height, c);
            g.fill(width - 1 - i, 0, width - i, height, c);
        }
    }

    /** Ease-out push-in scale (1.07 -> 1.0) over the length of a shot. */
    public static float pushIn(float t, float length) {
        // Math.max guards zero length. Example: t 0 gives 1.07.
        return 1f + 0.07f * (1f - GlDraw.ease(Mth.clamp(t / Math.max(0.1f, length), 0f, 1f)));
    }

    /** Letterbox band fraction of height: slides in, holds, then eases back to {@code normal}. */
    public static float letterbox(float t, float length, float normal) {
        float in = GlDraw.ease(Mth.clamp(t / 1.2f, 0f, 1f));
        // The out phase runs from length - 1.6 to length - 0.2. On shots under 2.8 s it overlaps
        // the in phase, and the band never reaches full width.
        float out = GlDraw.ease(Mth.clamp((t - (length - 1.6f)) / 1.4f, 0f, 1f));
        float wide = 0.13f;
        return normal + (wide - normal) * in * (1f - out);
    }
}
