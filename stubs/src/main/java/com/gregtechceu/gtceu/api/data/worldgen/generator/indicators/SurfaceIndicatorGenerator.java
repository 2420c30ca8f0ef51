package com.gregtechceu.gtceu.api.data.worldgen.generator.indicators;

import com.gregtechceu.gtceu.api.data.chemical.material.Material;
import com.gregtechceu.gtceu.api.data.worldgen.generator.IndicatorGenerator;
import com.mojang.datafixers.util.Either;

import net.minecraft.world.level.block.state.BlockState;

/** Stand-in: GT's surface indicator: a block, or a material's surface rock, around the vein. */
public class SurfaceIndicatorGenerator extends IndicatorGenerator {
    private final Either<BlockState, Material> block;

    public SurfaceIndicatorGenerator(Either<BlockState, Material> block) {
        this.block = block;
    }

    public Either<BlockState, Material> block() {
        return block;
    }

    /** Whether indicators sit on the surface above the vein or hang below (as under netherrack). */
    public enum IndicatorPlacement { ABOVE, BELOW }
}
