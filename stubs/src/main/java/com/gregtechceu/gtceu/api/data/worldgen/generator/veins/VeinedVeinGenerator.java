package com.gregtechceu.gtceu.api.data.worldgen.generator.veins;

import java.util.List;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.worldgen.generator.VeinGenerator;
import com.mojang.datafixers.util.Either;

import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/** Stand-in: a long winding vein, like vanilla's large copper and iron veins. */
public class VeinedVeinGenerator extends VeinGenerator {
    /**
     * Only ore blocks; GTCEu's veined generator also keeps rare blocks and density.
     */
    public final List<VeinBlockDefinition> oreBlocks;

    public VeinedVeinGenerator(List<VeinBlockDefinition> oreBlocks) {
        this.oreBlocks = List.copyOf(oreBlocks);
    }

    public record VeinBlockDefinition(Either<List<OreConfiguration.TargetBlockState>, Material> block, int weight) {}
}
