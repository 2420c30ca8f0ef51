package net.neoforged.neoforge.energy;

/** Stand-in: a store of Forge Energy (FE) that others may fill and drain. */
public interface IEnergyStorage {
    /** Returns how much was (or, simulated, would be) taken in. */
    int receiveEnergy(int toReceive, boolean simulate);

    /** Returns how much was (or, simulated, would be) given out. */
    int extractEnergy(int toExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
