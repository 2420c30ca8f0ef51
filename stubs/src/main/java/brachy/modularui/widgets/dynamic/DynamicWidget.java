package brachy.modularui.widgets.dynamic;

import java.util.function.Supplier;

import brachy.modularui.api.widget.IWidget;
import brachy.modularui.widget.Widget;

/** Stand-in for ModularUI's dynamic widget: what it shows is rebuilt from its supplier on each update. */
public class DynamicWidget<W extends DynamicWidget<W>> extends Widget<W> {
    private Supplier<IWidget> supplier = () -> null;

    public W widgetSupplier(Supplier<IWidget> supplier) {
        this.supplier = supplier;
        return getThis();
    }

    /** Host: what an update shows now, or null for nothing. */
    public IWidget current() {
        return supplier.get();
    }
}
