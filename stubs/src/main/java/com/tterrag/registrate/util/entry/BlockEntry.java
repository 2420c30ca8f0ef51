package com.tterrag.registrate.util.entry;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

/** Stand-in: Registrate's handle on a registered block. */
public class BlockEntry<T extends Block> extends RegistryEntry<Block, T> {
    public BlockEntry(ResourceKey<Block> key) {
        super(key);
    }
}
