package net.miterix.conflux.common.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** Stand-in: the Ethereal Spawn, where research begins. */
public final class EtherealSpawnDimension {
    public static final ResourceKey<Level> DIMENSION_KEY =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("phoenixconflux", "ethereal_spawn"));

    private EtherealSpawnDimension() {}
}
