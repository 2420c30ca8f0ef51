package brachy.modularui.widgets.slot;

import brachy.modularui.widget.Widget;

/** Stand-in: the widget of a GUI slot. */
public class ItemSlot extends Widget<ItemSlot> {
    private ModularSlot slot;

    public ItemSlot slot(ModularSlot slot) {
        this.slot = slot;
        return this;
    }

    public ModularSlot getSlot() {
        return slot;
    }
}
