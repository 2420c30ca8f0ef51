package net.minecraft.world.flag;

import net.minecraft.resources.ResourceLocation;

/** Stand-in: a feature the game can turn on, by name. */
public record FeatureFlag(ResourceLocation name) {}
