package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/** Stand-in: the GUI font, measuring every character at a fixed {@link #CHAR_WIDTH}. */
public class Font {
    /** Host: the width of every character, in GUI pixels. */
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    /** Host: the text drawn in a batch (world labels), in order. */
    private final List<String> drawnInBatch = new ArrayList<>();

    /** Buffers the text at the matrix; here it records the text and returns the x after it. */
    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f matrix,
            MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        drawnInBatch.add(text);
        return (int) x + width(text);
    }

    /** Host: the texts drawn in a batch since the host last cleared the list. */
    public List<String> drawnInBatch() {
        return drawnInBatch;
    }

    public int width(String text) {
        // Every character is counted as 6 pixels wide here, unlike Minecraft's font, which
        // measures each glyph, so narrow letters such as 'i' take less.
        return text.length() * CHAR_WIDTH;
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** The longest start of {@code text} that fits in {@code width}. */
    public String plainSubstrByWidth(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / CHAR_WIDTH)));
    }

    /** Wraps the text into lines no wider than {@code width}, breaking at spaces, or inside a word too long for a line. */
    public List<FormattedCharSequence> split(Component text, int width) {
        int perLine = Math.max(1, width / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String rest = paragraph;
            while (rest.length() > perLine) {
                int cut = rest.lastIndexOf(' ', perLine);
                String line = cut > 0 ? rest.substring(0, cut) : rest.substring(0, perLine);
                lines.add(line::toString);
                rest = rest.substring(cut > 0 ? cut + 1 : perLine);
            }
            String last = rest;
            lines.add(() -> last);
        }
        return lines;
    }

    /** How text in the world is drawn against what is in front of it. */
    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }
}
