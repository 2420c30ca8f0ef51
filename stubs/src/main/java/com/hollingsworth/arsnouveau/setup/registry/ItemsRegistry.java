package com.hollingsworth.arsnouveau.setup.registry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/** Stand-in: Ars Nouveau's items the project names, by id. */
public final class ItemsRegistry {
    public static final ItemLike SOURCE_GEM = () -> BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "source_gem"));

    private ItemsRegistry() {}
}
