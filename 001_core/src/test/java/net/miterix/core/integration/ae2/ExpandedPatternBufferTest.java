/*
 * These tests place an expanded ME pattern buffer and its proxies through RebirthWorld and check
 * how they behave: pattern slots and sorting driven through a pair of connected UI sync managers,
 * comparator modes cycled by a sneaking screwdriver, chunk forcing while a proxy is linked, and
 * per-proxy slot ranges with priority. Each test uses its own x position so the machines don't
 * collide. leave() disconnects the client after every test.
 */
package net.miterix.core.integration.ae2;

import static net.miterix.core.rebirth.RebirthWorld.actionBar;
import static net.miterix.core.rebirth.RebirthWorld.place;
import static net.miterix.core.rebirth.RebirthWorld.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import appeng.core.definitions.AEItems;

import brachy.modularui.api.widget.IWidget;
import brachy.modularui.factory.PosGuiData;
import brachy.modularui.screen.ModularPanel;
import brachy.modularui.screen.UISettings;
import brachy.modularui.value.sync.PanelSyncManager;
import brachy.modularui.widget.ParentWidget;
import brachy.modularui.widgets.ButtonWidget;
import brachy.modularui.widgets.slot.ItemSlot;

import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.common.data.GTItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.miterix.core.TestHost;
import net.miterix.core.common.machine.PhoenixMachines;
import net.miterix.core.configs.PhoenixConfigs;
import net.miterix.core.integration.ars_nouveau.SourceWorld;

/** The expanded ME pattern buffer and its proxies: slots, sorting, the comparator, chunk loading and slot arbitration. */
class ExpandedPatternBufferTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leave() {
        if (MC.player != null) MC.disconnect();
    }

    /**
     * Encodes a crafting pattern from the given output item; only its output is read back, by
     * output().
     */
    private static ItemStack pattern(Item output) {
        return AEItems.CRAFTING_PATTERN.get().encode(new ItemStack(output));
    }

    private static ItemStack screwdriver() {
        return new ItemStack(GTItems.STEEL_SCREWDRIVER.get());
    }

    private static ExpandedPatternBufferPartMachine buffer(ServerPlayer player, BlockPos pos) {
        return (ExpandedPatternBufferPartMachine) place(player, PhoenixMachines.EXPANDED_ME_PATTERN_BUFFER.getId(), pos);
    }

    private static ExpandedPatternBufferProxyPartMachine proxy(ServerPlayer player, BlockPos pos) {
        return (ExpandedPatternBufferProxyPartMachine) place(player, PhoenixMachines.EXPANDED_ME_PATTERN_BUFFER_PROXY.getId(), pos);
    }

    private static String output(ExpandedPatternBufferPartMachine buffer, int slot) {
        ItemStack pattern = buffer.getPatternInventory().getStackInSlot(slot);
        // Gives the path of the pattern's output item, or an empty string for an empty slot, so
        // the sort order can be compared as plain names.
        return pattern.isEmpty() ? "" : BuiltInRegistries.ITEM.getKey(AEItems.CRAFTING_PATTERN.get().getOutput(pattern).getItem()).getPath();
    }

    /** The column under the panel's main area: the status line, the toolbar and the slot grid. */
    private static List<IWidget> column(ModularPanel<?> panel) {
        // Index 2 of this list is the slot grid, taken from the server's panel, and index 1 is the
        // toolbar, taken from the client's panel, whose first child is the sort button.
        return ((ParentWidget<?>) ((ParentWidget<?>) panel.getChildren().get(0)).getChildren().get(0)).getChildren();
    }

    @Test
    void seventyTwoSlotsSortedByOutputNameWhenIdleAndASneakingScrewdriverSetsTheComparator() {
        // This player comes with a connected client, since the buffer's client copy is read from
        // MC.level below.
        ServerPlayer player = TestHost.client();
        ServerLevel level = player.serverLevel();
        BlockPos at = new BlockPos(6000, 64, 0);
        ExpandedPatternBufferPartMachine buffer = buffer(player, at);
        assertEquals(72, buffer.getPatternInventory().getSlots());
        assertEquals(32_000, buffer.getShareTank().getTankCapacity(8));

        PanelSyncManager serverSync = new PanelSyncManager();
        PanelSyncManager clientSync = new PanelSyncManager();
        // Connecting the two managers lets a button pressed on the client-side panel act on the
        // server buffer.
        PanelSyncManager.connect(clientSync, serverSync);
        List<IWidget> server = column(buffer.buildUI(new PosGuiData(), serverSync, new UISettings()));
        List<IWidget> client = column(((ExpandedPatternBufferPartMachine) MetaMachine.getMachine(MC.level, at))
                .buildUI(new PosGuiData(), clientSync, new UISettings()));
        List<IWidget> slots = ((ParentWidget<?>) server.get(2)).getChildren();
        assertEquals(72, slots.size());
        ((ItemSlot) slots.get(5)).getSlot().insert(pattern(Items.STICK));
        ((ItemSlot) slots.get(40)).getSlot().insert(pattern(Items.BOOK));
        ((ItemSlot) slots.get(71)).getSlot().insert(pattern(Items.COAL));
        // A plain item is refused by a pattern slot.
        assertFalse(((ItemSlot) slots.get(0)).getSlot().insert(new ItemStack(Items.STICK)), "only patterns");
        ButtonWidget<?> sort = (ButtonWidget<?>) ((ParentWidget<?>) client.get(1)).getChildren().get(0);

        // Patterns in slots 5, 40 and 71 are packed to the front, ordered by output name, and slot
        // 5 is left empty.
        sort.onMousePressed(0);
        assertEquals(List.of("book", "coal", "stick", ""), List.of(output(buffer, 0), output(buffer, 1), output(buffer, 2), output(buffer, 5)));

        // Pushing to slots 0 and 1 makes the buffer busy, so the next sort leaves the charcoal in
        // slot 30 where it is.
        buffer.pushPattern(0, List.of(new ItemStack(Items.SAND)));
        buffer.pushPattern(1, List.of(new ItemStack(Items.COAL)));
        ((ItemSlot) slots.get(30)).getSlot().insert(pattern(Items.CHARCOAL));
        sort.onMousePressed(0);
        assertEquals("charcoal", output(buffer, 30), "busy, it does not sort");

        // Four slots are filled (0, 1, 2 and 30), and 1 + 4 * 14 / 72 uses int division: 56 / 72 =
        // 0, so the signal is 1.
        assertEquals(1 + 4 * 14 / 72, level.getBlockState(at).getAnalogOutputSignal(level, at), "filled slots");
        use(player, screwdriver(), at, true);
        assertEquals("Comparator: Busy slots", actionBar(player));
        // In busy-slots mode, slots 0 and 1 were pushed, and the signal reads 2.
        assertEquals(2, level.getBlockState(at).getAnalogOutputSignal(level, at));
        use(player, screwdriver(), at, true);
        assertEquals(15, level.getBlockState(at).getAnalogOutputSignal(level, at), "it holds inputs to give back");
    }

    @Test
    void aLinkedProxyKeepsTheBuffersChunkLoadedUntilItIsUnlinkedOrTheBufferBroken() {
        ServerPlayer player = TestHost.player();
        ServerLevel level = player.serverLevel();
        BlockPos at = new BlockPos(6100, 64, 0);
        long chunk = new ChunkPos(at).toLong();
        buffer(player, at);
        ExpandedPatternBufferProxyPartMachine proxy = proxy(player, at.offset(0, 0, 40));

        // Linking the proxy forces the buffer's chunk, given as a packed ChunkPos long, and
        // unlinking releases it.
        proxy.setBuffer(at);
        assertTrue(level.getForcedChunks().contains(chunk));
        proxy.setBuffer(null);
        assertFalse(level.getForcedChunks().contains(chunk));

        proxy.setBuffer(at);
        level.removeBlock(at, false);
        assertFalse(level.getForcedChunks().contains(chunk), "a broken buffer frees its chunk");

        // The config is static and shared between tests, so finally sets the flag back even if an
        // assertion fails.
        PhoenixConfigs.INSTANCE.features.expandedBufferKeepsChunkLoaded = false;
        try {
            buffer(player, at);
            proxy.setBuffer(at);
            assertFalse(level.getForcedChunks().contains(chunk), "the setting is off");
        } finally {
            PhoenixConfigs.INSTANCE.features.expandedBufferKeepsChunkLoaded = true;
        }
    }

    @Test
    void theScrewdriverSetsAProxysSlotsAndPriorityAndAHigherProxyKeepsTheSlotsItWanted() {
        MinecraftServer server = TestHost.boot();
        ServerPlayer player = TestHost.player();
        BlockPos at = new BlockPos(6200, 64, 0);
        ExpandedPatternBufferPartMachine buffer = buffer(player, at);
        for (int slot : new int[] {3, 30}) {
            buffer.getPatternInventory().setStackInSlot(slot, pattern(Items.STICK));
            buffer.pushPattern(slot, List.of(new ItemStack(Items.COAL)));
        }
        ExpandedPatternBufferProxyPartMachine low = proxy(player, at.offset(2, 0, 0));
        ExpandedPatternBufferProxyPartMachine high = proxy(player, at.offset(4, 0, 0));
        // A plain screwdriver click gives the high proxy slots 1 to 24, and a sneaking click sets
        // its priority to 1; the low proxy keeps its defaults.
        use(player, screwdriver(), high.getBlockPos(), false);
        assertEquals("Proxy slots: 1 to 24", actionBar(player));
        use(player, screwdriver(), high.getBlockPos(), true);
        assertEquals("Proxy priority: 1", actionBar(player));
        low.setBuffer(at);
        high.setBuffer(at);

        // The order of calls matters here: low first sees both busy slots, 3 and 30; high can only
        // take slot 3, and once it has asked, low loses slot 3 until a hundred server ticks have
        // passed.
        assertEquals(2, low.getAvailableSlots().size());
        assertEquals(1, high.getAvailableSlots().size(), "slot 30 is outside its range");
        assertEquals(1, low.getAvailableSlots().size(), "slot 3 is kept for the higher proxy that wanted it");
        SourceWorld.ticks(server, 100);
        assertEquals(2, low.getAvailableSlots().size(), "a hundred ticks later it is free again");
    }
}
