package net.miterix.core.utils;

import org.jetbrains.annotations.Nullable;

/** Short SI-style counts ({@code 12.3k}, {@code 3.4M}), as the drone power cell writes them. */
public final class CompactCount {

    private CompactCount() {}

    /** The text compacted when it is a whole number of at least {@code min}; null otherwise. */
    @Nullable
    public static String compactIfNumeric(String text, long min) {
        String digits = text.strip();
        if (digits.isEmpty() || digits.length() > 18 || !digits.chars().allMatch(Character::isDigit)) return null;
        long value = Long.parseLong(digits);
        return value < min ? null : compact(value);
    }

    /** Full digits below 10 000. */
    public static String compact(long v) {
        if (v >= 1_000_000_000L) return String.format("%.1fG", v / 1e9);
        if (v >= 1_000_000L) return String.format("%.1fM", v / 1e6);
        if (v >= 10_000L) return String.format("%.1fk", v / 1e3);
        return String.valueOf(v);
    }
}
