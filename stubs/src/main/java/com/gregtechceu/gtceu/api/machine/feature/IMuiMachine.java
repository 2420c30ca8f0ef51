package com.gregtechceu.gtceu.api.machine.feature;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;

/** Stand-in: a machine whose GUI is a ModularUI panel, built on each side as the GUI opens. */
public interface IMuiMachine {
    ModularPanel<?> buildUI(PosGuiData guiData, PanelSyncManager syncManager, UISettings uiSettings);
}
