package net.neoforged.neoforge.event;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;

/** Stand-in: where the game posts its events. */
public final class EventHooks {
    private EventHooks() {}

    public static int getItemBurnTime(ItemStack stack, int burnTime, RecipeType<?> type) {
        return NeoForge.EVENT_BUS.post(new FurnaceFuelBurnTimeEvent(stack, burnTime, type)).getBurnTime();
    }

    /** Called by a crafting result slot when the player takes the result. */
    public static void firePlayerCraftingEvent(Player player, ItemStack crafted, Container craftMatrix) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, crafted, craftMatrix));
    }
}
