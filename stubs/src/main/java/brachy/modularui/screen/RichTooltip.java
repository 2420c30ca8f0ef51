package brachy.modularui.screen;

import java.util.ArrayList;
import java.util.List;

import brachy.modularui.api.drawable.IDrawable;

/** Stand-in: a widget's tooltip: the lines it shows, in order. */
public class RichTooltip {
    private final List<IDrawable> lines = new ArrayList<>();

    public RichTooltip addLine(IDrawable line) {
        lines.add(line);
        return this;
    }

    public List<IDrawable> getLines() {
        return List.copyOf(lines);
    }
}
