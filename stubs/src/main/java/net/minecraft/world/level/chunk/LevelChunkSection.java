package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in: a 16-block cube of a chunk, read from its level's blocks. */
public class LevelChunkSection {
    private final Level level;
    private final BlockPos origin;

    public LevelChunkSection(Level level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public BlockState getBlockState(int x, int y, int z) {
        return level.getBlockState(origin.offset(x, y, z));
    }

    public boolean hasOnlyAir() {
        return !maybeHas(state -> !state.isAir());
    }

    /** Whether any block of the section's palette matches. */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        // Tests all 4096 blocks, so unlike Minecraft's palette check it never gives true for a
        // state that is absent.
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    if (predicate.test(getBlockState(x, y, z))) return true;
                }
            }
        }
        return false;
    }
}
