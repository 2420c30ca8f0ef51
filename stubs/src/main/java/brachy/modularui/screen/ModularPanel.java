package brachy.modularui.screen;

import brachy.modularui.screen.viewport.ModularGuiContext;
import brachy.modularui.widget.ParentWidget;

/** Stand-in for ModularUI's panel: the root widget of a screen, holding that screen's context. */
public class ModularPanel<W extends ModularPanel<W>> extends ParentWidget<W> {
    private final ModularGuiContext context = new ModularGuiContext();

    @Override
    public ModularPanel<?> getPanel() {
        return this;
    }

    @Override
    public ModularGuiContext getContext() {
        return context;
    }
}
