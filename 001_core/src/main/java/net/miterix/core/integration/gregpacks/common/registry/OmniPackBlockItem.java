package net.miterix.core.integration.gregpacks.common.registry;

import net.minecraft.world.item.BlockItem;
import net.miterix.core.integration.gregpacks.common.block.OmniPackBlock;

/** An OmniPack that can be set down as a block; worn or carried, it is a pack of its block's tier. */
public class OmniPackBlockItem extends BlockItem {
    public OmniPackBlockItem(OmniPackBlock block, Properties properties) {
        super(block, properties.stacksTo(1));
    }

    @Override
    public OmniPackBlock getBlock() {
        return (OmniPackBlock) super.getBlock();
    }
}
