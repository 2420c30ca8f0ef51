package com.gregtechceu.gtceu.common.data;

import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.gregtechceu.gtceu.api.block.MaterialBlock;
import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.tag.TagPrefix;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Stand-in: the blocks GT makes for each block prefix and each material it applies to. */
public final class GTMaterialBlocks {
    public static final Table<TagPrefix, Material, BlockEntry<?>> MATERIAL_BLOCKS = HashBasedTable.create();

    private GTMaterialBlocks() {}

    /** Registers a block for each (block prefix, material) pair, in the material's namespace. */
    public static void register(RegisterEvent event) {
        for (TagPrefix prefix : TagPrefix.PREFIXES.values()) {
            for (Material material : GTRegistries.MATERIALS) {
                if (!prefix.doGenerateBlock(material)) continue;
                ResourceLocation id = material.getResourceLocation().withPath(prefix.idFor(material));
                // Properties.of() gives zero hardness, so these blocks break instantly, unlike
                // GT's material blocks.
                event.register(Registries.BLOCK, id, () -> new MaterialBlock(BlockBehaviour.Properties.of(), prefix, material));
                MATERIAL_BLOCKS.put(prefix, material, new BlockEntry<>(ResourceKey.create(Registries.BLOCK, id)));
            }
        }
    }
}
