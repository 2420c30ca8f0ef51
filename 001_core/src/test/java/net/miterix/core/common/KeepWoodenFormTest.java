/*
 * Fires the NeoForge player-crafting event for a player from TestHost.player(), then checks what
 * the player received. Crafting compressed coke clay must hand back exactly one brick wooden form.
 * If the inventory is full, the form must appear in the world as a dropped item entity instead.
 * Crafting anything else must add nothing.
 */
package net.miterix.core.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.miterix.core.TestHost;
import net.neoforged.neoforge.event.EventHooks;

class KeepWoodenFormTest {
    /**
     * Looks the id up in the item registry; ids must be in namespace:path form for
     * ResourceLocation.parse.
     */
    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    /**
     * Sums stack sizes over the main inventory list only, so two stacks of 1 count as 2; armour
     * and offhand slots are not read.
     */
    private static int count(ServerPlayer player, Item item) {
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void craftingCokeClayGivesTheFormBack() {
        ServerPlayer player = TestHost.player();
        // Eight crafted items must still give back a single form, as the assertion of exactly 1
        // expects.
        EventHooks.firePlayerCraftingEvent(player, new ItemStack(item("gtceu:compressed_coke_clay"), 8), new SimpleContainer(9));
        assertEquals(1, count(player, item("gtceu:brick_wooden_form")));
    }

    @Test
    void aFullInventoryDropsTheForm() {
        ServerPlayer player = TestHost.player();
        // Fills every slot with a full stack of 64 sticks, so the returned form cannot fit and has
        // to be dropped.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) player.getInventory().setItem(i, new ItemStack(Items.STICK, 64));
        EventHooks.firePlayerCraftingEvent(player, new ItemStack(item("gtceu:compressed_coke_clay")), new SimpleContainer(9));
        // Searches every entity in the player's level, not only those near the player, for a
        // dropped form.
        assertTrue(StreamSupport.stream(player.serverLevel().getAllEntities().spliterator(), false)
                .anyMatch(e -> e instanceof ItemEntity drop && drop.getItem().is(item("gtceu:brick_wooden_form"))));
    }

    @Test
    void otherCraftsGiveNothing() {
        ServerPlayer player = TestHost.player();
        // Sticks are the control case: the inventory must stay empty afterwards.
        EventHooks.firePlayerCraftingEvent(player, new ItemStack(Items.STICK, 4), new SimpleContainer(9));
        assertTrue(player.getInventory().isEmpty());
    }
}
