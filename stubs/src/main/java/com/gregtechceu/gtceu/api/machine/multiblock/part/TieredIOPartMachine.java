package com.gregtechceu.gtceu.api.machine.multiblock.part;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.recipe.IO;

/** Stand-in: a tiered part that moves things one way for its controller (an input or an output hatch). */
public class TieredIOPartMachine extends TieredPartMachine {
    protected final IO io;

    public TieredIOPartMachine(BlockEntityCreationInfo info, int tier, IO io) {
        super(info, tier);
        this.io = io;
    }
}
