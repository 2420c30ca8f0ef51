package com.gregtechceu.gtceu.api.misc;

import java.util.List;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;

/** Stand-in for GTCEu's energy containers of a multiblock, seen as one store. */
public class EnergyContainerList implements IEnergyContainer {
    private final List<? extends IEnergyContainer> containers;

    public EnergyContainerList(List<? extends IEnergyContainer> containers) {
        this.containers = containers;
    }

    @Override
    public long getEnergyStored() {
        return containers.stream().mapToLong(IEnergyContainer::getEnergyStored).sum();
    }

    @Override
    public long getEnergyCapacity() {
        return containers.stream().mapToLong(IEnergyContainer::getEnergyCapacity).sum();
    }

    /** Spreads the change over the containers in turn. */
    @Override
    public long changeEnergy(long differenceAmount) {
        long done = 0;
        for (IEnergyContainer c : containers) {
            if (done == differenceAmount) break;
            done += c.changeEnergy(differenceAmount - done);
        }
        return done;
    }
}
