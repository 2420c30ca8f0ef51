/*
 * A calibrated astral station that adds nothing to its superclass except reporting the WEB
 * star-chart kind for its puzzle.
 */
package net.miterix.core.integration.astral.skein;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;

import net.miterix.core.integration.astral.puzzle.AstralCalibratedMachine;
import net.miterix.core.integration.astral.puzzle.StarChart;

/** STATION: Astral Weaving Loom -- the star-chart puzzle (draw a WEB). */
public class AstralLoomMachine extends AstralCalibratedMachine {

    public AstralLoomMachine(BlockEntityCreationInfo info) {
        super(info);
    }

    @Override
    public StarChart.Kind chartKind() {
        // Fixed per class; the spinning wheel differs only here, by returning CHAIN.
        return StarChart.Kind.WEB;
    }
}
