package net.miterix.core.integration.ars_nouveau.common.data.worldgen.soul;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** The dimensions' soul multipliers: a chunk's soul starts at its biome's base times its dimension's multiplier. */
public final class SoulBalance {
    /** No dimension is set apart yet: every dimension multiplies by 1. */
    private static final Map<ResourceLocation, Float> DIMENSION_BASES = Map.of();

    private SoulBalance() {}

    public static Map<ResourceLocation, Float> dimensionBases() {
        return DIMENSION_BASES;
    }

    public static float multiplier(ResourceLocation dimension) {
        return DIMENSION_BASES.getOrDefault(dimension, 1.0F);
    }
}
