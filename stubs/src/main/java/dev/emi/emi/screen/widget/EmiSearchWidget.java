/*
 * EMI's search field extends the game's EditBox; here it holds only a position and width, fixed
 * when built.
 */
package dev.emi.emi.screen.widget;

/** Stand-in: EMI's search field, where it sits. */
public class EmiSearchWidget {
    private final int x;
    private final int y;
    private final int width;

    public EmiSearchWidget(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }
}
