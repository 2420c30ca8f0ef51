package snownee.jade.api;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Stand-in: where a plugin registers what the server adds to the data of a looked-at block entity. */
public interface IWailaCommonRegistration {
    void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass);
}
