/*
 * Runs one Sculk Cortex on a booted test server with a connected client. Hatches and buses are
 * placed around the controller, and food goes into the input bus. Ticking the server while the
 * input hatch is supplied must produce engrams, growth, digestion, sculk in the output bus and
 * energy in the output hatch. An empty-handed click must then open its screen. Food and stored
 * energy are removed afterwards, so the starvation checks see a first idle window with no
 * withering and a later one that costs exactly one level.
 */
package net.miterix.core.common.machine.multiblock.cortex;

import static net.miterix.core.client.gui.forge.Frames.drew;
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
import com.gregtechceu.gtceu.common.machine.multiblock.part.ItemBusPartMachine;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.miterix.core.TestHost;
import net.miterix.core.client.cortex.CortexScreen;

/** The Sculk Cortex eats, learns, gives sculk and thought, grows; starved it withers; a click shows its mind. */
class SculkCortexTest {
    /**
     * Shared client instance; the test connects it to the booted server and the after-each hook
     * disconnects it.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        // Guarded by the player check, so a test that failed before connecting skips the
        // disconnect.
        if (MC.player != null) MC.disconnect();
    }

    @Test
    void itLearnsWhatItEatsGivesSculkAndEnergyLevelsUpAndWithersWhenStarved() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        // The four parts sit one and two blocks either side of this position along x.
        BlockPos pos = new BlockPos(1100, 64, 0);
        // Input hatch at x-1, output hatch at x+1, food bus at x-2 and sculk bus at x+2, all
        // placed before the controller is built.
        EnergyHatchPartMachine in = part(player, "ev_energy_input_hatch", pos.offset(-1, 0, 0));
        EnergyHatchPartMachine out = part(player, "ev_energy_output_hatch", pos.offset(1, 0, 0));
        ItemBusPartMachine food = part(player, "ev_input_bus", pos.offset(-2, 0, 0));
        ItemBusPartMachine sculk = part(player, "ev_output_bus", pos.offset(2, 0, 0));
        SculkCortexMachine cortex = (SculkCortexMachine) build(player, SculkCortexMachines.SCULK_CORTEX.getId(), pos);
        // Two distinct items in two slots; the engram check below expects one engram for each, so
        // 2.
        food.getInventory().insertItem(0, new ItemStack(Items.SCULK_CATALYST, 8), false);
        food.getInventory().insertItem(1, new ItemStack(Items.ECHO_SHARD, 64), false);

        // The input hatch is passed to ticks here and null in the starvation phase below, where
        // its stored energy is also drained.
        ticks(server, 600, in);
        assertEquals(2, cortex.engramCount(), "a catalyst and a shard learned");
        assertTrue(cortex.level() >= 1, "grown");
        assertTrue(cortex.digested() > 10);
        assertTrue(sculk.getInventory().getStackInSlot(0).is(Items.SCULK));
        assertTrue(out.energyContainer.getEnergyStored() > 0, "thought leaves as energy");

        // An empty-handed use at the controller opens the cortex screen; the frame after the intro
        // must show THINKING.
        use(player, ItemStack.EMPTY, pos, false);
        assertInstanceOf(CortexScreen.class, screen());
        assertTrue(drew(skipIntro(), "THINKING"));

        // Level read before starving, so the last check can expect exactly one level lost.
        int level = cortex.level();
        // Extracting up to 64 from both food slots empties what is left of the 8 catalysts and 64
        // shards.
        for (int slot = 0; slot < 2; slot++) food.getInventory().extractItem(slot, 64, false);
        // Subtracting the stored amount leaves the input hatch at zero.
        in.energyContainer.changeEnergy(-in.energyContainer.getEnergyStored());
        // 1,800 starved ticks must leave withers at 0, and 1,200 more (3,000 in all) must bring it
        // to 1.
        ticks(server, 1800, null);
        assertEquals(0, cortex.withers(), "hungry, not yet withering");
        ticks(server, 1200, null);
        assertEquals(1, cortex.withers());
        assertEquals(level - 1, cortex.level(), "600 starved ticks shrink it");
    }
}
