package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Stand-in: an RGB text colour. */
public record TextColor(int value) {
    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    public static TextColor fromLegacyFormat(ChatFormatting format) {
        return format.isColor() ? fromRgb(format.getColor()) : null;
    }

    public int getValue() {
        return value;
    }
}
