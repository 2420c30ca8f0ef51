/*
 * Exposes an OmniPack block entity's stored EU to GregTech energy networks as an input-only
 * container. The stored amount lives in the block entity, and every read and write goes through
 * it. Capacity is recomputed from the tier and installed upgrades on each call, so upgrade changes
 * take effect at once.
 */
package net.miterix.core.integration.gregpacks.common.energy;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;

import net.minecraft.core.Direction;
import net.miterix.core.integration.gregpacks.common.block.OmniPackBlockEntity;
import net.miterix.core.integration.gregpacks.common.item.OmniPackTier;
import net.miterix.core.integration.gregpacks.common.upgrade.UpgradeEffects;

public class OmniPackGTEnergyContainer implements IEnergyContainer {
    private static final long MAX_VOLTAGE = Long.MAX_VALUE >> 1; // Effectively uncapped
    private static final long INPUT_AMPS = 2;

    private final OmniPackBlockEntity be;
    private final OmniPackTier tier;

    public OmniPackGTEnergyContainer(OmniPackBlockEntity be, OmniPackTier tier) {
        this.be = be;
        this.tier = tier;
    }

    @Override
    public long acceptEnergyFromNetwork(Direction side, long voltage, long amperage) {
        long totalEURequested = voltage * amperage;
        long availableSpace = getEnergyCapacity() - be.getStoredEU();

        // A full container or a non-positive request uses no amperage and leaves storage
        // untouched.
        if (availableSpace <= 0 || totalEURequested <= 0) return 0;

        long actualEU = Math.min(totalEURequested, availableSpace);
        // Example: voltage 32, amperage 2, capacity 1000, stored 950 gives a request of 64 and
        // space of 50. It stores 50 and reports ceil(50/32) = 2 amps used, capped at the amps
        // offered.
        long actualAmperage = (long) Math.ceil((double) actualEU / voltage);
        actualAmperage = Math.min(actualAmperage, amperage);

        long newStored = be.getStoredEU() + actualEU;
        be.setStoredEUDirect(newStored);

        return actualAmperage;
    }

    @Override public boolean inputsEnergy(Direction side) { return true; }
    @Override public boolean outputsEnergy(Direction side) { return false; }

    @Override
    public long changeEnergy(long differenceAmount) {
        long current = be.getStoredEU();
        // The result is clamped to 0..capacity, and the return value is the change actually
        // applied. For example, stored 100 with a difference of -300 stores 0 and returns -100.
        long newValue = Math.max(0, Math.min(getEnergyCapacity(), current + differenceAmount));
        be.setStoredEUDirect(newValue);
        return newValue - current;
    }

    @Override public long getEnergyStored() { return be.getStoredEU(); }

    @Override public long getEnergyCapacity() {
        UpgradeEffects effects = new UpgradeEffects(tier, be.getUpgradeInventory());
        return effects.totalEnergyStorage;
    }

    @Override public long getInputVoltage() { return MAX_VOLTAGE; }
    @Override public long getInputAmperage() { return INPUT_AMPS; }
    @Override public long getOutputVoltage() { return 0; }
    @Override public long getOutputAmperage() { return 0; }
}
