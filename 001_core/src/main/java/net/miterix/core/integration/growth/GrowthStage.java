/*
 * Holds one growth stage: its six bounds, the item cost, the speed and output bonuses, and the
 * batch size.
 */
package net.miterix.core.integration.growth;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record GrowthStage(
        IntList bounds,
        List<ItemStack> cost,
        float speedBonus,
        float outputBonus,
        int batch
) {

    /**
     * Builds a stage with no bonuses and a batch of one, so hasBonus returns false.
     */
    public GrowthStage(IntList bounds, List<ItemStack> cost) {
        this(bounds, cost, 0f, 0f, 1);
    }

    public boolean hasBonus() {
        return speedBonus > 0f || outputBonus > 0f || batch > 1;
    }

}
