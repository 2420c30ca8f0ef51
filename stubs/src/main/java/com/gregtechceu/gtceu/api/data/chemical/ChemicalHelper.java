package com.gregtechceu.gtceu.api.data.chemical;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MaterialRegistryEntry;
import com.gregtechceu.gtceu.common.data.GTMaterialItems;

import net.minecraft.world.item.ItemStack;

/** Stand-in for GTCEu's chemical helper: the item GT made for a prefix and a material. */
public final class ChemicalHelper {
    private ChemicalHelper() {}

    /** The prefix's item of the material, as a stack of {@code count}; empty when GT made none. */
    public static ItemStack get(TagPrefix prefix, Material material, int count) {
        var item = GTMaterialItems.MATERIAL_ITEMS.get(prefix, material);
        return item == null ? ItemStack.EMPTY : new ItemStack(item.get(), count);
    }

    public static ItemStack get(TagPrefix prefix, MaterialRegistryEntry material, int count) {
        return get(prefix, material.get(), count);
    }
}
