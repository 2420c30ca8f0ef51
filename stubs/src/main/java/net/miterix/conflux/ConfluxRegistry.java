package net.miterix.conflux;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.miterix.conflux.common.pipe.ConfluxDataPipe;
import net.neoforged.neoforge.registries.DeferredHolder;

/** Stand-in: Conflux's registered content the pack names: its data pipes, one a data type. */
public final class ConfluxRegistry {
    public static final Map<ConfluxDataType, DeferredHolder<Block, Block>> PIPES = ConfluxDataPipe.PIPES;

    private ConfluxRegistry() {}
}
