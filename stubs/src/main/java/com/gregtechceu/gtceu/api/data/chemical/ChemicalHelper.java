package com.gregtechceu.gtceu.api.data.chemical;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.chemical.material.stack.MaterialStack;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.registry.registrate.entry.MaterialRegistryEntry;
import com.gregtechceu.gtceu.common.data.GTMaterialBlocks;
import com.gregtechceu.gtceu.common.data.GTMaterialItems;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** Stand-in for GTCEu's chemical helper: the item GT made for a prefix and a material (for a block prefix, its block's item). */
public final class ChemicalHelper {
    private ChemicalHelper() {}

    /** The prefix's item of the material (a block prefix's is its block's item), as a stack of {@code count}; empty when GT made none. */
    public static ItemStack get(TagPrefix prefix, Material material, int count) {
        var item = GTMaterialItems.MATERIAL_ITEMS.get(prefix, material);
        if (item != null) return new ItemStack(item.get(), count);
        Block block = getBlock(prefix, material);
        return block == null ? ItemStack.EMPTY : new ItemStack(block, count);
    }

    /** The block GT made for a block prefix (a frame, an ore) of the material, or null. */
    public static Block getBlock(TagPrefix prefix, Material material) {
        var block = GTMaterialBlocks.MATERIAL_BLOCKS.get(prefix, material);
        return block == null ? null : block.get();
    }

    /** The material an item GT made is of, and how much of it (one unit, {@link GTValues#M}, a form), else empty. */
    public static MaterialStack getMaterialStack(ItemStack stack) {
        for (var cell : GTMaterialItems.MATERIAL_ITEMS.cellSet()) {
            if (stack.is(cell.getValue().get())) return new MaterialStack(cell.getColumnKey(), GTValues.M);
        }
        return MaterialStack.EMPTY;
    }

    public static ItemStack get(TagPrefix prefix, MaterialRegistryEntry material, int count) {
        return get(prefix, material.get(), count);
    }
}
