/*
 * Locates the OmniPack a server player is using. It checks the chest armour slot first, then the
 * Curios back slots if Curios is loaded, or otherwise every inventory slot. packTier decides what
 * counts as a pack in all three checks.
 */
package net.miterix.core.integration.gregpacks.common;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.miterix.core.integration.gregpacks.common.item.OmniPackItem;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.registry.OmniPackBlockItem;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** Finds the pack a player wears: the chest slot, then a Curios back slot, or, without Curios, the first pack carried. */
public final class OmniPackTickHandler {
    private OmniPackTickHandler() {}

    @Nullable
    public static ItemStack findActivePack(ServerPlayer player) {
        Inventory inventory = player.getInventory();
        // Inventory indexes the main items first and the armour after them, so the chest slot's
        // index is the item count plus the chest's armour index.
        ItemStack chest = inventory.getItem(inventory.items.size() + EquipmentSlot.CHEST.getIndex());
        if (packTier(chest) != null) return chest;
        if (ModList.get().isLoaded("curios")) {
            ICurioStacksHandler back = CuriosApi.getCuriosInventory(player).map(inv -> inv.getCurios().get("back")).orElse(null);
            for (int i = 0; back != null && i < back.getStacks().getSlots(); i++) {
                if (packTier(back.getStacks().getStackInSlot(i)) != null) return back.getStacks().getStackInSlot(i);
            }
            // With Curios loaded, a pack outside the chest and back slots is not found.
            return null;
        }
        // Without Curios, the whole container is walked, armour and offhand included, and the pack
        // with the lowest index is returned.
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (packTier(inventory.getItem(i)) != null) return inventory.getItem(i);
        }
        return null;
    }

    /** The pack's tier (a placed-pack item's is its block's), or null for anything else. */
    @Nullable
    public static OmniPackTier packTier(ItemStack stack) {
        if (stack.getItem() instanceof OmniPackItem pack) return pack.getTier();
        // A pack item that places a block takes its tier from that block.
        if (stack.getItem() instanceof OmniPackBlockItem pack) return pack.getBlock().getTier();
        return null;
    }
}
