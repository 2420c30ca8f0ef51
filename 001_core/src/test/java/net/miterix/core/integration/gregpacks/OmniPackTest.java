/*
 * Drives the OmniPack through the same payloads the client sends: the open, pack-action,
 * magnet-config and jetpack-config packets. It then checks the server player, the open menu and
 * the saved pack data. It also covers the pack item's fluid and energy capabilities, a placed
 * pack's block capabilities and a GT cable filling it, and the server's jetpack thrust payload on
 * the client. The host boots once for the class, and most tests start from client(), which closes
 * any menu and empties the inventory and the Curios back slot, so packs left by another test are
 * not picked up. pack builds a pack of a tier with upgrade items in its upgrade slots, and open
 * sends the open payload and asserts the server player's menu is an OmniPackMenu.
 */
package net.miterix.core.integration.gregpacks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.common.pipelike.cable.EnergyNetHandler;

import dev.emi.emi.api.EmiApi;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.library.startup.JeiStarter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.miterix.core.TestHost;
import net.miterix.core.integration.gregpacks.common.PackActions;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackInventory;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackMenu;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.item.UpgradeType;
import net.miterix.core.integration.gregpacks.common.registry.GregPacksRegistry;
import net.miterix.core.integration.gregpacks.common.util.MagnetConfigHelper;
import net.miterix.core.integration.gregpacks.common.util.PackSettings;
import net.miterix.core.integration.gregpacks.network.CPacketJetpackConfig;
import net.miterix.core.integration.gregpacks.network.CPacketMagnetConfig;
import net.miterix.core.integration.gregpacks.network.CPacketOpenOmniPack;
import net.miterix.core.integration.gregpacks.network.CPacketPackAction;
import net.miterix.core.integration.gregpacks.network.SPacketJetpackThrust;
import net.miterix.core.rebirth.RebirthWorld;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** The OmniPack worn, opened, sorted, crafted in, upgraded and placed, reached through its payloads as the client sends them. */
class OmniPackTest {
    /**
     * Index of the chest armour slot in the player inventory: the 36 main and hotbar slots come
     * first, then armour by the equipment slot's index, which gives 36 + 2 = 38.
     */
    private static final int CHEST = 36 + EquipmentSlot.CHEST.getIndex();

    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    /** The client's player, with nothing open, carried or worn. */
    private static ServerPlayer client() {
        ServerPlayer player = TestHost.client();
        player.closeContainer();
        player.getInventory().clearContent();
        // The back slot is emptied too, since a pack worn there is one of the places opening
        // looks.
        back(player).setStackInSlot(0, ItemStack.EMPTY);
        return player;
    }

    private static IDynamicStackHandler back(ServerPlayer player) {
        return CuriosApi.getCuriosInventory(player).orElseThrow().getCurios().get("back").getStacks();
    }

    /** A pack with the upgrades installed, as its upgrade slots save them. */
    private static ItemStack pack(OmniPackTier tier, UpgradeType... upgrades) {
        ItemStack pack = GregPacksRegistry.PACKS.get(tier).asStack();
        OmniPackInventory slots = OmniPackInventory.fromUpgradeItem(pack, tier.defaultMaxUpgrades);
        // Upgrades go into upgrade slots 0, 1, ... in argument order.
        for (int i = 0; i < upgrades.length; i++) slots.setItem(i, GregPacksRegistry.UPGRADES.get(upgrades[i]).asStack());
        return pack;
    }

    private static OmniPackMenu open() {
        // The very next line reads the server player's menu, so the open payload has to be handled
        // before sendToServer returns.
        PacketDistributor.sendToServer(new CPacketOpenOmniPack());
        return assertInstanceOf(OmniPackMenu.class, TestHost.client().containerMenu);
    }

    private static void act(int action, int arg) {
        PacketDistributor.sendToServer(new CPacketPackAction(action, arg));
    }

    private static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    private static List<String> tooltip(UpgradeType type, ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void theChestPackOpensFirstThenTheCuriosBackOneOrWithoutCuriosTheFirstCarried() {
        ServerPlayer player = client();
        ItemStack worn = pack(OmniPackTier.LV);
        player.getInventory().setItem(CHEST, worn);
        // An HV pack carried in slot 5 alongside the worn LV one; the chest pack is the one that
        // opens.
        player.getInventory().setItem(5, pack(OmniPackTier.HV));
        OmniPackMenu menu = open();
        assertSame(worn, menu.getActiveStack());
        assertEquals(CHEST, menu.getPackSlotIndex());
        // An LV pack shows 27 slots, and its pack slot index is the chest slot it was taken from.
        assertEquals(27, menu.getPackSlots());

        player.getInventory().setItem(CHEST, ItemStack.EMPTY);
        // A placed-pack item of the MV block worn in the back slot opens with 45 slots and an
        // index of -1, as it sits in no player inventory slot.
        ItemStack placeable = GregPacksRegistry.PLACED_PACKS.get(OmniPackTier.MV).get().asItem().getDefaultInstance();
        back(player).setStackInSlot(0, placeable);
        menu = open();
        assertSame(placeable, menu.getActiveStack(), "a placed-pack item, of its block's tier");
        assertEquals(-1, menu.getPackSlotIndex());
        assertEquals(45, menu.getPackSlots());

        // With curios taken out of the mod list the back slot is skipped, so the first carried
        // pack, the HV in slot 5, opens with 63 slots. finally puts the mod back so later tests
        // see Curios again.
        ModList.STAND_IN_MODS.remove("curios");
        try {
            menu = open();
            assertSame(player.getInventory().getItem(5), menu.getActiveStack());
            assertEquals(63, menu.getPackSlots());
            // After the 63 pack slots and 4 further slots come the 27 main inventory slots and
            // then the hotbar, so 63 + 4 + 27 + 5 = 99 is hotbar slot 5, which holds the open pack
            // itself.
            menu.clicked(63 + 4 + 27 + 5, 0, ClickType.QUICK_MOVE, player);
            assertSame(menu.getActiveStack(), player.getInventory().getItem(5), "the open pack's own slot is not taken from");
        } finally {
            ModList.STAND_IN_MODS.add("curios");
        }
    }

    @Test
    void sortMergesAndOrdersThePackAndRestockTopsUpTheHotbarMenuOpenOrNot() {
        ServerPlayer player = client();
        ItemStack pack = pack(OmniPackTier.LV);
        player.getInventory().setItem(CHEST, pack);
        OmniPackMenu menu = open();
        // Setting items through menu.slots changes the pack's contents, and the sort payload then
        // acts on them server-side.
        menu.slots.get(0).set(stack(Items.STICK, 10));
        menu.slots.get(1).set(stack(Items.DIRT, 5));
        menu.slots.get(2).set(stack(Items.STICK, 60));
        menu.slots.get(3).set(stack(Items.COBBLESTONE, 64));
        act(PackActions.SORT, 0);
        OmniPackInventory saved = OmniPackInventory.fromItem(pack, 27);
        // The 10 and 60 sticks merge into 64 and 6, and the order becomes cobblestone, dirt,
        // stick; substring(10) strips the ten-character "minecraft:" prefix from each id.
        assertEquals(List.of("64 cobblestone", "5 dirt", "64 stick", "6 stick", "0 air"),
                List.of(0, 1, 2, 3, 4).stream().map(i -> saved.getItem(i).getCount() + " " + saved.getItem(i).getItem().toString().substring(10)).toList());

        player.getInventory().setItem(0, stack(Items.STICK, 50));
        // With the menu open, restock tops hotbar slot 0 up from 50 to 64 using 14 of the pack's
        // 70 sticks, which leaves 56 across pack slots 2 and 3.
        act(PackActions.RESTOCK, 0);
        assertEquals(64, player.getInventory().getItem(0).getCount(), "with the menu open");
        assertEquals(56, OmniPackInventory.fromItem(pack, 27).getItem(2).getCount() + OmniPackInventory.fromItem(pack, 27).getItem(3).getCount());

        player.closeContainer();
        player.getInventory().setItem(1, stack(Items.STICK, 1));
        act(PackActions.RESTOCK, 0);
        // Slot 0 is already full, so slot 1's single stick takes all 56 left in the pack, making
        // 57 and emptying both stick slots.
        assertEquals(57, player.getInventory().getItem(1).getCount(), "with no menu open, every stick the pack held");
        assertTrue(OmniPackInventory.fromItem(pack, 27).getItem(2).isEmpty());
        assertTrue(OmniPackInventory.fromItem(pack, 27).getItem(3).isEmpty());
    }

    @Test
    void theGridIsClearedIntoThePackRefilledFromItAndKeptOnThePackAndModulesToggle() {
        ServerPlayer player = client();
        ItemStack pack = pack(OmniPackTier.LV, UpgradeType.CRAFTING);
        player.getInventory().setItem(CHEST, pack);
        OmniPackMenu menu = open();
        int grid = menu.getCraftingGridStart();
        // The crafting grid follows 27 pack slots, 2 further slots and 36 player slots, starting
        // at 65.
        assertEquals(27 + 2 + 36, grid);
        // Every pack slot is filled and slot 0 holds 60 cobblestone, so the pack has room for only
        // 4 more cobblestone.
        for (int i = 0; i < 27; i++) menu.slots.get(i).set(stack(Items.DIRT, 64));
        menu.slots.get(0).set(stack(Items.COBBLESTONE, 60));
        menu.slots.get(grid).set(stack(Items.COBBLESTONE, 10));
        menu.slots.get(grid + 1).set(stack(Items.STICK, 3));

        // Clearing sends the grid's 10 cobblestone to the pack first: 4 top slot 0 up to 64. The
        // other 6, and the 3 sticks that find no room, go to player slots 0 and 1.
        act(PackActions.CRAFT_CLEAR, 0);
        assertTrue(menu.getCraftingContainer().isEmpty());
        assertEquals(64, menu.getPackInventory().getItem(0).getCount());
        assertEquals(6, player.getInventory().getItem(0).getCount(), "what did not fit went to the player");
        assertEquals(3, player.getInventory().getItem(1).getCount());

        // Refill takes the pack's 30 cobblestone and then the player's 6 into the grid slot that
        // already held 1, giving 37 and emptying both sources.
        menu.slots.get(0).set(stack(Items.COBBLESTONE, 30));
        menu.slots.get(grid).set(stack(Items.COBBLESTONE, 1));
        act(PackActions.CRAFT_REFILL, 0);
        assertEquals(37, menu.slots.get(grid).getItem().getCount(), "from the pack, then the player");
        assertTrue(menu.getPackInventory().getItem(0).isEmpty());
        assertTrue(player.getInventory().getItem(0).isEmpty());

        // Reopening builds a new menu from the pack stack, so still finding 37 in the grid shows
        // the grid is stored on the pack.
        menu = open();
        assertEquals(37, menu.slots.get(menu.getCraftingGridStart()).getItem().getCount(), "the refill was kept on the pack");

        // TOGGLE takes the module's ordinal and flips only that module; the magnet stays enabled,
        // and a second toggle turns the jetpack back on.
        act(PackActions.TOGGLE, PackSettings.Module.JETPACK.ordinal());
        assertFalse(PackSettings.isEnabled(pack, PackSettings.Module.JETPACK));
        assertTrue(PackSettings.isEnabled(pack, PackSettings.Module.MAGNET));
        act(PackActions.TOGGLE, PackSettings.Module.JETPACK.ordinal());
        assertTrue(PackSettings.isEnabled(pack, PackSettings.Module.JETPACK));
    }

    @Test
    @SuppressWarnings("unchecked")
    void emiAndJeiFillThePackGridFromThePlayerFirstThenThePack() {
        ServerPlayer player = client();
        player.getInventory().setItem(CHEST, pack(OmniPackTier.LV, UpgradeType.CRAFTING));
        OmniPackMenu menu = open();
        // One cobblestone on the player in slot 3 and five in pack slot 0, while the recipe needs
        // two.
        player.getInventory().setItem(3, stack(Items.COBBLESTONE, 1));
        menu.slots.get(0).set(stack(Items.COBBLESTONE, 5));
        // EMI's fill needs a screen over the client player's current menu, and an anonymous
        // subclass is enough.
        AbstractContainerScreen<AbstractContainerMenu> screen = new AbstractContainerScreen<>(Minecraft.getInstance().player.containerMenu,
                Minecraft.getInstance().player.getInventory(), Component.empty()) {};

        // The fill puts cobblestone in the first two grid slots, taking the player's single stone
        // first and then one of the pack's, 5 down to 4; the slot just past the nine grid slots
        // then holds gravel.
        assertTrue(EmiApi.performFill(EmiApi.getRecipeManager().getRecipe(ResourceLocation.parse("phoenixtest:cobblestone_pair")), screen,
                EmiCraftContext.Type.FILL_BUTTON, EmiCraftContext.Destination.NONE, 1));
        int grid = menu.getCraftingGridStart();
        assertEquals(Items.COBBLESTONE, menu.slots.get(grid).getItem().getItem());
        assertEquals(Items.COBBLESTONE, menu.slots.get(grid + 1).getItem().getItem());
        assertTrue(player.getInventory().getItem(3).isEmpty());
        assertEquals(4, menu.getPackInventory().getItem(0).getCount());
        assertEquals(Items.GRAVEL, menu.slots.get(grid + 9).getItem().getItem());

        // The grid is emptied and the player's stone restored, so JEI starts from the same
        // sources, apart from the one stone already taken from the pack.
        menu.slots.get(grid).set(ItemStack.EMPTY);
        menu.slots.get(grid + 1).set(ItemStack.EMPTY);
        player.getInventory().setItem(3, stack(Items.COBBLESTONE, 1));
        RecipeHolder<CraftingRecipe> pair = (RecipeHolder<CraftingRecipe>) player.server.getRecipeManager()
                .byKey(ResourceLocation.parse("phoenixtest:cobblestone_pair")).orElseThrow();
        // A null result is the success case, and JEI follows the same order: the player's stone
        // first, then one of the pack's, 4 down to 3.
        assertNull(JeiStarter.transferRecipe(menu, RecipeTypes.CRAFTING, pair, player, false, true));
        assertEquals(2, menu.slots.get(grid).getItem().getCount() + menu.slots.get(grid + 1).getItem().getCount());
        assertTrue(player.getInventory().getItem(3).isEmpty());
        assertEquals(3, menu.getPackInventory().getItem(0).getCount());
    }

    @Test
    void upgradeTooltipsAndTheMagnetAndJetpackSettingsOfTheOpenPack() {
        ServerPlayer player = client();
        assertTrue(tooltip(UpgradeType.ITEM_CAPACITY_II, GregPacksRegistry.UPGRADES.get(UpgradeType.ITEM_CAPACITY_II).asStack())
                .contains("+18 pack slots"));
        assertTrue(tooltip(UpgradeType.FLUID_CAPACITY_I, GregPacksRegistry.UPGRADES.get(UpgradeType.FLUID_CAPACITY_I).asStack())
                .contains("Tank capacity x1.5"));
        ItemStack pack = pack(OmniPackTier.MV, UpgradeType.MAGNET_II, UpgradeType.JETPACK_II);
        player.getInventory().setItem(CHEST, pack);
        OmniPackMenu menu = open();
        // The magnet and jetpack modules sit in upgrade slots 0 and 1, in the order pack() was
        // given them.
        ItemStack magnet = menu.getUpgradeInventory().getItem(0);
        ItemStack jetpack = menu.getUpgradeInventory().getItem(1);
        assertEquals(List.of("OmniPack Module: Magnet II", "Pulls nearby items into the pack, with a range and a filter",
                "Magnet radius: 16 blocks", "Filter: off"), tooltip(UpgradeType.MAGNET_II, magnet));
        assertTrue(tooltip(UpgradeType.JETPACK_II, jetpack).containsAll(List.of("Ascending: 64 EU/t", "Hovering: 16 EU/t")));

        // A range change of -5 takes the Magnet II from 16 down to 11 blocks.
        PacketDistributor.sendToServer(new CPacketMagnetConfig(CPacketMagnetConfig.RANGE, -5));
        PacketDistributor.sendToServer(new CPacketMagnetConfig(CPacketMagnetConfig.TOGGLE_FILTER, 0));
        // TOGGLE_MODE moves the filter out of whitelist mode, as isWhitelist shows below.
        PacketDistributor.sendToServer(new CPacketMagnetConfig(CPacketMagnetConfig.TOGGLE_MODE, 0));
        // SET_SLOT takes the menu's carried stack into filter slot 2, so a stick is carried first.
        menu.setCarried(stack(Items.STICK, 1));
        PacketDistributor.sendToServer(new CPacketMagnetConfig(CPacketMagnetConfig.SET_SLOT, 2));
        ItemStack saved = OmniPackInventory.fromUpgradeItem(pack, OmniPackTier.MV.defaultMaxUpgrades).getItem(0);
        assertTrue(tooltip(UpgradeType.MAGNET_II, saved).containsAll(List.of("Magnet radius: 11 blocks", "Filter: on")));
        assertFalse(MagnetConfigHelper.isWhitelist(saved));
        assertEquals(Items.STICK, MagnetConfigHelper.getFilterItem(saved, 2).getItem());
        // A change of +100 from 11 still stops at the Magnet II maximum of 16.
        PacketDistributor.sendToServer(new CPacketMagnetConfig(CPacketMagnetConfig.RANGE, 100));
        PacketDistributor.sendToServer(new CPacketMagnetConfig(CPacketMagnetConfig.CLEAR_SLOT, 2));
        saved = OmniPackInventory.fromUpgradeItem(pack, OmniPackTier.MV.defaultMaxUpgrades).getItem(0);
        assertTrue(tooltip(UpgradeType.MAGNET_II, saved).contains("Magnet radius: 16 blocks"), "a step of 64 at most, up to the radius");
        assertTrue(MagnetConfigHelper.getFilterItem(saved, 2).isEmpty());

        // The requested speed of 9 is held lower, and together with thrust 4 the costs rise from
        // 64 and 16 EU/t to 96 and 24, half again each.
        PacketDistributor.sendToServer(new CPacketJetpackConfig(CPacketJetpackConfig.SPEED, 9));
        PacketDistributor.sendToServer(new CPacketJetpackConfig(CPacketJetpackConfig.THRUST, 4));
        saved = OmniPackInventory.fromUpgradeItem(pack, OmniPackTier.MV.defaultMaxUpgrades).getItem(1);
        assertTrue(tooltip(UpgradeType.JETPACK_II, saved).containsAll(List.of("Ascending: 96 EU/t", "Hovering: 24 EU/t")), "speed 5, thrust 4");
    }

    @Test
    void anExclusiveKindTakesOneUpgradeSlotAndACapacityModulesItemsStayOnThePackWhileItIsOut() {
        ServerPlayer player = client();
        player.getInventory().setItem(CHEST, pack(OmniPackTier.MV, UpgradeType.MAGNET_II));
        player.getInventory().setItem(0, GregPacksRegistry.UPGRADES.get(UpgradeType.MAGNET_I).asStack());
        player.getInventory().setItem(1, GregPacksRegistry.UPGRADES.get(UpgradeType.ITEM_CAPACITY_I).asStack());
        OmniPackMenu menu = open();
        // 45 pack slots, 3 further slots and 27 main inventory slots come first, so these two
        // clicks shift-click hotbar slots 0 and 1.
        menu.clicked(45 + 3 + 27, 0, ClickType.QUICK_MOVE, player);
        menu.clicked(45 + 3 + 27 + 1, 0, ClickType.QUICK_MOVE, player);
        assertTrue(menu.getPackInventory().getItem(0).is(GregPacksRegistry.UPGRADES.get(UpgradeType.MAGNET_I).get()), "a second magnet goes to storage");
        assertTrue(menu.getUpgradeInventory().getItem(1).is(GregPacksRegistry.UPGRADES.get(UpgradeType.ITEM_CAPACITY_I).get()), "another kind fits beside it");

        menu = open();
        // With the capacity module in, the pack reaches past 45 slots and slot 50 gets 12
        // diamonds. Index 54 + 1 is then shift-clicked to take the module out, which leaves 45
        // pack slots.
        menu.slots.get(50).set(stack(Items.DIAMOND, 12));
        menu.clicked(54 + 1, 0, ClickType.QUICK_MOVE, player);
        menu = open();
        assertEquals(45, menu.getPackSlots(), "the module taken out");
        // The removed module is shift-clicked back from hotbar slot 8, and reopening shows the
        // diamonds in slot 50 again.
        menu.clicked(45 + 3 + 27 + 8, 0, ClickType.QUICK_MOVE, player);
        assertEquals(12, open().getPackInventory().getItem(50).getCount(), "the diamonds back with the module");
    }

    @Test
    void aPackHoldsOneFluidAndEnergyAndAPlacedPackGivesItsStorageAndIsFilledByACableToItsCapacity() {
        // This pack is used only through its item capabilities, before any player is set up.
        ItemStack pack = pack(OmniPackTier.LV, UpgradeType.FLUID_CAPACITY_II);
        IFluidHandler tank = pack.getCapability(Capabilities.FluidHandler.ITEM);
        // An LV pack with Fluid Capacity II holds 16,000 mB, so filling 20,000 of water accepts
        // 16,000, and the filled tank refuses a second fluid.
        assertEquals(16_000, tank.getTankCapacity(0));
        assertEquals(16_000, tank.fill(new FluidStack(Fluids.WATER, 20_000), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(0, tank.fill(new FluidStack(Fluids.LAVA, 1_000), IFluidHandler.FluidAction.EXECUTE), "one fluid at a time");
        // Only 100,000 of the 200,000 offered is received.
        assertEquals(100_000, pack.getCapability(Capabilities.EnergyStorage.ITEM).receiveEnergy(200_000, false));

        ServerPlayer player = client();
        BlockPos pos = new BlockPos(400, 64, 400);
        // Stone under the target gives the placed pack a surface; the item is used on that stone
        // so the pack lands at pos.
        player.serverLevel().setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
        RebirthWorld.use(player, GregPacksRegistry.PLACED_PACKS.get(OmniPackTier.MV).get().asItem().getDefaultInstance(), pos.below(), false);
        // Slot 4 of the placed block's item handler takes all 7 dirt, which the menu shows at the
        // end.
        assertTrue(player.level().getCapability(Capabilities.ItemHandler.BLOCK, pos, null).insertItem(4, stack(Items.DIRT, 7), false).isEmpty());
        assertEquals(16_000, player.level().getCapability(Capabilities.FluidHandler.BLOCK, pos, null).getTankCapacity(0));
        // A GT energy handler at the block under the pack offers 512 volts at up to 2 amps upward
        // until no amps are accepted, after which the block stores exactly 1,000,000.
        EnergyNetHandler cable = new EnergyNetHandler(player.level(), pos.below());
        long amps = 0;
        while (cable.acceptEnergyFromNetwork(Direction.UP, 512, 2) > 0) amps++;
        assertTrue(amps > 0);
        assertEquals(1_000_000, player.level().getCapability(Capabilities.EnergyStorage.BLOCK, pos, null).getEnergyStored(), "full, and no more");

        // Using an empty hand on the placed block opens the pack menu for the server player.
        RebirthWorld.use(player, ItemStack.EMPTY, pos, false);
        OmniPackMenu menu = assertInstanceOf(OmniPackMenu.class, player.containerMenu);
        assertEquals(7, menu.getPackInventory().getItem(4).getCount(), "the placed pack opens on what its block holds");
    }

    @Test
    void jetpackThrustFromTheServerSetsTheClientPlayersVelocity() {
        ServerPlayer player = client();
        // Fall distance is set first so its reset to 0 can be seen.
        Minecraft.getInstance().player.fallDistance = 6;
        // The payload carries a velocity as x, y and z, which becomes the client player's
        // movement.
        PacketDistributor.sendToPlayer(player, new SPacketJetpackThrust(0.1, 0.6, -0.2));
        assertEquals(0.6, Minecraft.getInstance().player.getDeltaMovement().y());
        assertEquals(-0.2, Minecraft.getInstance().player.getDeltaMovement().z());
        assertEquals(0, Minecraft.getInstance().player.fallDistance);
    }
}
