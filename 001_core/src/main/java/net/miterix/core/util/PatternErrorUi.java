/*
 * Adds the unformed-multiblock warning to a machine's UI panel and returns the same panel so calls
 * can chain. Nothing changes unless the machine is a multiblock controller and the panel is a
 * MachineUIPanel with a non-empty contents column.
 */
package net.miterix.core.util;

import brachy.modularui.api.widget.IWidget;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.widget.ParentWidget;
import brachy.modularui.widgets.dynamic.DynamicWidget;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.mui.MachineUIPanel;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.common.mui.GTMultiblockTextUtil;

public final class PatternErrorUi {
    private PatternErrorUi() {}

    public static <P extends ModularPanel<?>> P with(MetaMachine machine, PanelSyncManager syncManager, P panel) {
        if (!(machine instanceof MultiblockControllerMachine controller)) {
            return panel;
        }
        if (!(panel instanceof MachineUIPanel machinePanel)
                || machinePanel.getContentsColumn() == null
                || machinePanel.getContentsColumn().getChildren().isEmpty()) {
            return panel;
        }

        // The warning is built only after every guard has passed, so no widget is created for
        // panels that are returned unchanged.
        DynamicWidget<? extends DynamicWidget<?>> warning = GTMultiblockTextUtil.addUnformedWarning(controller, syncManager);

        // When the first child is a parent widget, the warning is overlaid at offset (8, 38).
        if (machinePanel.getContentsColumn().getChildren().get(0) instanceof ParentWidget<?> main) {
            IWidget classic = main.getChildren().size() > 1 ? main.getChildren().get(1) : null;
            warning.left(8).top(38);
            if (classic != null) {
                // If that parent has a second child, the warning shows only while that child is
                // disabled, so the two never appear at the same time.
                warning.setEnabledIf(w -> !classic.isEnabled());
            }
            main.child(warning);
        } else {
            // Otherwise the warning is inserted at index 1, directly after the first child.
            machinePanel.getContentsColumn().child(1, warning);
        }
        return panel;
    }
}
