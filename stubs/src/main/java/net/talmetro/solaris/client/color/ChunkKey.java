package net.talmetro.solaris.client.color;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a chunk of a dimension. */
public record ChunkKey(ResourceLocation dimension, int chunkX, int chunkZ) {}
