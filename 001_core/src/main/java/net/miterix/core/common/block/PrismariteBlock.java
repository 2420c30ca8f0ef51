package net.miterix.core.common.block;

import net.minecraft.world.level.block.Block;

/** A prismarite cluster, or the top of a large one. */
public class PrismariteBlock extends Block {

    public PrismariteBlock(Properties properties) {
        super(properties);
    }
}
