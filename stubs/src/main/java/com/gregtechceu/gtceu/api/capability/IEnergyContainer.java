package com.gregtechceu.gtceu.api.capability;

import net.minecraft.core.Direction;

/** Stand-in for GTCEu's energy store (EU). */
public interface IEnergyContainer {
    long getEnergyStored();

    long getEnergyCapacity();

    /** A cable offers amperage amps at a voltage from a side; returns the amps taken: none past the input amperage or what fits. */
    default long acceptEnergyFromNetwork(Direction side, long voltage, long amperage) {
        if (!inputsEnergy(side) || voltage <= 0) return 0;
        long amps = Math.min(Math.min(amperage, getInputAmperage()), (getEnergyCapacity() - getEnergyStored()) / voltage);
        if (amps <= 0) return 0;
        changeEnergy(amps * voltage);
        return amps;
    }

    default boolean inputsEnergy(Direction side) {
        return false;
    }

    default boolean outputsEnergy(Direction side) {
        return false;
    }

    /** Adds (or, negative, takes) energy; returns how much changed. */
    long changeEnergy(long differenceAmount);

    default long getInputVoltage() {
        return 0;
    }

    default long getInputAmperage() {
        return 0;
    }

    default long getOutputVoltage() {
        return 0;
    }

    default long getOutputAmperage() {
        return 0;
    }
}
