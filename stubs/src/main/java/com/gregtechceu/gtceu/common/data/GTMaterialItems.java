package com.gregtechceu.gtceu.common.data;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Stand-in: the items GT makes for each item prefix and each material it applies to, and the items of its material blocks. */
public final class GTMaterialItems {
    public static final Table<TagPrefix, Material, RegistryEntry<Item, Item>> MATERIAL_ITEMS = HashBasedTable.create();

    private GTMaterialItems() {}

    /** Registers an item for each (item prefix, material) pair, in the material's namespace, then the material blocks' items. */
    public static void register(RegisterEvent event) {
        for (TagPrefix prefix : TagPrefix.PREFIXES.values()) {
            for (Material material : GTRegistries.MATERIALS) {
                if (!prefix.doGenerateItem(material)) continue;
                ResourceLocation id = material.getResourceLocation().withPath(prefix.idFor(material));
                // Plain items, with none of the material colouring GT gives its material items.
                event.register(Registries.ITEM, id, () -> new Item(new Item.Properties()));
                MATERIAL_ITEMS.put(prefix, material, new RegistryEntry<>(ResourceKey.create(Registries.ITEM, id)));
            }
        }
        GTMaterialBlocks.MATERIAL_BLOCKS.values().forEach(block -> event.register(Registries.ITEM,
                block.getId(), () -> new BlockItem(BuiltInRegistries.BLOCK.get(block.getId()), new Item.Properties())));
    }
}
