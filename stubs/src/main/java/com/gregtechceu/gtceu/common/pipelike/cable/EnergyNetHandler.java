package com.gregtechceu.gtceu.common.pipelike.cable;

import com.gregtechceu.gtceu.api.capability.GTCapability;
import com.gregtechceu.gtceu.api.capability.IEnergyContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * Stand-in for a GT cable's end on the energy net: what the net offers at the cable goes into the block beside it,
 * through that block's GT energy capability on the side facing the cable, as GT's net delivers it.
 */
public class EnergyNetHandler {
    private final Level level;
    private final BlockPos cablePos;

    public EnergyNetHandler(Level level, BlockPos cablePos) {
        this.level = level;
        this.cablePos = cablePos;
    }

    /** Offers amperage amps at a voltage to the block on the {@code facing} side of the cable; returns the amps it took. */
    public long acceptEnergyFromNetwork(Direction facing, long voltage, long amperage) {
        Direction side = facing.getOpposite();
        IEnergyContainer target = level.getCapability(GTCapability.CAPABILITY_ENERGY_CONTAINER, cablePos.relative(facing), side);
        if (target == null || !target.inputsEnergy(side)) return 0;
        return target.acceptEnergyFromNetwork(side, voltage, amperage);
    }
}
