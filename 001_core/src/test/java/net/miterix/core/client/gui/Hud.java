package net.miterix.core.client.gui;

import java.util.List;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.viewport.ModularGuiContext;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.widget.ParentWidget;

import com.gregtechceu.gtceu.api.machine.feature.IMuiMachine;

import net.minecraft.client.gui.GuiGraphics;
import net.talmetro.wiki.ui.hud.CanvasWidget;

/** A machine's HUD page, opened on the client as its GUI is, and its buttons clicked as the mouse does. */
public final class Hud {
    private Hud() {}

    public static CanvasWidget open(IMuiMachine clientMachine) {
        var panel = clientMachine.buildUI(new PosGuiData(), new PanelSyncManager(), new UISettings());
        return (CanvasWidget) ((ParentWidget<?>) panel.getChildren().get(0)).getChildren().get(0);
    }

    /** The text the page draws with the mouse at the point. */
    public static List<GuiGraphics.Drawn> draw(CanvasWidget page, int x, int y) {
        GuiGraphics g = new GuiGraphics();
        ModularGuiContext ctx = page.getContext();
        ctx.setGraphics(g);
        ctx.setMouse(x, y);
        page.draw(ctx, null);
        return g.drawn().stream().filter(d -> d.kind().equals("text")).toList();
    }

    /** Clicks the button with that label. */
    public static void press(CanvasWidget page, String label) {
        GuiGraphics.Drawn d = draw(page, -1, -1).stream().filter(t -> t.text().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + label + " on the HUD"));
        draw(page, d.x0(), d.y0());
        page.onMousePressed(0);
    }
}
