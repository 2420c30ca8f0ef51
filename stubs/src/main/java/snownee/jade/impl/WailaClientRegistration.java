package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;

import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IWailaClientRegistration;

/** Stand-in: the tooltip components the plugins registered, each for a block class. */
public final class WailaClientRegistration implements IWailaClientRegistration {
    private static final WailaClientRegistration INSTANCE = new WailaClientRegistration();

    private record Entry(IBlockComponentProvider provider, Class<? extends Block> target) {}

    private final List<Entry> blockComponents = new ArrayList<>();

    private WailaClientRegistration() {}

    public static WailaClientRegistration instance() {
        return INSTANCE;
    }

    @Override
    public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> blockClass) {
        blockComponents.add(new Entry(provider, blockClass));
    }

    /** The components for that block, in the order they were registered. */
    public List<IBlockComponentProvider> getBlockProviders(Block block) {
        return blockComponents.stream().filter(e -> e.target().isInstance(block)).map(Entry::provider).toList();
    }
}
