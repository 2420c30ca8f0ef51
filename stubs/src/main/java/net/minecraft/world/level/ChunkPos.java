package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** Stand-in: a chunk's column, 16 by 16 blocks. */
public class ChunkPos {
    public final int x;
    public final int z;

    public ChunkPos(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.getX() >> 4, pos.getZ() >> 4);
    }
}
