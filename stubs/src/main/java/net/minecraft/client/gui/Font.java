package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Stand-in: the GUI font, measuring every character at a fixed {@link #CHAR_WIDTH}. */
public class Font {
    /** Host: the width of every character, in GUI pixels. */
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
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
}
