package brachy.modularui.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brachy.modularui.api.widget.IWidget;

/** Stand-in for ModularUI's container widget: it keeps its children in order. */
public class ParentWidget<W extends ParentWidget<W>> extends Widget<W> {
    private final List<IWidget> children = new ArrayList<>();

    public W child(IWidget child) {
        children.add(child);
        if (child instanceof Widget<?> widget) widget.parent = this;
        return getThis();
    }

    public W child(int index, IWidget child) {
        children.add(index, child);
        if (child instanceof Widget<?> widget) widget.parent = this;
        return getThis();
    }

    /** Sizes itself to its children; nothing is laid out here. */
    public W coverChildren() {
        return getThis();
    }

    public List<IWidget> getChildren() {
        return Collections.unmodifiableList(children);
    }
}
