package brachy.modularui.utils;

/** Stand-in: where a widget sits in its parent; nothing is laid out, so it is only named. */
public record Alignment(float x, float y) {
    public static final Alignment TopCenter = new Alignment(0.5f, 0f);
    public static final Alignment BottomCenter = new Alignment(0.5f, 1f);

    /** Where children sit across a row's or column's axis. */
    public enum CrossAxis { START, CENTER, END }
}
