package brachy.modularui.widgets;

import brachy.modularui.widget.ParentWidget;

/** Stand-in: a block of slots, such as the player's inventory. */
public class SlotGroupWidget extends ParentWidget<SlotGroupWidget> {
    /** The player's inventory (and hotbar); the stand-in keeps no player slots in it. */
    public static SlotGroupWidget playerInventory(boolean positioned) {
        return new SlotGroupWidget();
    }
}
