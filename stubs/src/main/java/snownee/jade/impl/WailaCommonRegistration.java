package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaCommonRegistration;

/** Stand-in: the server data providers the plugins registered, each for a block entity class. */
public final class WailaCommonRegistration implements IWailaCommonRegistration {
    private static final WailaCommonRegistration INSTANCE = new WailaCommonRegistration();

    private record Entry(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> target) {}

    private final List<Entry> blockData = new ArrayList<>();

    private WailaCommonRegistration() {}

    public static WailaCommonRegistration instance() {
        return INSTANCE;
    }

    @Override
    public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> blockEntityClass) {
        blockData.add(new Entry(provider, blockEntityClass));
    }

    /** The providers for that block entity, in the order they were registered. */
    public List<IServerDataProvider<BlockAccessor>> getBlockNBTProviders(BlockEntity blockEntity) {
        return blockData.stream().filter(e -> e.target().isInstance(blockEntity)).map(Entry::provider).toList();
    }
}
