package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in: the settings of an ore feature. */
public class OreConfiguration {
    private OreConfiguration() {}

    /** A block state an ore feature places. */
    public static class TargetBlockState {
        public final BlockState state;

        public TargetBlockState(BlockState state) {
            this.state = state;
        }
    }
}
