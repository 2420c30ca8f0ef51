/*
 * Tests how the Crystal Garden grows and how Jade reports it. A growth step is ten one-tick
 * recipes, each followed by a server tick. Stages cost seeds from an input bus and change the
 * duration and parallels of its later recipes. A control hatch decides whether a blocked garden
 * waits or breaks through. The Jade test points the client at a grown controller and reads the
 * tooltip lines after one client tick.
 */
package net.miterix.core.integration.growth;

import static net.miterix.core.common.machine.multiblock.Capstones.part;
import static net.miterix.core.rebirth.RebirthWorld.build;
import static net.miterix.core.rebirth.RebirthWorld.join;
import static net.miterix.core.rebirth.RebirthWorld.place;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.machine.trait.recipe.RecipeLogic;
import com.gregtechceu.gtceu.api.recipe.GTRecipe;
import com.gregtechceu.gtceu.common.machine.multiblock.part.ItemBusPartMachine;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.TestHost;
import net.miterix.core.integration.growth.machine.CrystalGardenMachine;

import snownee.jade.overlay.WailaTickHandler;

/** The Crystal Garden grows through its stages on finished recipes and crystal seed, controlled or wild, and Jade reads it. */
class CrystalGardenTest {
    /**
     * The client instance used only by the Jade test, to set its hit result, tick it and
     * disconnect.
     */
    private static final Minecraft MC = Minecraft.getInstance();


    private static GTRecipe recipe(MinecraftServer server, String id) {
        // Looks up a recipe under the growth folder by its short id and casts the holder's value
        // to GTRecipe.
        return (GTRecipe) server.getRecipeManager().byKey(ResourceLocation.parse("phoenixcore:growth/" + id)).orElseThrow().value();
    }

    /** Ten one-tick recipes run to the end: a full step of growth. */
    private static void grow(MinecraftServer server, CrystalGardenMachine garden) {
        for (int i = 0; i < 10; i++) {
            // A fresh one-tick recipe is handed to the logic each round, so ten rounds finish ten
            // recipes whatever the garden's current stage allows.
            garden.getRecipeLogic().checkMatchedRecipeAvailable(new GTRecipe(new GTRecipe.EnergyStack(30, 1), 1));
            server.tickServer(() -> true);
        }
    }

    private static void ticks(MinecraftServer server, int n) {
        for (int i = 0; i < n; i++) server.tickServer(() -> true);
    }

    @Test
    void aControlledGardenGrowsOnItsSeedsWaitsForRoomAndRunsFasterWhileAWildOneBreaksItsWay() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = join(server, UUID.randomUUID());
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(2600, 64, 0);
        // The input bus sits west of the controller and the control hatch east of it; the wild
        // garden below has no hatch and so is not controlled.
        ItemBusPartMachine bus = part(player, "lv_input_bus", pos.offset(-1, 0, 0));
        place(player, GrowthMachines.GROWTH_CONTROL_HATCH.getId(), pos.offset(1, 0, 0));
        CrystalGardenMachine garden = (CrystalGardenMachine) build(player, GrowthMachines.CRYSTAL_GARDEN.getId(), pos);
        assertTrue(garden.isFormed() && garden.isControlled());
        RecipeLogic logic = garden.getRecipeLogic();

        logic.checkMatchedRecipeAvailable(recipe(server, "crystal_emerald"));
        // At stage 0 the emerald recipe is refused and the logic stays idle.
        assertFalse(logic.isWorking(), "an emerald needs stage 2");
        logic.checkMatchedRecipeAvailable(recipe(server, "crystal_amethyst"));
        assertEquals(300, logic.getLastRecipe().duration);
        // Waits out the 300-tick amethyst run before the growth steps start.
        ticks(server, 300);

        grow(server, garden);
        assertEquals(0, garden.getGrowthStage());
        // A finished step with no seed leaves the stage at 0 and sets the stall to 2.
        assertEquals(2, garden.getGrowthStall(), "no seed");
        bus.getInventory().setStackInSlot(0, new ItemStack(GrowthItems.CRYSTAL_SEED.get(), 10));
        // Once ten seeds are in the bus, twenty ticks are enough to take the stalled step.
        ticks(server, 20);
        assertEquals(1, garden.getGrowthStage());
        assertEquals(0, garden.getGrowthStall());
        assertEquals(9, bus.getInventory().getStackInSlot(0).getCount(), "stage 1 costs one seed");
        assertTrue(level.getBlockState(pos.offset(2, 0, 0)).is(GrowthBlocks.GROWTH_SHELL.get()), "the shell grows");
        logic.checkMatchedRecipeAvailable(recipe(server, "crystal_amethyst"));
        // Stage 1 runs 10% faster: 300 / 1.1 is about 272.7, which rounds to 273.
        assertEquals(Math.round(300 / 1.1), logic.getLastRecipe().duration, "10% faster");
        ticks(server, 300);

        // Stone where the garden grows next blocks the controlled garden: it stalls with value 1
        // and leaves the stone.
        level.setBlockAndUpdate(pos.offset(0, 3, 0), Blocks.STONE.defaultBlockState());
        grow(server, garden);
        assertEquals(1, garden.getGrowthStall(), "a controlled garden waits for room");
        assertTrue(level.getBlockState(pos.offset(0, 3, 0)).is(Blocks.STONE));
        level.removeBlock(pos.offset(0, 3, 0), false);
        ticks(server, 20);
        assertEquals(2, garden.getGrowthStage());
        grow(server, garden);
        grow(server, garden);
        assertEquals(4, garden.getGrowthStage());
        // Stages 1 to 4 cost 1 + 2 + 3 + 4 = 10 seeds, the whole stack.
        assertEquals(0, bus.getInventory().getStackInSlot(0).getCount(), "1 + 2 + 3 + 4 seeds");
        logic.checkMatchedRecipeAvailable(recipe(server, "crystal_echo"));
        assertEquals(2, logic.getLastRecipe().parallels, "batch 2 at full growth");
        // At stage 4 an echo recipe runs two parallels in 1200 / 1.4, about 857.1, rounded to 857
        // ticks.
        assertEquals(Math.round(1200 / 1.4), logic.getLastRecipe().duration);

        BlockPos wild = new BlockPos(2700, 64, 0);
        ItemBusPartMachine wildBus = part(player, "lv_input_bus", wild.offset(-1, 0, 0));
        CrystalGardenMachine wildGarden = (CrystalGardenMachine) build(player, GrowthMachines.CRYSTAL_GARDEN.getId(), wild);
        assertFalse(wildGarden.isControlled());
        // Stone where the shell grows first, at two blocks east, which an uncontrolled garden
        // replaces.
        level.setBlockAndUpdate(wild.offset(2, 0, 0), Blocks.STONE.defaultBlockState());
        wildBus.getInventory().setStackInSlot(0, new ItemStack(GrowthItems.CRYSTAL_SEED.get()));
        grow(server, wildGarden);
        assertEquals(1, wildGarden.getGrowthStage());
        assertTrue(level.getBlockState(wild.offset(2, 0, 0)).is(GrowthBlocks.GROWTH_SHELL.get()), "a wild garden breaks its way");
    }

    @Test
    void jadeShowsTheGardensStageProgressBonusStallAndControl() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = TestHost.client();
        BlockPos pos = new BlockPos(2800, 64, 0);
        ItemBusPartMachine bus = part(player, "lv_input_bus", pos.offset(-1, 0, 0));
        place(player, GrowthMachines.GROWTH_CONTROL_HATCH.getId(), pos.offset(1, 0, 0));
        CrystalGardenMachine garden = (CrystalGardenMachine) build(player, GrowthMachines.CRYSTAL_GARDEN.getId(), pos);
        // A single seed pays for stage 1, so after the second step the garden is waiting for the
        // next stage's cost at 100%.
        bus.getInventory().setStackInSlot(0, new ItemStack(GrowthItems.CRYSTAL_SEED.get()));
        grow(server, garden);
        grow(server, garden);
        try {
            // Aims the client's hit result at the controller so that Jade's client tick builds the
            // tooltip for it.
            MC.hitResult = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
            MC.tick();
            assertEquals(List.of("Growth stage 1 / 4", "Next stage: 100%", "10% faster", "Waiting for the next stage's cost",
                    "Tendrils: 0 growing, 0 grown, 0 blocks (0% faster, +0% output)", "Growth control: fitted"),
                    WailaTickHandler.instance().getTooltip().stream().map(Component::getString).toList());
        } finally {
            // Runs even if the assertion fails, so the client is always disconnected after this
            // test.
            MC.disconnect();
        }
    }
}
