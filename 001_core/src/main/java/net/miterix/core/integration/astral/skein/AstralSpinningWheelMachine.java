/*
 * A twin of the loom station with the same superclass and constructor, differing only in reporting
 * the CHAIN star-chart kind for its puzzle.
 */
package net.miterix.core.integration.astral.skein;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;

import net.miterix.core.integration.astral.puzzle.AstralCalibratedMachine;
import net.miterix.core.integration.astral.puzzle.StarChart;

/** STATION: Astral Spinning Wheel -- the star-chart puzzle (draw a CHAIN). */
public class AstralSpinningWheelMachine extends AstralCalibratedMachine {

    public AstralSpinningWheelMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    @Override
    public StarChart.Kind chartKind() {
        // A constant result, the same for every instance of this class.
        return StarChart.Kind.CHAIN;
    }
}
