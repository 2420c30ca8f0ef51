package com.gregtechceu.gtceu.api.machine.mui;

import brachy.modularui.screen.ModularPanel;
import brachy.modularui.widget.ParentWidget;

/** Stand-in for GTCEu's machine panel: a ModularUI panel holding the machine's main contents. */
public class MachineUIPanel extends ModularPanel<MachineUIPanel> {
    /** The column of the panel's contents: the stand-in panel lays them out itself. */
    public ParentWidget<?> getContentsColumn() {
        return this;
    }
}
