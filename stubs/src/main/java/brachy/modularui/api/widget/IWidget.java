package brachy.modularui.api.widget;

import brachy.modularui.screen.ModularPanel;
import brachy.modularui.widget.sizer.Area;

/** Stand-in for ModularUI's widget: an area in a panel. */
public interface IWidget {
    Area getArea();

    ModularPanel<?> getPanel();

    boolean isEnabled();
}
