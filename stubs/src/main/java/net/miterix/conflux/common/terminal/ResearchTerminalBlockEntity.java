package net.miterix.conflux.common.terminal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in: the block entity of a research terminal. */
public class ResearchTerminalBlockEntity extends BlockEntity {
    public ResearchTerminalBlockEntity(BlockPos pos, BlockState state) {
        super(ConfluxTerminalRegistry.TERMINAL_TILE.get(), pos, state);
    }
}
