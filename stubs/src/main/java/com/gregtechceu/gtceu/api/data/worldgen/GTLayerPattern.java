package com.gregtechceu.gtceu.api.data.worldgen;

import java.util.List;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.mojang.datafixers.util.Either;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/** Stand-in: the layers of a layered vein, bottom to top. */
public class GTLayerPattern {
    public final List<Layer> layers;

    public GTLayerPattern(List<Layer> layers) {
        this.layers = List.copyOf(layers);
    }

    /** One layer: what it may be made of (block states, or a material's ores), one picked at random. */
    public static class Layer {
        private final List<Either<List<OreConfiguration.TargetBlockState>, Material>> targets;

        public Layer(List<Either<List<OreConfiguration.TargetBlockState>, Material>> targets) {
            this.targets = List.copyOf(targets);
        }

        public Either<List<OreConfiguration.TargetBlockState>, Material> rollBlock(RandomSource random) {
            return targets.get(random.nextInt(targets.size()));
        }
    }
}
