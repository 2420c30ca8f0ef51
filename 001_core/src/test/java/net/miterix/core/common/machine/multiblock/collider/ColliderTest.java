/*
 * Places GT hatches and an item bus next to a controller position, builds the antimatter collider
 * there, and connects the client so the player can open its screen. The beam is set by dragging
 * the screen's slider. Ticks then run with the input hatch refilled before each one, while the
 * output hatch, the matter hatch and the bus show the results. Shift-use switches the collider to
 * items mode, and the screen's POWER button switches it back. The client is disconnected after
 * each test.
 */
package net.miterix.core.common.machine.multiblock.collider;

import static net.miterix.core.client.gui.forge.Frames.click;
import static net.miterix.core.client.gui.forge.Frames.fit;
import static net.miterix.core.client.gui.forge.Frames.text;
import static net.miterix.core.client.gui.forge.Frames.screen;
import static net.miterix.core.client.gui.forge.Frames.skipIntro;
import static net.miterix.core.common.machine.multiblock.Capstones.part;
import static net.miterix.core.common.machine.multiblock.Capstones.ticks;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.common.machine.multiblock.part.EnergyHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.FluidHatchPartMachine;
import com.gregtechceu.gtceu.common.machine.multiblock.part.ItemBusPartMachine;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.miterix.core.TestHost;
import net.miterix.core.client.collider.ColliderScreen;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** The Antimatter Collider fed matter and power: its trap fills, and its screen and shift-clicks choose power or items. */
class ColliderTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        // Disconnects only when a player is connected, so the next test starts with no client
        // player.
        if (MC.player != null) MC.disconnect();
    }

    @Test
    void fedMatterAndPowerItsTrapGivesEnergyInPowerModeAndRareItemsInItemsMode() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(1000, 64, 0);
        // Parts go on both sides of the controller position: energy input and matter one and two
        // blocks west, energy output and the bus one and two blocks east. The collider is built
        // after them.
        EnergyHatchPartMachine in = part(player, "ev_energy_input_hatch", pos.offset(-1, 0, 0));
        EnergyHatchPartMachine out = part(player, "ev_energy_output_hatch", pos.offset(1, 0, 0));
        FluidHatchPartMachine matter = part(player, "ev_input_hatch", pos.offset(-2, 0, 0));
        ItemBusPartMachine bus = part(player, "ev_output_bus", pos.offset(2, 0, 0));
        AntimatterColliderMachine collider = (AntimatterColliderMachine) build(player, AntimatterColliderMachines.ANTIMATTER_COLLIDER.getId(), pos);
        // Fills the matter hatch with 64,000 mB of water, the figure the later drain check
        // compares against.
        matter.tank.fill(new FluidStack(Fluids.WATER, 64_000), IFluidHandler.FluidAction.EXECUTE);

        // An empty-handed use without shift opens the collider screen.
        use(player, ItemStack.EMPTY, pos, false);
        assertInstanceOf(ColliderScreen.class, screen());
        // skipIntro returns the drawn frame, and text looks up drawn strings by their label.
        GuiGraphics g = skipIntro();
        GuiGraphics.Drawn beam = text(g, "BEAM").orElseThrow();
        GuiGraphics.Drawn value = text(g, "0%").orElseThrow();
        // Presses just left of the right edge of the "0%" value, 12 fit-scaled units below the
        // BEAM label. It then drags 41 to the right and releases, which moves the slider to 100.
        screen().mouseClicked(value.x1() - 1, beam.y0() + 12 * fit(), 0);
        screen().mouseDragged(value.x1() + 40, beam.y0() + 12 * fit(), 0, 41, 0);
        screen().mouseReleased(value.x1() + 40, beam.y0() + 12 * fit(), 0);
        assertEquals(100, collider.beam(), "the slider dragged to its end");

        // Runs 100 server ticks with the input hatch filled before each one.
        ticks(server, 100, in);
        assertTrue(collider.collisions() > 0 && collider.lit());
        assertTrue(out.energyContainer.getEnergyStored() > 0, "annihilation puts EU in the output hatch");
        assertTrue(matter.tank.getFluidInTank(0).getAmount() < 64_000, "collisions drink the matter");

        // A shift-use switches the mode to ITEMS.
        use(player, ItemStack.EMPTY, pos, true);
        assertEquals(AntimatterColliderMachine.ITEMS, collider.mode());
        ticks(server, 400, in);
        assertTrue(collider.itemsMade() > 0);
        // The bus's first slot is expected to hold the condensed item.
        ItemStack made = bus.getInventory().getStackInSlot(0);
        assertTrue(!made.isEmpty(), "a condensed rare item in the output bus");

        // Clicking the screen's POWER label sets the mode back to 0.
        click(g, "POWER");
        assertEquals(0, collider.mode(), "the screen's POWER button");
    }
}
