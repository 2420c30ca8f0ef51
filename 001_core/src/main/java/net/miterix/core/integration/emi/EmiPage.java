package net.miterix.core.integration.emi;

import dev.emi.emi.api.widget.WidgetHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Primitives for the EMI research page, drawn from flat fills and text.
 */
final class EmiPage {

    private EmiPage() {}

    /** Row height everything below the header snaps to. */
    static final int ROW_H = 11;

    /** How much a too-long string may shrink before ellipsis takes over. */
    static final float MIN_SCALE = 0.72f;

    static final int TEXT = 0xFFE4E8F4;
    static final int DIM = 0xFF8C96B0;
    static final int GOOD = 0xFF6CE08C;
    static final int BAD = 0xFFE08A8A;
    static final int WARM = 0xFFFFD866;

    /** Height of one wrapped text line. */
    static final int LINE_H = 10;

    record Line(Component text, int color) {
        static Line of(String text, int color) {
            return new Line(Component.literal(text), color);
        }
    }

    static int measure(java.util.List<Line> lines, int width) {
        Font font = Minecraft.getInstance().font;
        int h = 0;
        // Each line takes its wrapped part count times LINE_H plus 1; must match draw(). Example:
        // a line wrapping to 3 parts adds 31.
        for (Line line : lines) h += font.split(line.text, width).size() * LINE_H + 1;
        return h;
    }

    /**
     * Draws the same way measure() counts and returns the y below the last line.
     */
    static int draw(WidgetHolder widgets, java.util.List<Line> lines, int x, int y, int width) {
        Font font = Minecraft.getInstance().font;
        for (Line line : lines) {
            for (FormattedCharSequence part : font.split(line.text, width)) {
                widgets.addText(part, x, y, line.color, false);
                y += LINE_H;
            }
            y += 1;
        }
        return y;
    }

    /** A colour at an explicit alpha, for tinting a translucent base with the discipline accent. */
    static int withAlpha(int rgb, int alpha) {
        // alpha is shifted into the top byte, so it is expected in 0..255.
        return (alpha << 24) | (rgb & 0x00FFFFFF);
    }

    /** A flat fill in an explicit ARGB colour. */
    static void rect(WidgetHolder widgets, int x, int y, int w, int h, int argb) {
        widgets.addDrawable(x, y, w, h, (g, mx, my, delta) -> g.fill(0, 0, w, h, argb));
    }

    /**
     * The page frame: a dark panel tinted with the accent, an outline, and a discipline-coloured spine.
     */
    static void frame(WidgetHolder widgets, int w, int h, int accent) {
        widgets.addDrawable(0, 0, w, h, (g, mx, my, delta) -> {
            // Drawn past the widget bounds by 5 px left and 4 px on the other sides so the panel
            // surrounds the content. Opaque base first, then the translucent accent tint on top.
            g.fill(-5, -4, w + 4, h + 4, 0xFF10131C);
            g.fill(-5, -4, w + 4, h + 4, withAlpha(accent, 0x12));
            g.renderOutline(-5, -4, w + 9, h + 8, 0xFF30344A);
            // The spine is the 3 px strip from -5 to -2.
            g.fill(-5, -4, -2, h + 4, accent);
        });
    }

    /** Section label with a rule across the rest of the width. Returns the y just below it. */
    static int section(WidgetHolder widgets, String label, int x, int y, int w, int accent) {
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
        String text = label.toUpperCase(java.util.Locale.ROOT);
        widgets.addText(Component.literal(text).getVisualOrderText(), x, y, accent, false);
        int after = x + font.width(text) + 4;
        // Rule sits at mid-label height; clamped to zero width when the label fills the column.
        rect(widgets, after, y + 4, Math.max(0, x + w - after), 1, withAlpha(accent, 0x60));
        return y + ROW_H + 1;
    }

    /**
     * One line that never overruns its column: shrunk to fit, and ellipsised if it would have to go
     * below the minimum scale. A shrunk line gets its full text as tooltip if none is given.
     */
    static void row(WidgetHolder widgets, Component text, int x, int y, int maxW, int color,
                    java.util.List<Component> tip) {
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
        String plain = text.getString();
        int width = font.width(plain);
        java.util.List<Component> lines = tip == null ? java.util.List.of() : tip;

        if (width <= maxW) {
            widgets.addText(text.getVisualOrderText(), x, y, color, false);
        } else {
            // Example: maxW 100, width 125 gives 0.8 and fits. Width 200 would need 0.5, clamped
            // to 0.72; 144 > 100.5, so the text is cut to round(100 / 0.72) = 139 px minus the
            // ellipsis and drawn at 0.72.
            float scale = Math.max(MIN_SCALE, maxW / (float) width);
            net.minecraft.util.FormattedCharSequence shown = text.getVisualOrderText();
            // The 0.5 px slack absorbs float rounding.
            if (width * scale > maxW + 0.5f) {
                int room = Math.round(maxW / scale) - font.width("…");
                // Only the root component's style is carried over.
                shown = Component.literal(font.plainSubstrByWidth(plain, Math.max(0, room)) + "…")
                        .withStyle(text.getStyle())
                        .getVisualOrderText();
            }
            net.minecraft.util.FormattedCharSequence drawn = shown;
            // drawn is an effectively final copy for the lambda.
            widgets.addDrawable(x, y, maxW, 9, (g, mx, my, delta) -> {
                g.pose().pushPose();
                g.pose().scale(scale, scale, 1f);
                g.drawString(font, drawn, 0, 0, color, false);
                g.pose().popPose();
            });
            // A shrunk line with no tooltip gets its own full text as one.
            if (lines.isEmpty()) lines = java.util.List.of(text);
        }
        if (!lines.isEmpty()) widgets.addTooltipText(lines, x, y - 1, maxW, ROW_H);
    }

    /** A wrapping line may grow down but must still never cross the right edge. */
    static int wrap(WidgetHolder widgets, String text, int x, int y, int maxW, int color) {
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
        for (net.minecraft.util.FormattedCharSequence part : font.split(Component.literal(text), maxW)) {
            widgets.addText(part, x, y, color, false);
            y += LINE_H;
        }
        return y;
    }

    static int wrapHeight(String text, int maxW) {
        return Minecraft.getInstance().font.split(Component.literal(text), maxW).size() * LINE_H;
    }

    static void row(WidgetHolder widgets, String text, int x, int y, int maxW, int color,
                    java.util.List<Component> tip) {
        row(widgets, Component.literal(text), x, y, maxW, color, tip);
    }

    /** The node title, scaled down to the column if it is too wide. */
    static void title(WidgetHolder widgets, String text, int x, int y, int maxW, int color) {
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
        int width = font.width(text);
        // Titles shrink to at most 0.6 and are never ellipsised; the tooltip appears only when
        // scaled.
        float scale = width <= maxW ? 1f : Math.max(0.6f, maxW / (float) width);
        widgets.addDrawable(x, y, maxW, 9, (g, mx, my, delta) -> {
            g.pose().pushPose();
            g.pose().scale(scale, scale, 1f);
            g.drawString(font, text, 0, 0, color, false);
            g.pose().popPose();
        });
        if (scale < 1f) {
            java.util.List<Component> tip = java.util.List.of(Component.literal(text));
            widgets.addTooltipText(tip, x, y, maxW, 9);
        }
    }

    /** A progress bar. */
    static void bar(WidgetHolder widgets, int x, int y, int w, int h, double share, int color) {
        // share is clamped to 0..1 before rounding to whole pixels.
        int filled = (int) Math.round(w * Math.max(0, Math.min(1, share)));
        widgets.addDrawable(x, y, w, h, (g, mx, my, delta) -> {
            g.fill(0, 0, w, h, 0xFF0C0C18);
            if (filled > 0) g.fill(0, 0, filled, h, color);
        });
    }

    /** State pill with a translucent fill and outline. */
    static int pill(WidgetHolder widgets, String text, int x, int y, int color) {
        net.minecraft.client.gui.Font font = Minecraft.getInstance().font;
        // 4 px padding each side; the width is returned so callers can place things after the
        // pill.
        int w = font.width(text) + 8;
        widgets.addDrawable(x, y, w, 11, (g, mx, my, delta) -> {
            g.fill(0, 0, w, 11, withAlpha(color, 0x38));
            g.renderOutline(0, 0, w, 11, withAlpha(color, 0xA0));
            g.drawString(font, text, 4, 2, color, false);
        });
        return w;
    }
}
