/*
 * Tests that gates registered by a suite stop a survival player from using items, placing blocks
 * and breaking blocks until each gate's condition holds. Both gates are registered once and read
 * the shared REACHED set when they are checked. Each test closes or opens a gate by removing or
 * adding a key, then acts through the helpers. The helpers give the test client a held item, read
 * the newest action-bar message and right-click the top face of a block.
 */
package net.miterix.core.common.gate;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.common.data.GTBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.miterix.core.TestHost;
import net.talmetro.wiki.api.gate.SuiteGates;

class UseGatesTest {
    /**
     * Holds the keys the two gate predicates look for. It is static so the lambdas registered once
     * in loadAndRegister see each change. It is never cleared between tests, so each test sets the
     * keys it depends on before acting.
     */
    private static final Set<String> REACHED = new HashSet<>();

    /** The data is loaded again, and the gates registered as a suite registers them. */
    @BeforeAll
    static void loadAndRegister() {
        // join blocks until the reload has finished, so the gates are registered, and every test
        // runs, only against the reloaded data.
        TestHost.boot().reloadResources().join();
        // The predicate ignores the player and reads REACHED at check time, so adding "sticks"
        // opens this gate at once with no re-registration.
        SuiteGates.registerGate("phoenixtest.sticks", player -> REACHED.contains("sticks"));
        SuiteGates.registerGate("phoenixtest.moss", player -> REACHED.contains("moss"));
    }

    /**
     * Returns the host's client in survival mode with the given stack in the main hand, the hand
     * every use in these tests goes through.
     */
    private static ServerPlayer client(ItemStack held) {
        ServerPlayer client = TestHost.client();
        client.setGameMode(GameType.SURVIVAL);
        client.setItemInHand(MAIN_HAND, held);
        return client;
    }

    /**
     * Returns the text of the last action-bar message. If none has been shown, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static String lastActionBar(ServerPlayer player) {
        List<Component> shown = player.getActionBarMessages();
        return shown.get(shown.size() - 1).getString();
    }

    /**
     * Simulates a right-click with the main-hand item on the top face of pos, aimed at the block's
     * centre. For a block item the placement target is pos.above().
     */
    private static InteractionResult useOnTop(ServerPlayer client, BlockPos pos) {
        return client.gameMode.useItemOn(client, client.level(), client.getMainHandItem(), MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    @Test
    void aClosedGateDeniesUsingItsItemsWithTheRegistrysDenial() {
        // Closes the gate explicitly, because REACHED may still hold "sticks" from a test that ran
        // earlier.
        REACHED.remove("sticks");
        ItemStack circuit = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("phoenixcore:unstable_processing_unit")));
        // Both a plain stick and the circuit item must be refused under the same gate and show the
        // same denial text.
        for (ItemStack held : List.of(new ItemStack(Items.STICK), circuit)) {
            ServerPlayer client = client(held);
            assertEquals(InteractionResult.FAIL, client.gameMode.useItem(client, client.level(), held, MAIN_HAND));
            assertEquals(SuiteGates.denialFor("phoenixtest.sticks").getString(), lastActionBar(client));
        }
        // With the key added, the same stick use returns PASS instead of FAIL, so the gate no
        // longer blocks it.
        REACHED.add("sticks");
        ServerPlayer client = client(new ItemStack(Items.STICK));
        assertEquals(InteractionResult.PASS, client.gameMode.useItem(client, client.level(), client.getMainHandItem(), MAIN_HAND));
    }

    @Test
    void aClosedGateDeniesRightClickingItsBlocks() {
        REACHED.remove("sticks");
        BlockPos dirt = new BlockPos(70, 64, 70);
        // The held block item is what the gate must refuse to place.
        ServerPlayer client = client(new ItemStack(GTBlocks.HIGH_POWER_CASING.get(), 2));
        ServerLevel level = client.serverLevel();
        level.setBlockAndUpdate(dirt, Blocks.DIRT.defaultBlockState());
        assertEquals(InteractionResult.FAIL, useOnTop(client, dirt));
        // The refused use must leave the space above the dirt empty, not just return FAIL.
        assertTrue(level.getBlockState(dirt.above()).isAir());
        assertEquals(SuiteGates.denialFor("phoenixtest.sticks").getString(), lastActionBar(client));

        REACHED.add("sticks");
        // After the gate opens, the same click places the casing, and the following line checks
        // that it now stands above the dirt.
        assertTrue(useOnTop(client, dirt).consumesAction());
        assertTrue(level.getBlockState(dirt.above()).is(GTBlocks.HIGH_POWER_CASING.get()));
    }

    @Test
    void aClosedGateKeepsItsBlocksFromBreakingWithItsMessage() {
        REACHED.remove("moss");
        BlockPos moss = new BlockPos(80, 64, 80);
        // An empty hand makes the break a bare-handed one, so only the gate can stop it.
        ServerPlayer client = client(ItemStack.EMPTY);
        ServerLevel level = client.serverLevel();
        level.setBlockAndUpdate(moss, Blocks.MOSS_BLOCK.defaultBlockState());
        // destroyBlock returns false and the moss stays. The message is this gate's own text, not
        // the registry denial used by the sticks gate.
        assertFalse(client.gameMode.destroyBlock(moss));
        assertTrue(level.getBlockState(moss).is(Blocks.MOSS_BLOCK));
        assertEquals("The moss is not yours to dig.", lastActionBar(client));

        // The moss rule is for breaking only.
        assertEquals(InteractionResult.PASS, useOnTop(client, moss));
        // Opening the moss gate lets the same break succeed and leave air.
        REACHED.add("moss");
        assertTrue(client.gameMode.destroyBlock(moss));
        assertTrue(level.getBlockState(moss).isAir());
    }
}
