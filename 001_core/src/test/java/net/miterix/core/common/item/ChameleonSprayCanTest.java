/*
 * Tests the chameleon spray can. A can in the off hand paints blocks placed from the main hand and
 * pays for each block from its fluid tank. The colour is chosen by client-to-server packets, and
 * per-level paint data records it by position. The first test also covers a painted block's first
 * break, which only strips the paint, and the two cases where a placed block stays bare. The
 * second test checks the tank's fluid filter and its capacity, including a capacity read from a
 * rewritten config file.
 */
package net.miterix.core.common.item;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.common.data.GTBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.TestHost;
import net.miterix.core.common.data.item.PhoenixItems;
import net.miterix.core.common.data.materials.PhoenixProgressionMaterials;
import net.miterix.core.configs.PhoenixConfigs;
import net.miterix.core.network.packet.SelectChromaticCodePacket;
import net.miterix.core.network.packet.SelectColorPacket;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.network.PacketDistributor;

class ChameleonSprayCanTest {
    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    /**
     * Builds a stack of prismatic paint fluid, the only fluid the can's tank accepts.
     */
    private static FluidStack paint(int amount) {
        return new FluidStack(PhoenixProgressionMaterials.PRISMATIC_PAINT.getFluid(), amount);
    }

    /**
     * Returns the can's item fluid handler. The tests call fill and read tank 0 through it without
     * a null check.
     */
    private static IFluidHandlerItem tank(ItemStack can) {
        return can.getCapability(Capabilities.FluidHandler.ITEM);
    }

    /** Places a casing on top of a stone block at {@code below}, as a right-click does. */
    private static BlockPos placeOnTop(ServerPlayer client, BlockPos below) {
        // The stone gives the click a block to hit. The main hand is replaced with a single casing
        // on every call, so only the off hand carries over between calls.
        client.serverLevel().setBlockAndUpdate(below, Blocks.STONE.defaultBlockState());
        client.setItemInHand(MAIN_HAND, new ItemStack(GTBlocks.HIGH_POWER_CASING.get()));
        client.gameMode.useItemOn(client, client.level(), client.getMainHandItem(), MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(below), Direction.UP, below, false));
        // Failing here keeps later colorAt checks from passing on a position where nothing was
        // placed.
        assertTrue(client.level().getBlockState(below.above()).is(GTBlocks.HIGH_POWER_CASING.get()));
        return below.above();
    }

    @Test
    void aBlockPlacedWithTheCanInTheOffHandIsPaintedAndBreakingItStripsThePaint() {
        ServerPlayer client = TestHost.client();
        client.setGameMode(GameType.SURVIVAL);
        ServerLevel level = client.serverLevel();
        ItemStack can = PhoenixItems.CHAMELEON_SPRAY_CAN.asStack();
        // Puts 15 units of paint in the can before it goes into the off hand.
        tank(can).fill(paint(15), IFluidHandler.FluidAction.EXECUTE);
        client.setItemInHand(OFF_HAND, can);
        // The colour is sent as a hex string for the off hand. The assertion below reads it back
        // as the int 0x3FA9F5.
        PacketDistributor.sendToServer(new SelectChromaticCodePacket(OFF_HAND, "#3FA9F5"));

        BlockPos painted = placeOnTop(client, new BlockPos(90, 64, 90));
        ChameleonSprayCanBehaviour.PaintData paint = ChameleonSprayCanBehaviour.PaintData.get(level);
        assertEquals(0x3FA9F5, paint.colorAt(painted));
        // One placement costs PAINT_PER_BLOCK, so the tank holds 15 minus that amount.
        assertEquals(15 - ChameleonSprayCanBehaviour.PAINT_PER_BLOCK, tank(can).getFluidInTank(0).getAmount());

        // The first break returns false and the casing stays, but its paint entry is removed. The
        // second break then succeeds.
        assertFalse(client.gameMode.destroyBlock(painted));
        assertTrue(level.getBlockState(painted).is(GTBlocks.HIGH_POWER_CASING.get()));
        assertNull(paint.colorAt(painted));
        assertTrue(client.gameMode.destroyBlock(painted));

        // Too little paint left, or no can in the off-hand: the block stays bare.
        PacketDistributor.sendToServer(new SelectColorPacket(OFF_HAND, 0xFF0000));
        // SelectColorPacket sets the colour as an int, and the can stores it directly.
        assertEquals(0xFF0000, ChameleonSprayCanItem.getColor(can));
        assertNull(paint.colorAt(placeOnTop(client, new BlockPos(92, 64, 90))));
        // The can is refilled and then taken out of the off hand, so this placement stays bare
        // only because no can is held.
        tank(can).fill(paint(100), IFluidHandler.FluidAction.EXECUTE);
        client.setItemInHand(OFF_HAND, ItemStack.EMPTY);
        assertNull(paint.colorAt(placeOnTop(client, new BlockPos(94, 64, 90))));
    }

    @Test
    void theCanHoldsOnlyPrismaticPaintUpToTheConfiguredCapacity() throws Exception {
        ItemStack can = PhoenixItems.CHAMELEON_SPRAY_CAN.asStack();
        // Water is refused entirely: fill reports 0 accepted.
        assertEquals(0, tank(can).fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE));
        // An oversized fill of paint is cut to the configured capacity, and fill returns the
        // amount it took.
        assertEquals(PhoenixConfigs.INSTANCE.features.chameleonSprayCanCapacity, tank(can).fill(paint(100_000), IFluidHandler.FluidAction.EXECUTE));

        Path file = FMLPaths.CONFIGDIR.get().resolve("phoenixcore.json");
        // Writes a minimal config that sets only the can capacity to 500.
        Files.writeString(file, "{\"features\": {\"chameleonSprayCanCapacity\": 500}}");
        try {
            // init re-reads the config. Only cans created afterwards are checked against the new
            // capacity.
            PhoenixConfigs.init();
            ItemStack small = PhoenixItems.CHAMELEON_SPRAY_CAN.asStack();
            assertEquals(500, tank(small).fill(paint(100_000), IFluidHandler.FluidAction.EXECUTE));
        } finally {
            // Deleting the file and re-running init restores the defaults even if an assertion
            // above fails, so later tests see the usual capacity.
            Files.delete(file);
            PhoenixConfigs.init();
        }
    }
}
