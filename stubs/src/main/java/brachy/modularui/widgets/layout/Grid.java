package brachy.modularui.widgets.layout;

import brachy.modularui.api.widget.IWidget;
import brachy.modularui.widget.ParentWidget;

/** Stand-in: a grid of widgets, kept in order, row by row. */
public class Grid extends ParentWidget<Grid> {
    public Grid minElementMargin(int horizontal, int vertical) {
        return this;
    }

    public Grid minColWidth(int width) {
        return this;
    }

    public Grid minRowHeight(int height) {
        return this;
    }

    /** {@code size} elements, {@code width} a row, each made by the creator from its column, row and index. */
    public Grid gridOfSizeWidth(int size, int width, ElementCreator creator) {
        for (int i = 0; i < size; i++) child(creator.create(i % width, i / width, i));
        return this;
    }

    /** Makes a grid element. */
    @FunctionalInterface
    public interface ElementCreator {
        IWidget create(int x, int y, int index);
    }
}
