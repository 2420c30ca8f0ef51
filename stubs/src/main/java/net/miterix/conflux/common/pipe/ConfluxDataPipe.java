package net.miterix.conflux.common.pipe;

import java.util.EnumMap;
import java.util.Map;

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
import net.miterix.conflux.ConfluxDataType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Stand-in: Conflux's data pipes, {@code phoenixconflux:<type>_data_pipe}, one a data type; each keeps the data of
 * its type it is given (the stand-in does not carry it on), as its {@link ConfluxDataCapability}.
 */
public final class ConfluxDataPipe {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, "phoenixconflux");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "phoenixconflux");
    private static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "phoenixconflux");

    public static final Map<ConfluxDataType, DeferredHolder<Block, Block>> PIPES = new EnumMap<>(ConfluxDataType.class);
    private static final DeferredHolder<BlockEntityType<?>, BlockEntityType<Tile>> TILE;

    static {
        for (ConfluxDataType type : ConfluxDataType.values()) {
            DeferredHolder<Block, Block> pipe = BLOCKS.register(type.id() + "_data_pipe", () -> new Pipe(type));
            ITEMS.register(type.id() + "_data_pipe", () -> new BlockItem(pipe.get(), new Item.Properties()));
            PIPES.put(type, pipe);
        }
        TILE = TILES.register("data_pipe", () -> BlockEntityType.Builder.of(Tile::new,
                PIPES.values().stream().map(DeferredHolder::get).toArray(Block[]::new)).build(null));
    }

    private ConfluxDataPipe() {}

    /** Host: the mod's start, before the mods load. */
    public static void init(IEventBus outsideMods) {
        BLOCKS.register(outsideMods);
        ITEMS.register(outsideMods);
        TILES.register(outsideMods);
        outsideMods.addListener(RegisterCapabilitiesEvent.class, event -> event.registerBlock(ConfluxDataCapability.CAPABILITY,
                (level, pos, state, entity, side) -> entity instanceof Tile tile ? tile : null,
                PIPES.values().stream().map(DeferredHolder::get).toArray(Block[]::new)));
    }

    /** A data pipe's block. */
    private static final class Pipe extends Block implements EntityBlock {
        private final ConfluxDataType type;

        Pipe(ConfluxDataType type) {
            super(BlockBehaviour.Properties.of());
            this.type = type;
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new Tile(pos, state);
        }
    }

    /** A data pipe: the data of its type it was given. */
    public static final class Tile extends BlockEntity implements IConfluxDataHandler {
        private long stored;

        Tile(BlockPos pos, BlockState state) {
            super(TILE.get(), pos, state);
        }

        @Override
        public ConfluxDataType getDataType() {
            return ((Pipe) getBlockState().getBlock()).type;
        }

        @Override
        public long insert(long amount) {
            stored += amount;
            return amount;
        }

        public long getStored() {
            return stored;
        }
    }
}
