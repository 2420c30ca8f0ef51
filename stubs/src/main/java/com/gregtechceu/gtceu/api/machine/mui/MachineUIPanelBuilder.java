package com.gregtechceu.gtceu.api.machine.mui;

import java.util.function.Consumer;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.widget.ParentWidget;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;
import com.gregtechceu.gtceu.common.mui.GTMultiblockTextUtil;

/**
 * Stand-in for GTCEu's machine panel builder: the panel holds the main contents, then, when asked to show pattern
 * errors, a multiblock's unformed-structure warning. The stand-in has no player inventory, title bar or logo to add,
 * whatever is asked.
 */
public class MachineUIPanelBuilder {
    private final MetaMachine machine;
    private Consumer<ParentWidget<?>> mainContents = main -> {};
    private boolean patternErrors;

    private MachineUIPanelBuilder(MetaMachine machine) {
        this.machine = machine;
    }

    public static MachineUIPanelBuilder panelBuilder(MetaMachine machine) {
        return new MachineUIPanelBuilder(machine);
    }

    public MachineUIPanelBuilder showPatternErrors() {
        this.patternErrors = true;
        return this;
    }

    public MachineUIPanelBuilder attachInventory(boolean attach) {
        return this;
    }

    public MachineUIPanelBuilder addTitleBar(boolean add) {
        return this;
    }

    public MachineUIPanelBuilder drawGTLogo(boolean draw) {
        return this;
    }

    public MachineUIPanelBuilder mainContents(Consumer<ParentWidget<?>> contents) {
        this.mainContents = contents;
        return this;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public MachineUIPanel build(PosGuiData data, PanelSyncManager syncManager, UISettings settings) {
        MachineUIPanel panel = new MachineUIPanel();
        ParentWidget<?> main = new ParentWidget();
        mainContents.accept(main);
        panel.child(main);
        if (patternErrors && machine instanceof MultiblockControllerMachine controller) {
            panel.child(GTMultiblockTextUtil.addUnformedWarning(controller, syncManager));
        }
        return panel;
    }
}
