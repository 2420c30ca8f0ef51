package brachy.modularui.screen.viewport;

/** Stand-in for ModularUI's screen context: the frame's graphics and the mouse, in the drawn widget's coordinates. */
public class ModularGuiContext extends GuiContext {
    private int mouseX;
    private int mouseY;

    public int getMouseX() {
        return mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }

    /** Host: moves the mouse to ({@code x}, {@code y}) of the widget about to be drawn or pressed. */
    public void setMouse(int x, int y) {
        this.mouseX = x;
        this.mouseY = y;
    }
}
