package net.minecraft.world.level.chunk.status;

/** Stand-in: how far a chunk is made. */
public enum ChunkStatus {
    EMPTY, FULL
}
