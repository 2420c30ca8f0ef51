package com.gregtechceu.gtceu.api.machine;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;

import it.unimi.dsi.fastutil.ints.Int2IntFunction;

/** Stand-in: GT's single-block recipe machine of a tier, with tanks sized by tier. */
public class SimpleTieredMachine extends TieredEnergyMachine {
    protected final Int2IntFunction tankScalingFunction;

    public SimpleTieredMachine(BlockEntityCreationInfo info, int tier, Int2IntFunction tankScalingFunction) {
        super(info, tier);
        this.tankScalingFunction = tankScalingFunction;
    }
}
