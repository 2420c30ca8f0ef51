/*
 * Defines the Verdant Bloom's five growth stages once and shares the memoized list between the
 * registry's pattern builder, through stages(), and the machine base class, through
 * getGrowthStages().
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

/** The Verdant Bloom: grows outward on growth seed, a little faster and richer with each stage. */
public class VerdantBloomMachine extends GrowthMultiblockMachine {

    /**
     * No bound shrinks from one stage to the next. The box grows from 3 wide, 4 high and 3 deep at
     * the first stage to 7 wide, 6 high and 7 deep at the fifth. Only the first stage is the
     * registered pattern.
     */
    private static final Supplier<List<GrowthStage>> STAGES = Suppliers.memoize(() -> GrowthStages.of(
                    GrowthStages.bounds(2, 1, 1, 1, 0, 2),
                    GrowthStages.bounds(2, 1, 2, 2, 0, 3),
                    GrowthStages.bounds(3, 1, 2, 2, 0, 4),
                    GrowthStages.bounds(3, 1, 3, 3, 0, 5),
                    GrowthStages.bounds(4, 1, 3, 3, 0, 6))
            .costItems(GrowthItems.GROWTH_SEED::get, 1)
            .speedPerStage(0.05f)
            .outputPerStage(0.05f)
            .build());

    public VerdantBloomMachine(BlockEntityCreationInfo holder) {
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
