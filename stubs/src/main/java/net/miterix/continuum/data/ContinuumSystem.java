package net.miterix.continuum.data;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a star system. */
public record ContinuumSystem(ResourceLocation id, String name) {}
