package com.gregtechceu.gtceu.api.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/** Stand-in: the item of a pipe block. */
public class PipeBlockItem extends BlockItem {
    public PipeBlockItem(Block block, Properties properties) {
        super(block, properties);
    }
}
