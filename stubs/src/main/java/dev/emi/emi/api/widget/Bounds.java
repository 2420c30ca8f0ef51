package dev.emi.emi.api.widget;

/** Stand-in: a rectangle of a recipe card. */
public record Bounds(int x, int y, int width, int height) {
    public int left() {
        return x;
    }

    public int top() {
        return y;
    }

    public int bottom() {
        return y + height;
    }

    public int right() {
        return x + width;
    }
}
