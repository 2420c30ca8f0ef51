package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

/** Stand-in: where a block item puts its block: in front of the clicked face, or into the clicked air. */
public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext use) {
        super(use.getPlayer(), use.getHand(), use.getHitResult());
    }

    @Override
    public BlockPos getClickedPos() {
        BlockPos clicked = super.getClickedPos();
        return getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(getClickedFace());
    }
}
