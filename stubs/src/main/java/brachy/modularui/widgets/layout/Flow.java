package brachy.modularui.widgets.layout;

import brachy.modularui.utils.Alignment;
import brachy.modularui.widget.ParentWidget;

/** Stand-in: a row or a column of widgets, kept in order. */
public class Flow extends ParentWidget<Flow> {
    public static Flow row() {
        return new Flow();
    }

    public static Flow col() {
        return new Flow();
    }

    public Flow crossAxisAlignment(Alignment.CrossAxis alignment) {
        return this;
    }

    public Flow childPadding(int padding) {
        return this;
    }
}
