package brachy.modularui.widget.sizer;

/** Stand-in for ModularUI's area: a widget's position and size. */
public class Area {
    public int x;
    public int y;
    public int width;
    public int height;
}
