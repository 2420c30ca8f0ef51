/*
 * A block that adds only one thing to a plain block: it creates an AstralRitualPedestalBlockEntity
 * for each placed pedestal. It supplies no ticker, so that entity does not tick on its own.
 */
package net.miterix.core.integration.astral.ritual;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The Ritual Pedestal's block, which keeps its {@link AstralRitualPedestalBlockEntity}. */
public class AstralRitualPedestalBlock extends Block implements EntityBlock {
    public AstralRitualPedestalBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AstralRitualPedestalBlockEntity(pos, state);
    }
}
