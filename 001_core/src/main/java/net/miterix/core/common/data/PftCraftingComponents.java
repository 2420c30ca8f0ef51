/*
 * Listens on the mod event bus for GregTech's crafting component modification event. For each of
 * seven materials, it adds that material's plate and rotor to the component lists at the
 * material's tier. Items are looked up by path through PhoenixCore.id. A missing item is logged as
 * a warning and skipped, so the handler never adds an empty stack.
 */
package net.miterix.core.common.data;

import com.gregtechceu.gtceu.data.recipe.GTCraftingComponents;
import com.gregtechceu.gtceu.data.recipe.event.CraftingComponentModificationEvent;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.miterix.core.PhoenixCore;

/**
 * Adds each tier's own plate and rotor to GregTech's {@link GTCraftingComponents} tier lists.
 * A tier's {@code _plate}/{@code _rotor} that does not exist resolves to {@link ItemStack#EMPTY}
 * and is not added.
 */
@EventBusSubscriber(modid = "phoenixcore", bus = EventBusSubscriber.Bus.MOD)
public final class PftCraftingComponents {

    private PftCraftingComponents() {}

    /**
     * Material, tier.
     */
    private static final String[][] METALS = {
            {"aurum_steel", String.valueOf(1)},
            {"aluminfrost", String.valueOf(2)},
            {"frost_reinforced_stained_steel", String.valueOf(3)},
            {"source_imbued_titanium", String.valueOf(4)},
            {"void_touched_tungsten_steel", String.valueOf(5)},
            {"resonant_rhodium_alloy", String.valueOf(6)},
            {"advanced_quin_naquadian_alloy", String.valueOf(7)},
    };

    /**
     * Example: for {"aurum_steel", "1"} the tier parses to 1, and aurum_steel_plate and
     * aurum_steel_rotor are looked up, each added at tier 1 only if found. Plate and rotor are
     * checked separately, so a tier can gain one without the other.
     */
    @SubscribeEvent
    public static void onModify(CraftingComponentModificationEvent event) {
        for (String[] metal : METALS) {
            int tier = Integer.parseInt(metal[1]);
            ItemStack plate = item(metal[0] + "_plate");
            ItemStack rotor = item(metal[0] + "_rotor");
            if (!plate.isEmpty()) GTCraftingComponents.PLATE.add(tier, plate);
            if (!rotor.isEmpty()) GTCraftingComponents.ROTOR.add(tier, rotor);
        }
    }

    /**
     * EMPTY doubles as the not-found signal that onModify checks with isEmpty.
     */
    private static ItemStack item(String path) {
        ResourceLocation id = PhoenixCore.id(path);
        if (!BuiltInRegistries.ITEM.containsKey(id)) {
            PhoenixCore.LOGGER.warn("[PFT] crafting component: no item {}", id);
            return ItemStack.EMPTY;
        }
        return new ItemStack(BuiltInRegistries.ITEM.get(id));
    }
}
