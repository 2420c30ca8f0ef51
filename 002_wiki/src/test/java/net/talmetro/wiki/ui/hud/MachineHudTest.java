/*
 * Builds the same machine HUD twice, once over a server-side machine and once over a client-side
 * machine, and joins their PanelSyncManagers. It then drives the client panel by drawing and
 * clicking, and checks what reaches the server. Both machines have run 100 ticks of a 200-tick
 * recipe. The received list collects each server action that HudRecipes does not handle, as
 * id=value, plus anything the client ran locally. A missing or extra entry therefore shows that a
 * control went to the wrong side.
 */
package net.talmetro.wiki.ui.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.screen.viewport.ModularGuiContext;
import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.widget.ParentWidget;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.talmetro.wiki.TestHost;

class MachineHudTest {
    private final List<String> received = new ArrayList<>();

    private static WorkableElectricMultiblockMachine furnace(Level level) {
        WorkableElectricMultiblockMachine machine = new WorkableElectricMultiblockMachine(new BlockEntityCreationInfo(null, BlockPos.ZERO));
        machine.setLevel(level);
        machine.onStructureFormed();
        // The HUD is later expected to show 64 EU/t, which is 32 times 2, over 200 ticks.
        machine.getRecipeLogic().setupRecipe(new GTRecipe(new GTRecipe.EnergyStack(32, 2), 200));
        // 100 of the 200 ticks give the 50% progress the test expects.
        for (int i = 0; i < 100; i++) machine.getRecipeLogic().serverTick();
        return machine;
    }

    /**
     * Each call returns a supplier bound to one machine, so each side's HUD reads its own machine.
     * The slider has id 7 and reads 20 within 0 to 100; the button sends HudRecipes.TOGGLE.
     */
    private static Supplier<HudModel> model(WorkableElectricMultiblockMachine m) {
        return () -> HudModel.of("Arc Furnace")
                .badge(() -> HudRecipes.badge(m))
                .cells(() -> HudRecipes.cells(m))
                .slider("Heat", 7, () -> 20, 0, 100, null, "%")
                .button("PAUSE", HudRecipes.TOGGLE, HudModel.GOLD, () -> true)
                .math(() -> List.of(HudModel.heading("Chain"), HudModel.line("64 EU/t x 200 t", HudModel.WHITE)))
                .graph("EU/t", HudModel.ORANGE, () -> HudRecipes.euPerTick(m), 0);
    }

    /** Draws the widget with the mouse at ({@code x}, {@code y}) of it and returns the text drawn. */
    private static List<GuiGraphics.Drawn> draw(CanvasWidget widget, int x, int y) {
        // A fresh recorder on every call means the result holds only this draw.
        GuiGraphics g = new GuiGraphics();
        ModularGuiContext ctx = widget.getContext();
        ctx.setGraphics(g);
        ctx.setMouse(x, y);
        widget.draw(ctx, null);
        return g.drawn().stream().filter(d -> d.kind().equals("text")).toList();
    }

    private static List<String> texts(List<GuiGraphics.Drawn> drawn) {
        return drawn.stream().map(GuiGraphics.Drawn::text).toList();
    }

    private static GuiGraphics.Drawn text(List<GuiGraphics.Drawn> drawn, String text) {
        // A missing label fails with that label as the message instead of a bare
        // NoSuchElementException.
        return drawn.stream().filter(d -> d.text().equals(text)).findFirst().orElseThrow(() -> new AssertionError(text));
    }

    private static void click(CanvasWidget widget, int x, int y) {
        // The press follows a draw so that the context holds the mouse position set for this
        // click.
        draw(widget, x, y);
        widget.onMousePressed(0);
    }

    @Test
    void theHudHasItsTabsAndSendsControlsToTheServer() throws Exception {
        WorkableElectricMultiblockMachine server = furnace(TestHost.boot().overworld());
        WorkableElectricMultiblockMachine client = furnace(new Level(Level.OVERWORLD, true) {});
        PanelSyncManager serverSync = new PanelSyncManager();
        PanelSyncManager clientSync = new PanelSyncManager();
        // Only the client manager is linked. Synced actions called on it run the handlers
        // registered on serverSync.
        PanelSyncManager.connect(clientSync, serverSync);
        MachineHud.Actions serverActions = (id, value) -> {
            if (!HudRecipes.handle(server, id)) received.add(id + "=" + value);
        };
        MachineHud.Classic classic = new MachineHud.Classic("C", 176, 300, c -> {});
        // Building the server side registers its handlers on serverSync; the client's clicks reach
        // them through the link.
        MachineHud.build(server, new PosGuiData(), serverSync, new UISettings(), serverActions, model(server), classic);
        ModularPanel<?> panel = MachineHud.build(client, new PosGuiData(), clientSync, new UISettings(),
                (id, value) -> received.add("client ran " + id), model(client), classic);

        // Layout relied on below: the main container's first child is the page, its second the
        // classic container, and the panel's second child is the tab strip.
        ParentWidget<?> main = (ParentWidget<?>) panel.getChildren().get(0);
        CanvasWidget page = (CanvasWidget) main.getChildren().get(0);
        CanvasWidget strip = (CanvasWidget) panel.getChildren().get(1);
        assertEquals(300, page.getArea().height);
        // Drawn with the mouse at (-1,-1), off the widget. The last tab is the label given to
        // Classic.
        assertEquals(List.of("H", "M", "~", "C"), texts(draw(strip, -1, -1)));
        GuiGraphics chrome = new GuiGraphics();
        panel.getContext().setGraphics(chrome);
        panel.getBackground().draw(panel.getContext(), 0, 0, 288, 300, null);
        assertEquals(HudTheme.TEAL.bgTop(), chrome.drawn().get(0).color());

        // Drawn where the panel puts it, the page is clipped to its own area on screen.
        GuiGraphics placed = new GuiGraphics();
        placed.pose().translate(100, 50, 0);
        page.getContext().setGraphics(placed);
        page.draw(page.getContext(), null);
        // The scissor spans (100,50) to (388,350): the page's 288x300 area shifted by the pose
        // translation.
        assertEquals(new GuiGraphics.Drawn("scissor", "", 100, 50, 388, 350, 0), placed.drawn().get(0));

        List<GuiGraphics.Drawn> progress = draw(page, -1, -1);
        assertTrue(texts(progress).containsAll(List.of("ARC FURNACE", "WORKING", "50%", "64 EU/t")), texts(progress).toString());

        // The slider's track runs 130 px from x 64: its middle is 50.
        click(page, 64 + 65, text(progress, "Heat").y0());
        GuiGraphics.Drawn pause = text(progress, "PAUSE");
        click(page, pause.x0(), pause.y0());
        // Only the slider's 50 arrives as 7=50. The pause toggle is taken by HudRecipes.handle,
        // and no "client ran" entry means the client ran neither action locally.
        assertEquals(List.of("7=50"), received);
        // Only the server's machine is checked; the toggle acted there.
        assertFalse(server.getRecipeLogic().isWorkingEnabled());
        assertEquals("PAUSED", HudRecipes.badge(server).text());

        // Side tabs are 16 px slots, 18 px apart.
        click(strip, 8, 18 + 8);
        // The second tab slot, at y 26, shows the math lines.
        assertTrue(texts(draw(page, -1, -1)).containsAll(List.of("Chain", "64 EU/t x 200 t")));
        ParentWidget<?> classicContainer = (ParentWidget<?>) main.getChildren().get(1);
        assertFalse(classicContainer.isEnabled());
        // The fourth slot, at y 62, is the classic tab, which enables the classic container.
        click(strip, 8, 3 * 18 + 8);
        assertTrue(classicContainer.isEnabled());

        // The graph keeps one sample a second.
        click(strip, 8, 2 * 18 + 8);
        // The third slot, at y 44, is the graph, which has no sample yet.
        assertTrue(texts(draw(page, -1, -1)).contains("Gathering readings..."));
        // Sleeping just over a second lets another sample be kept, after which a -2s label is
        // expected.
        Thread.sleep(1050);
        assertTrue(texts(draw(page, -1, -1)).contains("-2s"));
    }
}
