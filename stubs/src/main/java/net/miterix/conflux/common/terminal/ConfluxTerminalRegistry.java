package net.miterix.conflux.common.terminal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.miterix.conflux.api.ConfluxHooks;
import net.miterix.conflux.common.research.ResearchTeamHelper;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.Nullable;

/** Stand-in: Conflux's research terminal; one placed by a player is reported to {@link ConfluxHooks#terminalListener} for the player's team. */
public final class ConfluxTerminalRegistry {
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(BuiltInRegistries.BLOCK, "phoenixconflux");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "phoenixconflux");
    private static final DeferredRegister<BlockEntityType<?>> TILES = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "phoenixconflux");

    public static final DeferredHolder<Block, Block> TERMINAL = BLOCKS.register("research_terminal", () -> new Terminal(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Item, Item> TERMINAL_ITEM = ITEMS.register("research_terminal", () -> new BlockItem(TERMINAL.get(), new Item.Properties()));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ResearchTerminalBlockEntity>> TERMINAL_TILE = TILES.register("research_terminal",
            () -> BlockEntityType.Builder.of(ResearchTerminalBlockEntity::new, TERMINAL.get()).build(null));

    private ConfluxTerminalRegistry() {}

    /** Host: registered with the mod. */
    public static void init(IEventBus outsideMods) {
        BLOCKS.register(outsideMods);
        ITEMS.register(outsideMods);
        TILES.register(outsideMods);
    }

    private static final class Terminal extends Block implements EntityBlock {
        Terminal(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new ResearchTerminalBlockEntity(pos, state);
        }

        @Override
        public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
            if (level instanceof ServerLevel server && placer instanceof ServerPlayer player && ConfluxHooks.terminalListener != null) {
                ConfluxHooks.terminalListener.register(server, ResearchTeamHelper.getTeamId(player), pos);
            }
        }
    }
}
