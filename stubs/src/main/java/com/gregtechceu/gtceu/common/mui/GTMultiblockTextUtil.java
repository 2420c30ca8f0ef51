package com.gregtechceu.gtceu.common.mui;

import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.widgets.TextWidget;
import brachy.modularui.widgets.dynamic.DynamicWidget;

import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;

import net.minecraft.network.chat.Component;

/** Stand-in for GTCEu's multiblock panel texts. */
public final class GTMultiblockTextUtil {
    private GTMultiblockTextUtil() {}

    /** GT's warning that the structure is not formed, shown while the controller is unformed. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static DynamicWidget<? extends DynamicWidget<?>> addUnformedWarning(MultiblockControllerMachine controller, PanelSyncManager sync) {
        return new DynamicWidget().widgetSupplier(() -> controller.isFormed() ? null
                : new TextWidget(Component.translatable("gtceu.multiblock.invalid_structure")));
    }
}
