/*
 * Tests the cinder core and atlas items, which hold multiblock targets, along with the crafting
 * recipe that stocks a targeted core and the client preview that commits a build. Packets name the
 * main hand, so each test puts a stack there with hold and then reads that same stack's data to
 * see what the server wrote. Packets that name an invalid target, an out-of-range loadout or slot,
 * or a non-core item are expected to leave the data unchanged. An overlong loadout name is the
 * exception: it makes the send throw. The last test drives the preview through a refused commit,
 * an armed forced build when stock is short, and a partial build.
 */
package net.miterix.core.common.item.cinder;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.common.data.GTBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.miterix.core.TestHost;
import net.miterix.core.client.cinder.CinderPreviewState;
import net.miterix.core.common.block.PhoenixBlocks;
import net.miterix.core.common.machine.PftChargers;
import net.miterix.core.network.packet.C2SCinderAtlasClearSlotPacket;
import net.miterix.core.network.packet.C2SCinderAtlasRenameLoadoutPacket;
import net.miterix.core.network.packet.C2SCinderAtlasSetActiveLoadoutPacket;
import net.miterix.core.network.packet.C2SCinderAtlasSetActiveSlotPacket;
import net.miterix.core.network.packet.C2SCinderAtlasSetSlotTargetPacket;
import net.miterix.core.network.packet.C2SCinderClearTargetPacket;
import net.miterix.core.network.packet.C2SCinderSetTargetPacket;
import net.miterix.core.util.StackNbt;
import net.neoforged.neoforge.network.PacketDistributor;

class CinderTest {
    /**
     * The multiblock used as the valid target in every test.
     */
    private static final ResourceLocation TRANSFORMER = ResourceLocation.parse("gtceu:active_transformer");

    @BeforeAll
    static void boot() {
        TestHost.boot();
    }

    /**
     * Puts the stack in the client's main hand and returns the same instance, which the assertions
     * then read.
     */
    private static ItemStack hold(ItemStack stack) {
        TestHost.client().setItemInHand(MAIN_HAND, stack);
        return stack;
    }

    @Test
    void aHeldCoreTargetsAMultiblockAndClearsIt() {
        ItemStack core = hold(CinderItems.CINDER_CORE.asStack());
        PacketDistributor.sendToServer(new C2SCinderSetTargetPacket(MAIN_HAND, TRANSFORMER));
        assertEquals(TRANSFORMER, CinderSchemaData.getTargetId(core));

        // Two refused targets: a registered single-block charger and an id with no machine.
        // Neither replaces the existing target.
        PacketDistributor.sendToServer(new C2SCinderSetTargetPacket(MAIN_HAND, PftChargers.AUTO_CHARGER_4[GTValues.LV].getId()));
        PacketDistributor.sendToServer(new C2SCinderSetTargetPacket(MAIN_HAND, ResourceLocation.parse("gtceu:no_such_machine")));
        assertEquals(TRANSFORMER, CinderSchemaData.getTargetId(core));

        // A stick in the hand gets no target from the same packet.
        ItemStack stick = hold(new ItemStack(Items.STICK));
        PacketDistributor.sendToServer(new C2SCinderSetTargetPacket(MAIN_HAND, TRANSFORMER));
        assertNull(CinderSchemaData.getTargetId(stick));

        hold(core);
        // Clearing removes the target, so getTargetId returns null again.
        PacketDistributor.sendToServer(new C2SCinderClearTargetPacket(MAIN_HAND));
        assertNull(CinderSchemaData.getTargetId(core));
    }

    @Test
    void theAtlasKeepsItsSlotsLoadoutNamesAndWhatIsActiveWithinItsCapacity() {
        ItemStack atlas = CinderItems.CINDER_ATLAS.asStack();
        // Writes an Upgrades list holding one LOADOUT_EXPANSION into the stack's tag. With that
        // upgrade the atlas has a loadout capacity of 2, so valid loadout indices are 0 and 1.
        CompoundTag upgrades = new CompoundTag();
        ListTag fitted = new ListTag();
        fitted.add(StringTag.valueOf(CinderAtlasUpgradeType.LOADOUT_EXPANSION.name()));
        upgrades.put("Upgrades", fitted);
        StackNbt.setTag(atlas, upgrades);
        hold(atlas);
        assertEquals(2, CinderAtlasUpgrades.getLoadoutCapacity(atlas));

        // Sets slot 4 of loadout 1. The target is stored as the id string under "Target".
        PacketDistributor.sendToServer(new C2SCinderAtlasSetSlotTargetPacket(MAIN_HAND, 1, 4, TRANSFORMER));
        assertEquals(TRANSFORMER.toString(), CinderAtlasData.getOrCreateSlotTag(atlas, 1, 4).getString("Target"));
        // Loadout 2 is past the capacity, and slot SLOTS is past the last slot index, SLOTS - 1.
        // Neither packet should write anything.
        PacketDistributor.sendToServer(new C2SCinderAtlasSetSlotTargetPacket(MAIN_HAND, 2, 4, TRANSFORMER));
        PacketDistributor.sendToServer(new C2SCinderAtlasSetSlotTargetPacket(MAIN_HAND, 0, CinderAtlasData.SLOTS, TRANSFORMER));
        // Writing loadout 1 created two list entries. Entry 0 stays an empty compound, which shows
        // the refused slot-SLOTS write to loadout 0 added nothing.
        assertEquals(2, StackNbt.getTag(atlas).getList("Loadouts", CompoundTag.TAG_COMPOUND).size());
        assertTrue(StackNbt.getTag(atlas).getList("Loadouts", CompoundTag.TAG_COMPOUND).getCompound(0).isEmpty());
        // Clearing empties that slot's tag.
        PacketDistributor.sendToServer(new C2SCinderAtlasClearSlotPacket(MAIN_HAND, 1, 4));
        assertTrue(CinderAtlasData.getOrCreateSlotTag(atlas, 1, 4).isEmpty());

        // A 32-character name is accepted. Renaming loadout 5 is ignored and leaves the list at
        // two entries, while 33 characters make the send itself throw.
        String name = "A".repeat(32);
        PacketDistributor.sendToServer(new C2SCinderAtlasRenameLoadoutPacket(MAIN_HAND, 0, name));
        PacketDistributor.sendToServer(new C2SCinderAtlasRenameLoadoutPacket(MAIN_HAND, 5, "Elsewhere"));
        assertEquals(name, StackNbt.getTag(atlas).getList("Loadouts", CompoundTag.TAG_COMPOUND).getCompound(0).getString("Name"));
        assertEquals(2, StackNbt.getTag(atlas).getList("Loadouts", CompoundTag.TAG_COMPOUND).size());
        assertThrows(RuntimeException.class, () -> PacketDistributor.sendToServer(new C2SCinderAtlasRenameLoadoutPacket(MAIN_HAND, 0, name + "A")));

        // Loadout 1 is accepted and 2 is refused. Slot SLOTS - 1 is accepted and SLOTS is refused,
        // so the stored values are 1 and SLOTS - 1.
        PacketDistributor.sendToServer(new C2SCinderAtlasSetActiveLoadoutPacket(MAIN_HAND, 1));
        PacketDistributor.sendToServer(new C2SCinderAtlasSetActiveLoadoutPacket(MAIN_HAND, 2));
        PacketDistributor.sendToServer(new C2SCinderAtlasSetActiveSlotPacket(MAIN_HAND, CinderAtlasData.SLOTS - 1));
        PacketDistributor.sendToServer(new C2SCinderAtlasSetActiveSlotPacket(MAIN_HAND, CinderAtlasData.SLOTS));
        assertEquals(1, StackNbt.getTag(atlas).getInt("ActiveLoadout"));
        assertEquals(CinderAtlasData.SLOTS - 1, StackNbt.getTag(atlas).getInt("ActiveSlot"));
    }

    @Test
    void aTargetedUnstockedCoreCraftsIntoTheCoreStockedWithTheSchemaAndTheGridLosesIt() {
        ServerPlayer client = TestHost.client();
        ServerLevel level = client.serverLevel();
        ItemStack core = CinderItems.CINDER_CORE.asStack();
        // Sets the target directly instead of by packet, casting the registered machine to a
        // multiblock definition.
        CinderSchemaData.setTarget(core, (MultiblockMachineDefinition) GTRegistries.MACHINES.get(TRANSFORMER));
        // A 3x3 grid with no menu. The core goes in slot 0, 24 casings in slot 4, one honey coil
        // in slot 5 and two superconducting coils in slot 8.
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        grid.setItem(0, core);
        grid.setItem(4, new ItemStack(GTBlocks.HIGH_POWER_CASING.get(), 24));
        grid.setItem(5, new ItemStack(PhoenixBlocks.CONDUCTIVE_HONEY_COIL.get()));
        grid.setItem(8, new ItemStack(GTBlocks.SUPERCONDUCTING_COIL.get(), 2));
        // 24 casings do not match, because the schema needs 25.
        assertTrue(level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid.asCraftInput(), level).isEmpty(), "one casing short");

        // Three more casings make 27 in the grid.
        grid.setItem(3, new ItemStack(GTBlocks.HIGH_POWER_CASING.get(), 3));
        CraftingRecipe recipe = level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid.asCraftInput(), level).orElseThrow().value();
        assertEquals(CinderRecipes.CINDER_FORGE_CRAFTING.get(), recipe.getSerializer());
        ItemStack result = recipe.assemble(grid.asCraftInput(), level.registryAccess());
        // onTake does what taking the result does: it removes the consumed stock from the grid.
        new ResultSlot(client, grid, new SimpleContainer(1), 0, 124, 35).onTake(client, result);

        // The result holds 25 casings and 1 honey coil. Of the 27 casings, 2 remain across slots 3
        // and 4.
        assertEquals(Map.of(GTBlocks.HIGH_POWER_CASING.get().asItem(), 25, PhoenixBlocks.CONDUCTIVE_HONEY_COIL.get().asItem(), 1),
                Map.copyOf(CinderSchemaData.tallyStocked(result)));
        assertTrue(grid.getItem(0).isEmpty());
        assertEquals(2, grid.getItem(3).getCount() + grid.getItem(4).getCount());
        assertTrue(grid.getItem(5).isEmpty());
        // The two superconducting coils are not in the stocked tally and stay in the grid.
        assertEquals(2, grid.getItem(8).getCount());

        // An already stocked core does not match the recipe again.
        grid.setItem(0, result);
        assertTrue(level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, grid.asCraftInput(), level).isEmpty(), "a stocked core");
    }

    @Test
    void aRefusedCommitArmsTheForcedBuildWhenShortCancelsThePreviewAndSaysWhy() {
        ItemStack core = hold(CinderItems.CINDER_CORE.asStack());
        CinderPreviewState preview = CinderPreviewState.INSTANCE;
        BlockPos origin = new BlockPos(200, 70, 200);
        // The core has no target yet, so commit refuses. It clears the origin, leaves the forced
        // build unarmed and shows the reason on the overlay.
        preview.begin(origin);
        preview.commit();
        assertNull(preview.origin());
        assertFalse(preview.isForceBuildArmed());
        assertEquals("The core has no target.", Minecraft.getInstance().gui.getOverlayMessage().getString());

        PacketDistributor.sendToServer(new C2SCinderSetTargetPacket(MAIN_HAND, TRANSFORMER));
        // Stocks 3 casings into the core's handler. The schema needs 25, so the shortfall message
        // starts with 22.
        new CinderCoreItem.StockedMaterialsHandler(core).insertItem(0, new ItemStack(GTBlocks.HIGH_POWER_CASING.get(), 3), false);
        preview.begin(origin);
        // This refused commit also clears the origin, but it arms the forced build for the next
        // commit.
        preview.commit();
        assertNull(preview.origin());
        assertTrue(preview.isForceBuildArmed());
        assertTrue(Minecraft.getInstance().gui.getOverlayMessage().getString().startsWith("Not enough materials: 22 "),
                Minecraft.getInstance().gui.getOverlayMessage().getString());

        // The armed commit builds what the stock covers, around a block already standing in the footprint.
        ServerLevel level = TestHost.client().serverLevel();
        // A stone block at the origin sits inside the 3x3x3 footprint the next commit builds over.
        level.setBlockAndUpdate(origin, Blocks.STONE.defaultBlockState());
        preview.begin(origin);
        // The armed commit builds and disarms. The stone is kept, the 3 stocked casings are
        // placed, the centre stays air and the core's stock ends empty.
        preview.commit();
        assertFalse(preview.isForceBuildArmed());
        assertTrue(level.getBlockState(origin).is(Blocks.STONE), "not built over");
        int casings = 0;
        // Counts casings over the footprint: offsets 0 to 2 on each axis from the origin.
        for (int x = 0; x < 3; x++) for (int y = 0; y < 3; y++) for (int z = 0; z < 3; z++) {
            if (level.getBlockState(origin.offset(x, y, z)).is(GTBlocks.HIGH_POWER_CASING.get())) casings++;
        }
        assertEquals(3, casings);
        assertTrue(level.getBlockState(origin.offset(1, 1, 1)).isAir(), "no coil was stocked");
        assertTrue(CinderSchemaData.tallyStocked(core).isEmpty());
    }
}
