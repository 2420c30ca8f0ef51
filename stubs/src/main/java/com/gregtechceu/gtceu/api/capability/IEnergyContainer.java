package com.gregtechceu.gtceu.api.capability;

/** Stand-in for GTCEu's energy store (EU). */
public interface IEnergyContainer {
    long getEnergyStored();

    long getEnergyCapacity();

    /** Adds (or, negative, takes) energy; returns how much changed. */
    long changeEnergy(long differenceAmount);
}
