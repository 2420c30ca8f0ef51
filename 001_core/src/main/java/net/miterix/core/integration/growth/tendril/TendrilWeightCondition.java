package net.miterix.core.integration.growth.tendril;

import net.miterix.core.integration.growth.GrowthMultiblockMachine;

/**
 * Gives a selection weight for a candidate tendril shape on a growth machine.
 */
@FunctionalInterface
public interface TendrilWeightCondition {

    /**
     * Returns the selection weight for {@code shape} in the current growth pass.
     */
    int weight(GrowthMultiblockMachine machine, TendrilShape shape);

    /**
     * A condition that always returns the same weight.
     */
    static TendrilWeightCondition constant(int weight) {
        // Ignores both machine and shape, so every shape gets the same weight in every pass.
        return (machine, shape) -> weight;
    }
}
