package net.minecraft.world.level.chunk;

/** Stand-in: a chunk at any stage of its making. */
public abstract class ChunkAccess {}
