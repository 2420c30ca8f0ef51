package net.miterix.core.common.data.worldgen;

import com.gregtechceu.gtceu.api.data.worldgen.generator.IndicatorGenerator;
import com.gregtechceu.gtceu.api.data.worldgen.generator.indicators.SurfaceIndicatorGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Marks an ore vein with crystal roses: one block state scattered over the square of the given radius
 * around the vein, at the given density, on the surface above it or hanging below it.
 */
public class CrystalRoseIndicatorGenerator extends IndicatorGenerator {

    private BlockState state;
    private SurfaceIndicatorGenerator.IndicatorPlacement placement = SurfaceIndicatorGenerator.IndicatorPlacement.ABOVE;
    private int radius;
    private float density;

    public CrystalRoseIndicatorGenerator state(BlockState state) {
        this.state = state;
        return this;
    }

    public CrystalRoseIndicatorGenerator placement(SurfaceIndicatorGenerator.IndicatorPlacement placement) {
        this.placement = placement;
        return this;
    }

    public CrystalRoseIndicatorGenerator radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CrystalRoseIndicatorGenerator density(float density) {
        this.density = density;
        return this;
    }

    /** The blocks placed around a vein centred at {@code origin}, one level above or below it. */
    public Map<BlockPos, BlockState> generate(BlockPos origin, RandomSource random) {
        int dy = placement == SurfaceIndicatorGenerator.IndicatorPlacement.ABOVE ? 1 : -1;
        Map<BlockPos, BlockState> placed = new LinkedHashMap<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (random.nextFloat() < density) placed.put(origin.offset(dx, dy, dz), state);
            }
        }
        return placed;
    }
}
