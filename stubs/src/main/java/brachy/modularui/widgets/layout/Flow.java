package brachy.modularui.widgets.layout;

import brachy.modularui.utils.Alignment;
import brachy.modularui.widget.ParentWidget;

/** Stand-in: a row or a column of widgets, kept in order. */
public class Flow extends ParentWidget<Flow> {
    private final boolean row;

    private Flow(boolean row) {
        this.row = row;
    }

    public static Flow row() {
        return new Flow(true);
    }

    public static Flow col() {
        return new Flow(false);
    }

    public boolean isRow() {
        return row;
    }

    public Flow crossAxisAlignment(Alignment.CrossAxis alignment) {
        return this;
    }

    public Flow childPadding(int padding) {
        return this;
    }
}
