package com.tterrag.registrate.providers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/** Stand-in: the item-model generator Registrate hands an item's model generator; it keeps what is generated. */
public class RegistrateItemModelProvider {
    private final String modid;
    private final Map<ItemLike, List<ResourceLocation>> generated = new LinkedHashMap<>();

    public RegistrateItemModelProvider(String modid) {
        this.modid = modid;
    }

    public ResourceLocation modLoc(String path) {
        return ResourceLocation.fromNamespaceAndPath(modid, path);
    }

    /** A flat item model with the given texture layers. */
    public void generated(Supplier<? extends ItemLike> item, ResourceLocation... layers) {
        generated.put(item.get(), List.of(layers));
    }
}
