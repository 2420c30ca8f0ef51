/*
 * Tests the Null Well end to end. The well helper places the controller, sets out a row of GT
 * hatches and a bus five blocks in front of it, fills the fluid hatches, forms the structure and
 * returns everything as a Well record. The first test takes it from unlit to lit, feeds mass from
 * water and lava, draws energy and neutronium, and strains it until a breach cuts mass, resets
 * settings and clears the chamber block. The second drives the dedicated screen: sliders dragged
 * through slide, VENT, and settings refused when far away or unformed, with control sending raw
 * packets. The third uses the machine panel's well and history tabs.
 */
package net.miterix.core.common.machine.multiblock.nullwell;

import static net.miterix.core.client.gui.forge.Frames.click;
import static net.miterix.core.client.gui.forge.Frames.draw;
import static net.miterix.core.client.gui.forge.Frames.fit;
import static net.miterix.core.client.gui.forge.Frames.screen;
import static net.miterix.core.client.gui.forge.Frames.skipIntro;
import static net.miterix.core.client.gui.forge.Frames.text;
import static net.miterix.core.common.machine.multiblock.Capstones.part;
import static net.miterix.core.common.machine.multiblock.Capstones.ticks;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.place;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.ModularScreen;
import brachy.modularui.widget.ParentWidget;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.common.machine.multiblock.part.EnergyHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.FluidHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.ItemBusPartMachine;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.miterix.core.TestHost;
import net.miterix.core.client.gui.Hud;
import net.miterix.core.client.nullwell.NullWellScreen;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.talmetro.wiki.ui.hud.CanvasWidget;

/**
 * The Null Well fed, powered and drawn through GT's hatches until it breaches; its screen and its machine panel
 * setting it.
 */
class NullWellTest {
    /**
     * Shared client; the after-each hook disconnects it whenever a player is present.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        if (MC.player != null) MC.disconnect();
    }

    private record Well(NullWellMachine machine, EnergyHatchPartMachine in, EnergyHatchPartMachine out,
            FluidHatchPartMachine water, FluidHatchPartMachine lava, ItemBusPartMachine bus) {}

    /**
     * A well placed at the position, its parts out in front of it (away from the chamber behind): an energy input
     * hatch of the tier given, a UV energy output hatch, a water and a lava input hatch and an output bus; then formed.
     */
    private static Well well(ServerPlayer player, BlockPos pos, String inTier, int water, int lava) {
        // Parts are laid out from the controller's front facing, so the row follows whichever way
        // it faces.
        NullWellMachine machine = (NullWellMachine) place(player, NullWellMachines.NULL_WELL.getId(), pos);
        Direction front = machine.getFrontFacing();
        // The bay is five blocks out on the controller's front side.
        BlockPos bay = pos.relative(front, 5);
        // (sx, sz) is front turned a quarter turn in the horizontal plane; front north (0, -1)
        // gives (1, 0), so the row runs along x.
        int sx = -front.getStepZ(), sz = front.getStepX();
        // Along (sx, sz): energy input at the bay, output one step plus, water one step minus,
        // lava two steps plus, bus two steps minus.
        EnergyHatchPartMachine in = part(player, inTier + "_energy_input_hatch", bay);
        EnergyHatchPartMachine out = part(player, "uv_energy_output_hatch", bay.offset(sx, 0, sz));
        FluidHatchPartMachine waterHatch = part(player, "uv_input_hatch", bay.offset(-sx, 0, -sz));
        FluidHatchPartMachine lavaHatch = part(player, "uv_input_hatch", bay.offset(2 * sx, 0, 2 * sz));
        ItemBusPartMachine bus = part(player, "uv_output_bus", bay.offset(-2 * sx, 0, -2 * sz));
        // A zero amount skips filling; the hatch is placed either way.
        if (water > 0) waterHatch.tank.fill(new FluidStack(Fluids.WATER, water), IFluidHandler.FluidAction.EXECUTE);
        if (lava > 0) lavaHatch.tank.fill(new FluidStack(Fluids.LAVA, lava), IFluidHandler.FluidAction.EXECUTE);
        // Formed only after every part and fluid is in place.
        machine.formStructure(MultiblockMachineDefinition.MAIN_PATTERN);
        return new Well(machine, in, out, waterHatch, lavaHatch, bus);
    }

    /** Drags a screen slider from its start, under its label, by that many pixels. */
    private static void slide(GuiGraphics.Drawn label, double by) {
        // The slider track sits 14 pixels below its label, scaled by the screen's fit factor.
        double y = label.y0() + 14 * fit();
        // Press, drag and release with button 0 at the label's x; a drag far past the track end
        // must read as 100.
        screen().mouseClicked(label.x0(), y, 0);
        screen().mouseDragged(label.x0() + by, y, 0, by, 0);
        screen().mouseReleased(label.x0() + by, y, 0);
    }

    /**
     * Sends a control packet straight to the server, skipping the screen, so only the server's
     * checks decide whether it applies.
     */
    private static void control(BlockPos pos, int which, int value) {
        PacketDistributor.sendToServer(new C2SNullWellPacket(pos, which, value));
    }

    @Test
    void litWhenItCanPayFedByDensityDrawnIntoEnergyAndNeutroniumThenStrainedUntilItBreaches() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(3000, 64, 9500);
        // LV input hatch, 200 mB of water and 300,000 mB of lava.
        Well w = well(player, pos, "lv", 200, 300_000);
        NullWellMachine well = w.machine();
        BlockPos chamber = BlockPos.containing(well.chamberCentre());
        // Stone at the chamber centre, which the breach must turn to air.
        server.overworld().setBlock(chamber, Blocks.STONE.defaultBlockState(), 3);

        // 1,000 EU is under the 2,048 EU/t the well needs; one tick with null passed to ticks must
        // leave it unlit and the energy untouched.
        w.in().energyContainer.changeEnergy(1000);
        ticks(server, 1, null);
        assertFalse(well.lit() || well.powerOk());
        assertEquals(1000, w.in().energyContainer.getEnergyStored(), "2,048 EU/t is more than it holds");
        // With the hatch passed to ticks the well lights, and the check expects 4,096 less the
        // 2,048 taken.
        ticks(server, 1, w.in());
        assertTrue(well.lit());
        assertEquals(4096 - 2048, w.in().energyContainer.getEnergyStored());

        // Feed at 100: the first tick takes all 200 mB of water at 0.0004 M per mB, 0.08 M; the
        // next adds 200 mB of lava at 0.0012 M each, 0.24 more, so 0.32 M.
        control(pos, NullWellControls.FEED, 100);
        ticks(server, 1, w.in());
        assertEquals(0.08, well.mass(), 1e-9, "200 mB of water at 0.0004 M each");
        ticks(server, 1, w.in());
        assertEquals(0.32, well.mass(), 1e-9, "lava weighs three times as much");
        while (well.mass() < 20) ticks(server, 1, w.in());
        // At 20 M the use would be 2,048 + 64 × 20 = 3,328, so it is capped at three quarters of
        // 4,096, which is 3,072.
        assertEquals(3072, well.energyUse(), "2,048 + 64 per M is capped at three quarters of the LV hatch's 4,096");

        control(pos, NullWellControls.DRAW, 100);
        ticks(server, 1, w.in());
        // Draw at 100 must put out 32,768 EU in one tick, all of it landing in the UV output
        // hatch.
        assertEquals(32_768, well.emitting());
        assertEquals(32_768, w.out().energyContainer.getEnergyStored());
        // 140 more ticks for condensed output; the bus's first slot must hold an item whose id
        // path contains neutronium.
        ticks(server, 140, w.in());
        ItemStack condensed = w.bus().getInventory().getStackInSlot(0);
        assertTrue(BuiltInRegistries.ITEM.getKey(condensed.getItem()).getPath().contains("neutronium"), condensed.toString());

        while (well.mass() < 150) ticks(server, 1, w.in());
        // Past 150 M stability must be under 100, and by 210 M lower again and under 99.
        assertTrue(well.stability() < 100, "past 120 the field no longer holds");
        float strained = well.stability();
        while (well.mass() < 210) ticks(server, 1, w.in());
        assertTrue(strained - well.stability() > 0 && well.stability() < 99);
        double before = well.mass();
        // Up to 600 ticks until the first breach, keeping the mass from the tick before it.
        int tick = 0;
        while (well.breaches() == 0 && tick++ < 600) {
            before = well.mass();
            ticks(server, 1, w.in());
        }
        assertEquals(1, well.breaches());
        // Expected mass is a fifth of the pre-breach mass plus 0.24 (one tick of lava) minus
        // 0.016, within 0.02; from 250 that is 0.2 × 250.224 = 50.0448.
        assertEquals(0.2 * (before + 0.24 - 0.016), well.mass(), 0.02, "mass cut to a fifth");
        // The breach must reset feed and draw; the sum checks both in one assertion.
        assertEquals(0, well.feedSetting() + well.drawSetting());
        assertTrue(server.overworld().getBlockState(chamber).isAir(), "the walls eaten");
        // The block entity at pos must still be the same controller instance after the breach.
        assertSame(well, server.overworld().getBlockEntity(pos), "never the controller");
    }

    @Test
    void anEmptyHandOpensItsScreenOnceWhoseSlidersAndVentSetTheWellFromNearAndFormedOnly() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(3100, 64, 9500);
        // UV input hatch, no water and 100,000 mB of lava.
        Well w = well(player, pos, "uv", 0, 100_000);
        use(player, ItemStack.EMPTY, pos, false);
        NullWellScreen shown = assertInstanceOf(NullWellScreen.class, screen());
        // A second empty-hand use while the screen is open must keep the same instance.
        use(player, ItemStack.EMPTY, pos, false);
        assertSame(shown, MC.screen, "the open screen stays");

        GuiGraphics g = skipIntro();
        // The FEED label's drawn position anchors the drag, and is reused after the player moves
        // away.
        GuiGraphics.Drawn feed = text(g, "FEED").orElseThrow();
        slide(feed, 2000);
        assertEquals(100, w.machine().feedSetting(), "dragged past the end is 100");
        slide(text(g, "DRAW").orElseThrow(), 2000);
        assertEquals(100, w.machine().drawSetting());

        ticks(server, 10, w.in());
        double mass = w.machine().mass();
        // Ten ticks at 200 mB/t of lava is 2,000 mB, 2.4 M at 0.0012 M per mB before anything is
        // drawn, so above 2.
        assertTrue(mass > 2, "ten ticks of lava at 200 mB/t");
        // VENT must halve the mass, within 0.01, and zero the feed.
        click(draw(0.4), "VENT");
        assertEquals(mass / 2, w.machine().mass(), 0.01);
        assertEquals(0, w.machine().feedSetting());

        // 100 blocks away the same drag must leave feed at 0, past the 64-block reach the message
        // names.
        player.setPos(pos.getX() + 100, pos.getY(), pos.getZ());
        slide(feed, 2000);
        assertEquals(0, w.machine().feedSetting(), "more than 64 blocks away");
        // Back within reach but unformed, a raw FEED packet of 50 must also be refused.
        player.setPos(pos.getX(), pos.getY() + 1, pos.getZ() + 2);
        w.machine().invalidateStructure(MultiblockMachineDefinition.MAIN_PATTERN);
        control(pos, NullWellControls.FEED, 50);
        assertEquals(0, w.machine().feedSetting(), "not formed");
    }

    @Test
    void itsMachinePanelHasTheWellAndHistoryTabsWhoseControlsSetItAndWhoseHistorySamplesEachSecond() throws Exception {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(3200, 64, 9500);
        Well w = well(player, pos, "uv", 0, 100_000);
        // Use with true opens the machine panel as a ModularScreen.
        use(player, ItemStack.EMPTY, pos, true);
        ModularPanel<?> panel = assertInstanceOf(ModularScreen.class, MC.screen).getMainPanel();
        // The page is the first child of the main panel's first child, as in the crucible test;
        // the tab bar is the panel's last child and must show W and ~.
        CanvasWidget page = (CanvasWidget) ((ParentWidget<?>) panel.getChildren().get(0)).getChildren().get(0);
        CanvasWidget tabs = (CanvasWidget) panel.getChildren().get(panel.getChildren().size() - 1);
        assertTrue(Hud.draw(tabs, -1, -1).stream().map(GuiGraphics.Drawn::text).toList().containsAll(List.of("W", "~")));

        // Drawing with the mouse at a point, then pressing there, clicks it: x 52 + 70 at y 190
        // must give feed 50, and x 52 + 140 at y 206 draw 100.
        Hud.draw(page, 52 + 70, 190);
        page.onMousePressed(0);
        page.onMouseReleased(0);
        assertEquals(50, w.machine().feedSetting());
        Hud.draw(page, 52 + 140, 206);
        page.onMousePressed(0);
        assertEquals(100, w.machine().drawSetting());
        ticks(server, 20, w.in());
        double mass = w.machine().mass();
        Thread.sleep(300);
        Hud.press(page, "VENT");
        assertEquals(mass / 2, w.machine().mass(), 0.01);
        assertEquals(0, w.machine().feedSetting());

        // The ~ tab shows history; its label reads 1 s, and a redraw within the same second must
        // still read 1 s.
        Hud.press(tabs, "~");
        assertTrue(Hud.draw(page, -1, -1).stream().anyMatch(d -> d.text().equals("1 s")));
        assertTrue(Hud.draw(page, -1, -1).stream().anyMatch(d -> d.text().equals("1 s")), "not twice in a second");
        // Waits just over a second of wall-clock time with no server ticks, after which the label
        // must read 2 s, so sampling follows real time.
        Thread.sleep(1010);
        assertTrue(Hud.draw(page, -1, -1).stream().anyMatch(d -> d.text().equals("2 s")));
    }
}
