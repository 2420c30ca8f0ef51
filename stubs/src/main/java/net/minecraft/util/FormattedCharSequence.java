package net.minecraft.util;

/** Stand-in: a run of text laid out for drawing, such as one line of {@code Font.split}. */
@FunctionalInterface
public interface FormattedCharSequence {
    /** Host: the run's plain text. */
    String text();
}
