/*
 * Builds a machine HUD for a multiblock controller whose structure has not formed, wraps it with
 * PatternErrorUi, and checks the structure warning that the wrapper adds. The warning is found by
 * its position in the panel tree: it is the third child of the panel's first child, and the side
 * tab strip is the panel's second child. The test expects three things: the warning shows the
 * invalid-structure key, it is disabled once the classic tab is clicked, and it shows nothing
 * after the structure forms.
 */
package net.miterix.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.widget.ParentWidget;
import brachy.modularui.widgets.TextWidget;
import brachy.modularui.widgets.dynamic.DynamicWidget;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.talmetro.wiki.ui.hud.CanvasWidget;
import net.talmetro.wiki.ui.hud.HudModel;
import net.talmetro.wiki.ui.hud.MachineHud;

class PatternErrorUiTest {
    @Test
    void anUnformedControllerShowsGtsWarningExceptOnTheClassicTab() {
        // The controller has not yet been told that its structure formed; that is only done at the
        // end, with onStructureFormed.
        WorkableElectricMultiblockMachine machine = new WorkableElectricMultiblockMachine(new BlockEntityCreationInfo(null, BlockPos.ZERO));
        machine.setLevel(new Level(Level.OVERWORLD, true) {});
        PanelSyncManager sync = new PanelSyncManager();
        // The classic tab is labelled C, is 176 by 166, and does nothing on its callback.
        MachineHud.Classic classic = new MachineHud.Classic("C", 176, 166, c -> {});
        ModularPanel<?> panel = PatternErrorUi.with(machine, sync, MachineHud.build(machine, new PosGuiData(), sync, new UISettings(),
                (id, value) -> {}, () -> HudModel.of("Lock"), classic));

        ParentWidget<?> main = (ParentWidget<?>) panel.getChildren().get(0);
        // The warning is a dynamic widget, so its shown content is read through current() and can
        // change or vanish.
        DynamicWidget<?> warning = (DynamicWidget<?>) main.getChildren().get(2);
        assertEquals("gtceu.multiblock.invalid_structure", ((TextWidget) warning.current()).getText().getString());
        assertTrue(warning.isEnabled());

        // The side tabs are H and C, 18 px apart: open the classic one.
        CanvasWidget strip = (CanvasWidget) panel.getChildren().get(1);
        strip.getContext().setGraphics(new GuiGraphics());
        // One tab step of 18 px down, plus 8 px into the tab, puts the mouse over the second tab,
        // C, rather than H.
        strip.getContext().setMouse(8, 18 + 8);
        // The strip is drawn once before the press, with the mouse already set, and the press is
        // then given button 0.
        strip.draw(strip.getContext(), null);
        strip.onMousePressed(0);
        assertFalse(warning.isEnabled());

        machine.onStructureFormed();
        // After forming, the warning holds no widget at all rather than a disabled text.
        assertNull(warning.current());
    }
}
