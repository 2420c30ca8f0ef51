/*
 * Defines a growth multiblock with five structure shapes, ordered smallest first, and a stage list
 * built from them on first demand and then cached. The instance hook and the static accessor both
 * return that one cached list. Building configures crystal seed at a count of 1, a per-stage speed
 * value of 0.10 and a batch of 2 at the top stage. The other overrides give the shell block, turn
 * on charging for automatic growth and set the growth per recipe.
 */
package net.miterix.core.integration.growth.machine;

import com.google.common.base.Suppliers;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockState;
import net.miterix.core.integration.growth.GrowthBlocks;
import net.miterix.core.integration.growth.GrowthItems;
import net.miterix.core.integration.growth.GrowthMultiblockMachine;
import net.miterix.core.integration.growth.GrowthStage;
import net.miterix.core.integration.growth.GrowthStages;

/**
 * The Crystal Garden: a growth multiblock whose stages cost crystal seed and speed it up, with a
 * doubled batch at the top stage.
 */
public class CrystalGardenMachine extends GrowthMultiblockMachine {

    // Structure bounds for each growth stage, smallest first.
    private static final IntList[] SHAPES = {
            GrowthStages.bounds(2, 1, 1, 1, 0, 2),
            GrowthStages.bounds(2, 1, 2, 2, 0, 3),
            GrowthStages.bounds(3, 1, 2, 2, 0, 4),
            GrowthStages.bounds(3, 1, 3, 3, 0, 5),
            GrowthStages.bounds(4, 1, 3, 3, 0, 6),
    };

    /**
     * Aliases the first entry of SHAPES, so reordering the array changes the reported minimum.
     */
    public static final IntList MIN_BOUNDS = SHAPES[0];
    /**
     * Aliases the last entry, whatever the array length.
     */
    public static final IntList MAX_BOUNDS = SHAPES[SHAPES.length - 1];

    /**
     * Guava's memoize runs buildStages once, on the first get, and returns that same list on every
     * later call from any thread. This keeps the item supplier from being read while the class is
     * loading.
     */
    private static final Supplier<List<GrowthStage>> STAGES = Suppliers.memoize(CrystalGardenMachine::buildStages);

    private static List<GrowthStage> buildStages() {
        return GrowthStages.of(SHAPES)
                .costItems(GrowthItems.CRYSTAL_SEED::get, 1)
                .speedPerStage(0.10f)
                .batchAtMax(2)
                .build();
    }

    public CrystalGardenMachine(BlockEntityCreationInfo holder) {
        super(holder);
    }

    @Override
    protected List<GrowthStage> getGrowthStages() {
        // Every machine instance shares the one cached list.
        return STAGES.get();
    }

    /**
     * Gives code without an instance the same list the machines use, built on first call if
     * needed.
     */
    public static List<GrowthStage> stages() {
        return STAGES.get();
    }

    @Override
    protected BlockState getShellBlockState() {
        return GrowthBlocks.GROWTH_SHELL.get().defaultBlockState();
    }

    @Override
    protected boolean chargeOnAutoGrowth() {
        return true;
    }

    @Override
    protected float getGrowthPerRecipe() {
        // Fixed growth amount per recipe, independent of the current stage.
        return 0.10f;
    }
}
