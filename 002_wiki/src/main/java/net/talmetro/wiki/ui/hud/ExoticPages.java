/*
 * Builds the two hatch pages as CanvasPainter lambdas that poll their int suppliers on every
 * frame. Each factory first turns stored and capacity into a fill-level supplier passed through
 * Heroes.eased, and the animated hero and the page's gauges both read that same supplier. A frame
 * draws the background, a title with a direction badge, the hero, readout panels, a gauge and
 * wrapped status text, in that order. All positions come from the widget size w and h on each
 * frame.
 */
package net.talmetro.wiki.ui.hud;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * Canvas pages for the exotic hatches: a source hatch page built around an animated orb, and a
 * thread hatch page built around an animated loom. Both read the hatch only through the
 * {@link java.util.function.IntSupplier} bindings they are given.
 */
public final class ExoticPages {

    private ExoticPages() {}

    /**
     * Draws a square 2r+1 pixels wide, so r = 0 plots a single pixel and r = 2 a 5x5 block.
     */
    private static void dot(final GuiGraphics g, final float x, final float y, final int r, final int color) {
        g.fill(Math.round(x) - r, Math.round(y) - r, Math.round(x) + r + 1, Math.round(y) + r + 1, color);
    }

    /**
     * Right-aligned 8 px from the edge and 12 px tall, with text inset 5 px. For example, text 30
     * px wide gives bw = 40, so the badge spans from w-48 to w-8.
     */
    private static void badge(final GuiGraphics g, final Font font, final int w, final String text, final int color) {
        final int bw = font.width(text) + 10;
        g.fill(w - 8 - bw, 6, w - 8, 18, GuiDraw.withAlpha(color, 48));
        GuiDraw.drawBorder(g, w - 8 - bw, 6, bw, 12, color, 1);
        g.drawString(font, text, w - 8 - bw + 5, 8, color, false);
    }

    /**
     * Translates before scaling, so the text grows from (x, y). Popping the pose keeps the scale
     * from reaching later draws.
     */
    private static void big(final GuiGraphics g, final Font font, final String text, final int x, final int y,
            final float scale, final int color) {
        g.pose().pushPose();
        g.pose().translate(x, y, 0);
        g.pose().scale(scale, scale, 1);
        g.drawString(font, text, 0, 0, color, false);
        g.pose().popPose();
    }

    /**
     * Uses Locale.ROOT so grouping is the same for every user locale: 1234567 becomes "1,234,567".
     */
    private static String num(final long v) {
        return String.format(Locale.ROOT, "%,d", v);
    }

    /** Source hatch page: orb, fill tube, readouts and a flow strip; {@code input} sets the flow direction. */
    public static CanvasPainter sourceHatch(final String title, final boolean input, final IntSupplier stored,
            final IntSupplier capacity, final IntSupplier rate, final IntSupplier flow, final int radius,
            final int accent, final Supplier<String> status) {
        // Capacity is floored at 1 so a zero capacity gives a level of 0 instead of dividing by
        // zero.
        final Supplier<Float> level = Heroes.eased(
                () -> (float) stored.getAsInt() / Math.max(1, capacity.getAsInt()));
        // The input flag becomes the orb's inward flag, which reverses the ring sweep and makes
        // the motes shrink toward the centre.
        final Heroes.Hero orb = ExoticHeroes.sourceOrb(level, input, accent);
        return (g, w, h, mx, my) -> {
            final Font font = Minecraft.getInstance().font;
            final float t = Heroes.now();
            g.fillGradient(0, 0, w, h, 0xFF0A050F, 0xFF050208);     // deep violet-black background
            for (int gx = 16; gx < w; gx += 16) g.fill(gx, 0, gx + 1, h, 0x0AFFFFFF);   // sparse faint grid
            for (int gy = 16; gy < h; gy += 16) g.fill(0, gy, w, gy + 1, 0x0AFFFFFF);
            // Drifting noise haze in 4px cells, blended over the grid.
            RenderSystem.enableBlend();
            // Blending must be on because every haze cell carries a partial alpha.
            RenderSystem.defaultBlendFunc();
            // The offsets step once per 50 ms and once per 70 ms and are masked to 0..255. The
            // haze therefore drifts diagonally at two rates and wraps.
            final long ms = System.currentTimeMillis();
            final int ox = (int) ((ms / 50) & 0xFF);
            final int oy = (int) ((ms / 70) & 0xFF);
            for (int py = 0; py < h; py += 4) {
                for (int px = 0; px < w; px += 4) {
                    final int nx = (px + ox) & 0xFF;                // noise wraps every 256px
                    final int ny = (py + oy) & 0xFF;
                    // Since + binds tighter than ^, this is (nx*734287 + ny*912271) XOR (nx*31 +
                    // ny*17), masked to 0..255.
                    final int v = (nx * 734287 + ny * 912271 ^ nx * 31 + ny * 17) & 0xFF;
                    // Alpha is v*35/255, so at most 35; for example, v = 255 gives alpha 35 and v
                    // = 100 gives 13.
                    g.fill(px, py, px + 4, py + 4, ((v * 35 / 255) << 24) | 0x8F00FF);  // ambient haze only
                }
            }
            RenderSystem.disableBlend();
            GuiDraw.drawBorder(g, 0, 0, w, h, GuiDraw.withAlpha(accent, 170), 1);
            g.drawString(font, title.toUpperCase(Locale.ROOT), 8, 9, accent, false);
            badge(g, font, w, input ? "INPUT" : "OUTPUT", input ? 0xFFB08CFF : 0xFF00E5CC);
            g.fill(8, 22, w - 8, 23, GuiDraw.withAlpha(accent, 96));
            // For w = 300 and h = 260, min(144, 130) gives a 130 px orb, which leaves 130 px of
            // height below it.
            int orbSize = Math.min(w / 2 - 6, h - 130);             // square orb, room reserved under it
            orb.draw(g, 8, 28, orbSize, orbSize, t);
            // Fill gauge beside the orb, driven by the same eased level as the orb.
            final int tubeX = 8 + orbSize + 8;
            final int tubeY = 32;
            // The tube starts 4 px below the orb's top and is 8 px shorter.
            final int tubeH = orbSize - 8;
            g.fill(tubeX, tubeY, tubeX + 8, tubeY + tubeH, 0x55000000);
            GuiDraw.drawBorder(g, tubeX, tubeY, 8, tubeH, GuiDraw.withAlpha(accent, 144), 1);
            // Filled from the bottom up: a tubeH of 122 at level 0.5 gives 61 px. The bar stops
            // one row above the bottom so the border row stays visible.
            final int filled = (int) (tubeH * Mth.clamp(level.get(), 0, 1));
            g.fill(tubeX + 1, tubeY + tubeH - filled, tubeX + 7, tubeY + tubeH - 1,
                    GuiDraw.withAlpha(accent, 192));
            for (int i = 0; i <= 10; i++) {                         // tick marks, every fifth one long
                // Tick i sits i/10 of the height up from the bottom. Ticks 0, 5 and 10 reach 15 px
                // out, and the rest reach 12 px.
                final int ty = tubeY + tubeH - Math.round(tubeH * i / 10f);
                g.fill(tubeX + 9, ty, tubeX + (i % 5 == 0 ? 15 : 12), ty + 1, GuiDraw.withAlpha(accent, 144));
            }
            // Readouts: four rows of label, value, note and bar.
            final int colX = tubeX + 22;
            final int colW = w - 8 - colX;
            final int cur = stored.getAsInt();
            final int max = capacity.getAsInt();
            final int r = rate.getAsInt();
            final int fl = flow.getAsInt();
            final String[] labels = {"SOURCE", "RATE", "FLOW", "REACH"};
            final String[] values = {num(cur), num(r) + " /t", num(fl), radius + " blocks"};
            final String[] subs = {"of " + num(max), "most it moves", "lately", "jar search"};
            final int[] colors = {0xFFB08CFF, 0xFF00E5CC, 0xFF33FF88, 0xFFFFC44D};
            // The SOURCE bar shows cur/max and the FLOW bar shows fl/(r*20), clamped; RATE and
            // REACH stay full. For example, r = 50 and fl = 250 gives 250/1000 = 0.25, and r = 0
            // divides by 1.
            final float[] fills = {(float) cur / Math.max(1, max), 1,
                    Mth.clamp((float) fl / Math.max(1, r * 20), 0, 1), 1};
            int vy = 30;
            for (int i = 0; i < 4; i++) {
                g.drawString(font, labels[i], colX, vy, 0xFF3A5E6A, false);
                // The value is cut to colW/1.4 unscaled pixels so that it fits colW after the 1.4x
                // scale. For example, colW = 140 allows 100 px.
                big(g, font, font.plainSubstrByWidth(values[i], (int) (colW / 1.4f)), colX, vy + 10, 1.4f, colors[i]);
                g.drawString(font, font.plainSubstrByWidth(subs[i], colW), colX, vy + 24, 0xFF6A9BAA, false);
                g.fill(colX, vy + 35, colX + colW, vy + 37, 0x55000000);
                g.fill(colX, vy + 35, colX + Math.round(colW * fills[i]), vy + 37, GuiDraw.withAlpha(colors[i], 224));
                // With rows 44 px apart from y = 30, the rows start at 30, 74, 118 and 162, and
                // each bar sits at vy+35..37.
                vy += 44;
            }
            // Chevrons streaming across the full width, fading toward the edges.
            final int fy = Math.max(28 + orbSize + 14, 214);
            // Counts as flowing when a flow is reported or, without one, when an input hatch is
            // not yet full or an output hatch holds something.
            final boolean flowing = fl > 0 || (input ? cur < max : cur > 0);
            final int spacing = 14;
            // The shift cycles through 0..14 at 22 px per unit of t, so each chevron moves one
            // slot before the pattern repeats.
            final float shift = (t * 22) % spacing;
            for (int cx = -spacing; cx < w + spacing; cx += spacing) {
                // Input chevrons move left and point left, while output chevrons move right and
                // point right. The extra spacing for input keeps the leftmost slot starting at
                // -shift.
                final float px = cx + (input ? -shift : shift) + (input ? spacing : 0);
                // The clamped x is normalised to 0..1, and sin of it fades chevrons to zero at
                // both edges. Alphas of 4 or less are skipped.
                final float edge = Math.min(Math.max(0, px), w - 1) / (w - 1);
                final float fade = (float) Math.sin(edge * Math.PI);    // 0 at the edges, full in the middle
                final int a = (int) ((flowing ? 176 : 48) * fade);
                if (a > 4) chevron(g, Math.round(px), fy, 4, !input, GuiDraw.withAlpha(accent, a));
            }
            int ty = fy + 12;
            // Status wraps to w-16 at 10 px per line, and the fixed footer follows with a 2 px
            // gap.
            for (final FormattedCharSequence line : font.split(Component.literal(status.get()), w - 16)) {
                g.drawString(font, line, 8, ty, 0xFF6A9BAA, false);
                ty += 10;
            }
            for (final FormattedCharSequence line : font.split(
                    Component.literal("Source pipes and relays can feed it too."), w - 16)) {
                g.drawString(font, line, 8, ty + 2, 0xFF3A5E6A, false);
                ty += 10;
            }
        };
    }

    /** One chevron arrowhead at ({@code x},{@code y}), pointing the flow direction. */
    private static void chevron(final GuiGraphics g, final int x, final int y, final int size,
            final boolean right, final int color) {
        // Both lines run from the back corners, size px above and below, to a tip on the centre
        // line.
        final int tip = right ? x + size : x;
        final int back = right ? x : x + size;
        GuiDraw.drawLine(g, back, y - size, tip, y, color);
        GuiDraw.drawLine(g, back, y + size, tip, y, color);
    }

    /** Thread hatch page: loom, three readout panels and a bead gauge; {@code output} sets the drift direction. */
    public static CanvasPainter threadHatch(final String title, final boolean output, final IntSupplier stored,
            final IntSupplier capacity, final IntSupplier rate, final int accent, final int star,
            final Supplier<String> status) {
        final Supplier<Float> level = Heroes.eased(
                () -> (float) stored.getAsInt() / Math.max(1, capacity.getAsInt()));
        // The loom's inward flag is the inverse of output, so input pages run their waves and
        // sparks backward.
        final Heroes.Hero loom = ExoticHeroes.threadLoom(level, !output, accent, star);
        return (g, w, h, mx, my) -> {
            final Font font = Minecraft.getInstance().font;
            final float t = Heroes.now();
            g.fillGradient(0, 0, w, h, 0xFF050818, 0xFF010208);     // indigo-black background
            for (int i = 0; i < 46; i++) {                          // drifting starfield, wrapped horizontally
                final float speed = 2f + (i % 5) * 2.5f;
                // Each star moves speed*t px from a spread base position. The speeds are 2, 4.5,
                // 7, 9.5 and 12 px by i mod 5.
                float sx = ((i * 61 % 211) / 211f * w + t * speed * (output ? 1 : -1)) % w;
                // Java's % keeps the sign, so leftward drift on input pages gives negative values
                // that are wrapped back by adding w.
                if (sx < 0) sx += w;
                final float sy = (i * 37 % 173) / 173f * h;
                final float twinkle = 0.4f + 0.6f * (0.5f + 0.5f * (float) Math.sin(t * 1.3f + i));
                // Every seventh star is drawn 3x3 instead of as a single pixel.
                dot(g, sx, sy, i % 7 == 0 ? 1 : 0, GuiDraw.withAlpha(star, (int) (128 * twinkle)));
            }
            GuiDraw.drawBorder(g, 0, 0, w, h, GuiDraw.withAlpha(accent, 144), 1);
            g.drawString(font, title.toUpperCase(Locale.ROOT), 8, 9, star, false);
            badge(g, font, w, output ? "OUTPUT" : "INPUT", output ? 0xFF00E5CC : 0xFFB08CFF);
            g.fill(8, 22, w - 8, 23, GuiDraw.withAlpha(star, 80));
            // Capped at 120 px, and otherwise half the height minus 20.
            final int loomH = Math.min(120, h / 2 - 20);
            // The clip keeps wave amplitude from spilling past the frame. The border is drawn
            // after the clip is released so it sits on top.
            GuiDraw.enableScissor(g, 8, 28, w - 8, 28 + loomH);     // clip the loom to its frame
            loom.draw(g, 8, 28, w - 16, loomH, t);
            g.disableScissor();
            GuiDraw.drawBorder(g, 8, 28, w - 16, loomH, GuiDraw.withAlpha(star, 96), 1);
            final int sy = 28 + loomH + 8;
            // Three panels share w-16 with two 4 px gaps: w = 300 gives (276)/3 = 92 px each.
            final int pw = (w - 16 - 8) / 3;
            final int cur = stored.getAsInt();
            final int max = capacity.getAsInt();
            final int[] px = {8, 8 + pw + 4, 8 + 2 * (pw + 4)};
            final String[] labels = {"RATE", "THREAD", "DIRECTION"};
            final String[] values = {num(rate.getAsInt()) + " /t", num(cur), output ? "OUT" : "IN"};
            final String[] subs = {"most it moves", "of " + num(max),
                    output ? "holds what is spun" : "feeds the machine"};
            final int[] colors = {0xFF00E5CC, star, 0xFFB08CFF};
            int subLines = 1;
            // Finds the most wrapped lines any subtitle needs at pw-10, with a minimum of one. Two
            // lines give boxH = 56 for every panel.
            for (final String sub : subs) subLines = Math.max(subLines, font.split(Component.literal(sub), pw - 10).size());
            final int boxH = 36 + subLines * 10;                    // every panel as tall as the wrappiest
            for (int i = 0; i < 3; i++) {
                g.fill(px[i], sy, px[i] + pw, sy + boxH, GuiDraw.withAlpha(0xFF000000, 112));
                GuiDraw.drawBorder(g, px[i], sy, pw, boxH, GuiDraw.withAlpha(colors[i], 128), 1);
                g.fill(px[i], sy, px[i] + pw, sy + 2, colors[i]);
                g.drawString(font, labels[i], px[i] + 5, sy + 6, 0xFF3A5E6A, false);
                big(g, font, font.plainSubstrByWidth(values[i], (int) ((pw - 10) / 1.3f)),
                        px[i] + 5, sy + 17, 1.3f, colors[i]);
                // Subtitles start 34 px down, under the scaled value that begins at 17.
                int ly = sy + 34;
                for (final FormattedCharSequence line : font.split(Component.literal(subs[i]), pw - 10)) {
                    g.drawString(font, line, px[i] + 5, ly, 0xFF6A9BAA, false);
                    ly += 10;
                }
            }
            // Bead rail gauge: beads light up with the fill level, the next bead pulses.
            final int beads = 24;
            final int by = sy + boxH + 14;
            // A level of 0.3 gives 7.2: beads 0 to 6 are lit, bead 7 pulses and the rest stay dim.
            // At exactly 24 no bead pulses, because fillBeads is not below beads.
            final float fillBeads = level.get() * beads;
            // Integer slot width, with beads centred in their slots starting at x = 12. The
            // remainder of w-24 is left empty on the right.
            final int step = (w - 24) / beads;
            for (int i = 0; i < beads; i++) {
                final float bx = 12 + i * step + step / 2f;
                final boolean lit = i < Math.floor(fillBeads);
                final boolean edge = i == (int) Math.floor(fillBeads) && fillBeads < beads;
                final float pulse = edge ? 0.5f + 0.5f * (float) Math.sin(t * 5) : 1;
                final int c = lit ? GuiDraw.withAlpha(accent, 224)
                        : edge ? GuiDraw.withAlpha(accent, (int) (64 + 128 * pulse))
                        : GuiDraw.withAlpha(accent, 40);
                dot(g, bx, by, 2, c);
                // Lit beads get a 1 px white core over their 5x5 body.
                if (lit) dot(g, bx, by, 0, GuiDraw.withAlpha(0xFFFFFFFF, 192));     // bright bead core
            }
            // The status text starts 12 px below the bead rail and wraps like the source page's
            // status.
            int ty = by + 12;
            for (final FormattedCharSequence line : font.split(Component.literal(status.get()), w - 16)) {
                g.drawString(font, line, 8, ty, 0xFF6A9BAA, false);
                ty += 10;
            }
        };
    }

}
