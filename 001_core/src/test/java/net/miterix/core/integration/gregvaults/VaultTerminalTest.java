/*
 * Tests the vault terminal on one booted server. Each test builds a vault at its own position and
 * opens its menu as a player. It then drives the menu through container clicks, a client sync
 * manager, server ticks or recipe-viewer transfers. Afterwards it checks the vault's item handler,
 * the crafting grid and the player's inventory. The server and its world are the only state the
 * tests share.
 */
package net.miterix.core.integration.gregvaults;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import brachy.modularui.screen.ModularContainerMenu;
import brachy.modularui.value.sync.PanelSyncManager;

import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.MultiblockControllerMachine;

import dev.emi.emi.api.EmiApi;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.library.startup.JeiStarter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.phys.AABB;
import net.miterix.core.PhoenixCore;
import net.miterix.core.TestHost;
import net.miterix.core.integration.gregvaults.mui.VaultAccess;
import net.miterix.core.integration.gregvaults.mui.VaultDisplayMode;
import net.miterix.core.integration.gregvaults.mui.VaultGrid;
import net.miterix.core.integration.gregvaults.mui.VaultMenu;
import net.miterix.core.integration.gregvaults.mui.VaultSession;
import net.miterix.core.integration.gregvaults.network.CPacketOpenTerminal;
import net.miterix.core.rebirth.RebirthWorld;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

/** The vault terminal on a formed vault, opened with a right-click on its controller or from afar. */
class VaultTerminalTest {
    /**
     * Set once by boot and shared by every test, both for recipe lookups and for ticking the
     * world, as in the closing test.
     */
    private static MinecraftServer server;

    @BeforeAll
    static void boot() {
        server = TestHost.boot();
    }

    /** The player builds a vault at the position and right-clicks its controller. */
    private static VaultMenu open(ServerPlayer player, BlockPos pos) {
        // Builds the vault and then right-clicks its controller with an empty hand;
        // assertInstanceOf both checks and casts the open menu, so the test fails here if the
        // click opened nothing or another menu.
        RebirthWorld.build(player, PhoenixCore.id("vault"), pos);
        RebirthWorld.use(player, ItemStack.EMPTY, pos, false);
        return assertInstanceOf(VaultMenu.class, player.containerMenu);
    }

    private static void shift(ServerPlayer player, Slot slot) {
        // QUICK_MOVE with button 0 is a shift-click; it goes through the player's open menu by the
        // slot's index, so the slot must belong to that menu.
        player.containerMenu.clicked(slot.index, 0, ClickType.QUICK_MOVE, player);
    }

    private static ItemStack item(String id, int count) {
        // Looks the item up by its registry id for items the tests name only as a string.
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)), count);
    }

    /** The screen the client shows the open menu in (the terminal's own screen is not in the repository). */
    private static AbstractContainerScreen<AbstractContainerMenu> screen() {
        // Reads the client player's menu at call time, so the screen wraps whichever menu is open
        // then; the last test relies on this after opening a second menu.
        return new AbstractContainerScreen<>(Minecraft.getInstance().player.containerMenu, Minecraft.getInstance().player.getInventory(),
                Component.empty()) {};
    }

    @Test
    void theVaultsRecipeAndTerminalTitleComeFromItsDataGenerators() {
        assertTrue(server.getRecipeManager().byKey(PhoenixCore.id("vault_controller")).isPresent());
        assertEquals("Vault Terminal", Component.translatable("phoenixcore.vault.terminal").getString());
    }

    @Test
    void shiftClicksMoveBetweenTheVaultThePlayerAndTheGrid() {
        ServerPlayer player = TestHost.player();
        VaultSession session = open(player, new BlockPos(300, 64, 300)).session();
        ItemStackHandler storage = session.access.storage();
        // Inventory index 9 is the first main-inventory slot after the nine hotbar slots; the
        // assertions show it is the menu's first player slot.
        player.getInventory().setItem(9, new ItemStack(Items.COBBLESTONE, 40));

        shift(player, session.playerSlots.get(0));
        assertEquals(40, storage.getStackInSlot(0).getCount());
        assertTrue(player.getInventory().getItem(9).isEmpty());
        // Shift-clicking the vault's window slot takes all 40 out again.
        shift(player, session.windowSlots.get(0));
        assertTrue(storage.getStackInSlot(0).isEmpty());
        assertEquals(40, player.getInventory().getItem(8).getCount(), "into the hotbar's end first");

        // a full vault: the grid's overflow goes to the player, the player's to the grid
        for (int i = 0; i < storage.getSlots(); i++) storage.setStackInSlot(i, new ItemStack(Items.DIRT, 64));
        // Every vault slot is full, and slot 0 holds 60 cobblestone, so the grid's 10 split: 4 top
        // it up to 64, and 6 join the 40 already in hotbar slot 8, giving 46.
        storage.setStackInSlot(0, new ItemStack(Items.COBBLESTONE, 60));
        session.grid.setItem(0, new ItemStack(Items.COBBLESTONE, 10));
        shift(player, session.gridSlots.get(0));
        assertEquals(64, storage.getStackInSlot(0).getCount());
        assertTrue(session.grid.getItem(0).isEmpty());
        assertEquals(46, player.getInventory().getItem(8).getCount());
        // Player slot 35 is the one holding inventory index 8; with the vault full, its 46 can
        // only go into the emptied grid slot.
        shift(player, session.playerSlots.get(35));
        assertEquals(46, session.grid.getItem(0).getCount(), "not voided");
        assertTrue(player.getInventory().getItem(8).isEmpty());
    }

    @Test
    void theClientsWheelAndModeButtonReachTheServersSessionWhereAGroupedSlotMovesOneStack() {
        ServerPlayer player = TestHost.client();
        // Cleared so that hotbar slot 8 is empty when the stacked take below lands there.
        player.getInventory().clearContent();
        VaultSession server = open(player, new BlockPos(310, 64, 300)).session();
        ItemStackHandler storage = server.access.storage();
        // The window's first slot shows cobblestone only after a scroll of one row, so vault slot
        // 9 starts the second row; slots 20 and 30 give three stacks of the same kind.
        for (int slot : new int[] {9, 20, 30}) storage.setStackInSlot(slot, new ItemStack(Items.COBBLESTONE, 64));
        // the client's side of the terminal, as ModularUI builds it there: no vault data, a saved grid of nulls
        PanelSyncManager clientSync = new PanelSyncManager();
        // Links the two sync managers so that actions on the client session reach the server
        // session below.
        PanelSyncManager.connect(clientSync, server.syncManager);
        VaultSession client = new VaultSession(VaultAccess.CLIENT, Minecraft.getInstance().player, false, clientSync);
        assertTrue(client.grid.isEmpty());

        // A delta of -1 scrolls down one row, 0 to 1, and returns true as handled; the +1 below
        // brings it back to 0.
        assertTrue(new VaultGrid(client).onMouseScrolled(0, -1));
        assertEquals(1, server.scrollRow);
        assertEquals(Items.COBBLESTONE, server.windowSlots.get(0).getItem().getItem(), "the window shows the second row");
        new VaultGrid(client).onMouseScrolled(0, 1);
        assertEquals(0, server.scrollRow);

        // In STACKED mode the three stacks of 64 show as one window slot of 192, and a shift-click
        // takes a single stack of 64, leaving 128.
        client.sync.requestModeChange();
        assertEquals(VaultDisplayMode.STACKED, server.mode);
        assertEquals(192, server.windowSlots.get(0).getItem().getCount());
        shift(player, server.windowSlots.get(0));
        assertEquals(64, player.getInventory().getItem(8).getCount());
        assertEquals(128, server.windowSlots.get(0).getItem().getCount());
    }

    @Test
    void aStackedKindIsTakenAStackAtATimeAndNeitherAddingToItNorSwappingItCopiesIt() {
        ServerPlayer player = TestHost.player();
        VaultMenu menu = open(player, new BlockPos(315, 64, 300));
        VaultSession session = menu.session();
        ItemStackHandler storage = session.access.storage();
        // Cobblestone is stored first and dirt after it, which puts them in window slots 0 and 1
        // as read below.
        for (int slot : new int[] {0, 1, 2}) storage.setStackInSlot(slot, new ItemStack(Items.COBBLESTONE, 64));
        storage.setStackInSlot(3, new ItemStack(Items.DIRT, 40));
        player.getInventory().setItem(9, new ItemStack(Items.DIRT, 10));
        session.sync.requestModeChange();
        Slot cobblestone = session.windowSlots.get(0);
        Slot dirt = session.windowSlots.get(1);

        // Picks up the ten dirt from inventory index 9 so that the next click drops them onto the
        // vault's 40.
        menu.clicked(session.playerSlots.get(0).index, 0, ClickType.PICKUP, player);
        menu.clicked(dirt.index, 0, ClickType.PICKUP, player);
        assertEquals(50, dirt.getItem().getCount(), "the ten put on the forty");
        menu.clicked(cobblestone.index, 0, ClickType.PICKUP, player);
        assertEquals(64, menu.getCarried().getCount(), "one stack of the 192");
        assertEquals(128, cobblestone.getItem().getCount());
        // Clicking dirt while holding 64 cobblestone swaps them: the 64 go back to make 192, not
        // 256, and all 50 dirt come into the hand.
        menu.clicked(dirt.index, 0, ClickType.PICKUP, player);
        assertEquals(50, menu.getCarried().getCount(), "the dirt swapped into the hand");
        assertEquals(192, cobblestone.getItem().getCount());
        assertTrue(dirt.getItem().isEmpty(), "and out of the vault");
    }

    @Test
    void shiftClickingTheResultCraftsRepeatedlyWithinTheOutputStackDurabilityAndRoom() {
        ServerPlayer player = TestHost.player();
        VaultSession session = open(player, new BlockPos(320, 64, 300)).session();
        ItemStackHandler storage = session.access.storage();
        storage.setStackInSlot(0, new ItemStack(Items.COBBLESTONE, 64));
        session.grid.setItem(0, new ItemStack(Items.COBBLESTONE, 1));
        // All 36 inventory slots hold full dirt, so the first shift-click has nowhere for the
        // output and must craft nothing.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, new ItemStack(Items.DIRT, 64));

        shift(player, session.resultSlot);
        assertEquals(64, storage.getStackInSlot(0).getCount(), "no room for a craft's output: nothing crafted");

        player.getInventory().setItem(0, new ItemStack(Items.STICK, 48));
        // With 48 sticks in slot 0 the player takes one craft's 16; the crafts stop at a full
        // stack of output, 4 crafts of 16 in all, each refilling the grid from the vault (64 to
        // 60), and the other 48 go into the vault.
        shift(player, session.resultSlot);
        assertEquals(64, player.getInventory().getItem(0).getCount());
        assertEquals(60, storage.getStackInSlot(0).getCount(), "four crafts of 16 fill one stack, the grid refilled each time");
        assertEquals(1, session.grid.getItem(0).getCount());
        assertEquals(Items.STICK, storage.getStackInSlot(1).getItem(), "what the player had no room for");
        assertEquals(48, storage.getStackInSlot(1).getCount());

        // a flint and steel with two uses left allows two crafts, though the vault holds more of them
        ItemStack worn = item("minecraft:flint_and_steel", 1);
        // A maximum damage of 10 and damage of 8 leave two uses, so only two crafts run even
        // though vault slot 2 holds five of them.
        worn.set(DataComponents.MAX_DAMAGE, 10);
        worn.set(DataComponents.DAMAGE, 8);
        storage.setStackInSlot(2, worn.copyWithCount(5));
        session.grid.setItem(0, new ItemStack(Items.COBBLESTONE, 1));
        session.grid.setItem(1, worn.copy());
        // Emptied so the sand output has a place in the inventory.
        player.getInventory().setItem(1, ItemStack.EMPTY);
        shift(player, session.resultSlot);
        assertEquals(2, player.getInventory().getItem(1).getCount());
        assertEquals(Items.SAND, player.getInventory().getItem(1).getItem());

        // a full vault: what neither the player nor the vault has room for falls at the player's feet
        for (int i = 1; i < storage.getSlots(); i++) storage.setStackInSlot(i, new ItemStack(Items.DIRT, 64));
        // Removing the flint and steel turns the grid back into the stick recipe.
        session.grid.setItem(1, ItemStack.EMPTY);
        player.getInventory().setItem(0, new ItemStack(Items.STICK, 48));
        // As before, 16 sticks top up slot 0 to 64; with the vault full, the other 48 are dropped
        // as item entities.
        shift(player, session.resultSlot);
        assertEquals(64, player.getInventory().getItem(0).getCount());
        // Sums the sticks of all item entities in a box that reaches two blocks beyond the
        // player's block.
        assertEquals(48, player.level().getEntitiesOfClass(ItemEntity.class, new AABB(player.blockPosition()).inflate(2)).stream()
                .filter(e -> e.getItem().is(Items.STICK)).mapToInt(e -> e.getItem().getCount()).sum());
    }

    @Test
    void theTerminalClosesOnceTheVaultIsUnformedOrTheNearPlayerWalksAwayButNotFromAfar() {
        ServerPlayer player = TestHost.client();
        BlockPos pos = new BlockPos(330, 64, 300);
        open(player, pos);
        // Twenty blocks from the vault on the x axis, so the next tick closes the terminal opened
        // by a right-click.
        player.setPos(pos.getX() + 20, pos.getY(), pos.getZ());
        server.tickServer(() -> true);
        assertNull(player.containerMenu);

        // Opens the same vault from afar by a packet from the client instead of a right-click.
        PacketDistributor.sendToServer(new CPacketOpenTerminal(pos));
        assertInstanceOf(VaultMenu.class, player.containerMenu);
        server.tickServer(() -> true);
        assertInstanceOf(VaultMenu.class, player.containerMenu, "a remote terminal is not bound to the distance");
        ((MultiblockControllerMachine) MultiblockControllerMachine.getMachine(player.level(), pos))
                .invalidateStructure(MultiblockMachineDefinition.MAIN_PATTERN);
        server.tickServer(() -> true);
        assertNull(player.containerMenu);
    }

    @Test
    @SuppressWarnings("unchecked")
    void emiAndJeiFillTheGridFromTheVaultAndNothingInAnotherModularMenu() {
        ServerPlayer player = TestHost.client();
        VaultSession session = open(player, new BlockPos(340, 64, 300)).session();
        // Ten cobblestone that EMI and JEI must draw from, since the player's inventory is not
        // filled here.
        session.access.storage().setStackInSlot(0, new ItemStack(Items.COBBLESTONE, 10));
        EmiRecipe pair = EmiApi.getRecipeManager().getRecipe(ResourceLocation.parse("phoenixtest:cobblestone_pair"));

        // The fill puts one cobblestone into each of the first two grid slots from the vault (10
        // to 8), and the result slot shows gravel.
        assertTrue(EmiApi.performFill(pair, screen(), EmiCraftContext.Type.FILL_BUTTON, EmiCraftContext.Destination.NONE, 1));
        assertEquals(Items.COBBLESTONE, session.grid.getItem(0).getItem());
        assertEquals(Items.COBBLESTONE, session.grid.getItem(1).getItem());
        assertEquals(8, session.access.storage().getStackInSlot(0).getCount());
        assertEquals(Items.GRAVEL, session.resultSlot.getItem().getItem());

        // The cast is unchecked, hence the suppressed warning on the method.
        RecipeHolder<CraftingRecipe> sticks = (RecipeHolder<CraftingRecipe>) server.getRecipeManager()
                .byKey(ResourceLocation.parse("phoenixtest:cobblestone_sticks")).orElseThrow();
        // A null error means the transfer succeeded: the grid's two cobblestone returned to the
        // vault first (8 to 10), and then the single one the recipe needs was taken (10 to 9).
        assertNull(JeiStarter.transferRecipe(player.containerMenu, RecipeTypes.CRAFTING, sticks, player, false, true));
        assertEquals(1, session.grid.getItem(0).getCount());
        assertTrue(session.grid.getItem(1).isEmpty(), "the grid went back into the vault first");
        assertEquals(9, session.access.storage().getStackInSlot(0).getCount());

        // A plain ModularContainerMenu with no vault behind it, in which both recipe viewers must
        // refuse.
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new ModularContainerMenu(id), Component.empty()));
        assertFalse(EmiApi.performFill(pair, screen(), EmiCraftContext.Type.FILL_BUTTON, EmiCraftContext.Destination.NONE, 1));
        IRecipeTransferError error = JeiStarter.transferRecipe(player.containerMenu, RecipeTypes.CRAFTING, sticks, player, false, true);
        assertEquals(IRecipeTransferError.Type.INTERNAL, error.getType());
    }
}
