package net.miterix.conflux.client;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Stand-in: a research node's icon, an item id, as a stack (empty when it names no item). */
public final class ConfluxIcons {
    private ConfluxIcons() {}

    public static ItemStack asItem(String icon) {
        ResourceLocation id = ResourceLocation.tryParse(icon);
        return id == null || !BuiltInRegistries.ITEM.containsKey(id) ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(id));
    }
}
