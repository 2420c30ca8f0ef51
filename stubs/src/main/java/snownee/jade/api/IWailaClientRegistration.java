package snownee.jade.api;

import net.minecraft.world.level.block.Block;

/** Stand-in: where a plugin registers what it adds to the tooltip of a looked-at block. */
public interface IWailaClientRegistration {
    void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass);
}
