package net.minecraft.world.level.chunk;

/** Stand-in: what makes a level's chunks; the stand-in world's are plains everywhere. */
public class ChunkGenerator {}
