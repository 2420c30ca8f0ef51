/*
 * Gives the player a wooden brick form item each time they craft compressed coke clay. The crafted
 * item's registry id is compared with a fixed id. On a match, one form is inserted into the
 * player's inventory, or dropped at the player when it does not fit.
 */
package net.miterix.core.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Gives the wooden brick form back after crafting compressed coke clay. */
@EventBusSubscriber(modid = "phoenixcore")
public final class KeepWoodenForm {

    private static final ResourceLocation FORM = ResourceLocation.parse("gtceu:brick_wooden_form");
    private static final ResourceLocation CLAY = ResourceLocation.parse("gtceu:compressed_coke_clay");

    private KeepWoodenForm() {}

    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        ResourceLocation crafted = BuiltInRegistries.ITEM.getKey(event.getCrafting().getItem());
        if (!crafted.equals(CLAY)) return;
        Item form = BuiltInRegistries.ITEM.get(FORM);
        // A missing id resolves to air in the default item registry, so this return covers the
        // form item not being registered.
        if (form == null || form == Items.AIR) return;
        ItemStack back = new ItemStack(form);
        if (!event.getEntity().getInventory().add(back)) {
            event.getEntity().drop(back, false);
        }
    }
}
