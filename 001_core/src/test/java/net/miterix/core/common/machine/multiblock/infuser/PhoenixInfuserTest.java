/*
 * Drives the Phoenix Infuser through its screen and server ticks. Mode buttons are clicked by
 * label and checked against mode(). In BURN, 20 cobblestone in the fuel bus must all burn within
 * 420 powered ticks, giving 20 ash, heat at least RENEW_HEAT and energy in the output hatch. A
 * damaged iron pickaxe then goes into the fuel bus, RENEW is selected, and after 40 ticks the
 * output bus must hold it undamaged, with one renew counted and ASH_PER_RENEW ash spent.
 */
package net.miterix.core.common.machine.multiblock.infuser;

import static net.miterix.core.client.gui.forge.Frames.click;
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
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.miterix.core.TestHost;
import net.miterix.core.client.infuser.InfuserScreen;

/** The Phoenix Infuser set on its screen: BURN turns items to ash, heat and energy; RENEW, hot, mends a damaged tool with ash. */
class PhoenixInfuserTest {
    /**
     * Shared client; the after-each hook disconnects it whenever a player is present.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        if (MC.player != null) MC.disconnect();
    }

    @Test
    void itBurnsItemsToAshHeatAndEnergyThenRenewsADamagedToolWithTheAsh() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        MC.connect(server, player);
        BlockPos pos = new BlockPos(1400, 64, 0);
        // Input and output hatches at x-1 and x+1, fuel and output buses at x-2 and x+2.
        EnergyHatchPartMachine in = part(player, "ev_energy_input_hatch", pos.offset(-1, 0, 0));
        EnergyHatchPartMachine out = part(player, "ev_energy_output_hatch", pos.offset(1, 0, 0));
        ItemBusPartMachine fuel = part(player, "ev_input_bus", pos.offset(-2, 0, 0));
        ItemBusPartMachine made = part(player, "ev_output_bus", pos.offset(2, 0, 0));
        PhoenixInfuserMachine infuser = (PhoenixInfuserMachine) build(player, PhoenixInfuserMachines.PHOENIX_INFUSER.getId(), pos);

        use(player, ItemStack.EMPTY, pos, false);
        assertInstanceOf(InfuserScreen.class, screen());
        // The frame after the intro; every click below reuses it, so the buttons must stay where
        // it drew them.
        GuiGraphics g = skipIntro();
        // RENEW then BURN, so each click is seen to change the mode rather than match a default.
        click(g, "RENEW");
        assertEquals(PhoenixInfuserMachine.RENEW, infuser.mode());
        click(g, "BURN");
        assertEquals(PhoenixInfuserMachine.BURN, infuser.mode());

        // Slot 0 of the fuel bus; one ash per cobblestone gives 20 for 20.
        fuel.getInventory().insertItem(0, new ItemStack(Items.COBBLESTONE, 20), false);
        ticks(server, 420, in);
        assertEquals(20, infuser.burned());
        assertEquals(20, infuser.ash());
        assertTrue(infuser.heat() >= PhoenixInfuserMachine.RENEW_HEAT, "hot: " + infuser.heat());
        assertTrue(out.energyContainer.getEnergyStored() > 0, "the burn's energy given out");

        // Damage 120, placed in slot 1 because slot 0 held the cobblestone.
        ItemStack pick = new ItemStack(Items.IRON_PICKAXE);
        pick.setDamageValue(120);
        fuel.getInventory().insertItem(1, pick, false);
        // RENEW is selected right after burning, while heat is still at or above RENEW_HEAT.
        click(g, "RENEW");
        ticks(server, 40, in);
        // The mended tool must come out in slot 0 of the output bus.
        ItemStack mended = made.getInventory().getStackInSlot(0);
        assertTrue(mended.is(Items.IRON_PICKAXE) && !mended.isDamaged());
        assertEquals(1, infuser.renewed());
        // Ash left is the 20 burned minus one renew's cost.
        assertEquals(20 - PhoenixInfuserMachine.ASH_PER_RENEW, infuser.ash());
    }
}
