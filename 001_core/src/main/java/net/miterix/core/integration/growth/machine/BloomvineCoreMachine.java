/*
 * Defines the Bloomvine Core's growth stages once and hands the same list to the registry through
 * stages() and to the machine base class through getGrowthStages().
 */
package net.miterix.core.integration.growth.machine;

import com.google.common.base.Suppliers;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;

import java.util.List;
import java.util.function.Supplier;

import net.miterix.core.integration.growth.GrowthItems;
import net.miterix.core.integration.growth.GrowthMultiblockMachine;
import net.miterix.core.integration.growth.GrowthStage;
import net.miterix.core.integration.growth.GrowthStages;

/** The Bloomvine Core: stays one size and matures on growth seed, with a double batch once fully mature. */
public class BloomvineCoreMachine extends GrowthMultiblockMachine {

    /**
     * Memoized, so the list is built on first use and then shared. Its single bounds give a
     * structure 5 wide, 4 high and five slices deep.
     */
    private static final Supplier<List<GrowthStage>> STAGES = Suppliers.memoize(() -> GrowthStages
            .fixed(GrowthStages.bounds(2, 1, 2, 2, 0, 4), 4)
            .costItems(GrowthItems.GROWTH_SEED::get, 1)
            .batchAtMax(2)
            .build());

    public BloomvineCoreMachine(BlockEntityCreationInfo holder) {
        super(holder);
    }

    public static List<GrowthStage> stages() {
        return STAGES.get();
    }

    @Override
    protected List<GrowthStage> getGrowthStages() {
        return STAGES.get();
    }
}
