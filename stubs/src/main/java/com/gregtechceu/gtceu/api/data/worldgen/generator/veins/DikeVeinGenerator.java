package com.gregtechceu.gtceu.api.data.worldgen.generator.veins;

import java.util.List;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.worldgen.generator.VeinGenerator;
import com.mojang.datafixers.util.Either;

import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

/** Stand-in: a steep sheet of ore. */
public class DikeVeinGenerator extends VeinGenerator {
    /**
     * Keeps only weighted blocks; GTCEu's dike generator also has height bounds.
     */
    public final List<DikeBlockDefinition> blocks;

    public DikeVeinGenerator(List<DikeBlockDefinition> blocks) {
        this.blocks = List.copyOf(blocks);
    }

    public record DikeBlockDefinition(Either<List<OreConfiguration.TargetBlockState>, Material> block, int weight) {}
}
