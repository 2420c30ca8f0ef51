package com.hollingsworth.arsnouveau;

import com.hollingsworth.arsnouveau.common.block.tile.SourceJarTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Stand-in for Ars Nouveau ({@code ars_nouveau}): the Source Jar, which keeps Source, and the plain blocks the
 * project's patterns name, each with its item.
 */
public final class ArsNouveau {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, "ars_nouveau");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "ars_nouveau");
    private static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "ars_nouveau");

    public static final DeferredHolder<Block, Block> SOURCE_JAR = block("source_jar", () -> new SourceJar(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SourceJarTile>> SOURCE_JAR_TILE = TILES.register("source_jar",
            () -> BlockEntityType.Builder.of(SourceJarTile::new, SOURCE_JAR.get()).build(null));

    static {
        // Each id gets a plain block and item with no block entity; in Ars Nouveau the vitalic
        // sourcelink has a block entity that makes Source.
        for (String id : new String[] {"void_prism", "sourcestone", "vitalic_sourcelink"}) {
            block(id, () -> new Block(BlockBehaviour.Properties.of()));
        }
    }

    private ArsNouveau() {}

    /** Host: the mod's start, before the mods load. */
    public static void init(IEventBus outsideMods) {
        BLOCKS.register(outsideMods);
        ITEMS.register(outsideMods);
        TILES.register(outsideMods);
    }

    private static DeferredHolder<Block, Block> block(String id, java.util.function.Supplier<Block> block) {
        DeferredHolder<Block, Block> holder = BLOCKS.register(id, block);
        ITEMS.register(id, () -> new BlockItem(holder.get(), new Item.Properties()));
        return holder;
    }

    /** The Source Jar's block, which keeps a {@link SourceJarTile}. */
    private static final class SourceJar extends Block implements EntityBlock {
        SourceJar(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new SourceJarTile(pos, state);
        }
    }
}
