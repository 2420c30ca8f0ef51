package com.gregtechceu.gtceu.api.machine.trait.notifiable;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.capability.recipe.IRecipeHandler;

/** Stand-in: a machine's energy buffer, filled by cables up to its voltage and amperage. */
public class NotifiableEnergyContainer implements IEnergyContainer, IRecipeHandler<Long> {
    private final long capacity;
    private final long inputVoltage;
    private final long inputAmperage;
    private long stored;
    private IO handlerIO = IO.IN;

    public NotifiableEnergyContainer(long capacity, long inputVoltage, long inputAmperage) {
        this.capacity = capacity;
        this.inputVoltage = inputVoltage;
        this.inputAmperage = inputAmperage;
    }

    /** A buffer that only takes energy in, from cables. */
    public static NotifiableEnergyContainer receiverContainer(long capacity, long inputVoltage, long inputAmperage) {
        return new NotifiableEnergyContainer(capacity, inputVoltage, inputAmperage);
    }

    /** A buffer that its machine fills and that gives energy out; no cable fills it. */
    public static NotifiableEnergyContainer emitterContainer(long capacity, long outputVoltage, long outputAmperage) {
        NotifiableEnergyContainer container = new NotifiableEnergyContainer(capacity, 0, 0);
        container.handlerIO = IO.OUT;
        return container;
    }

    /** Whether the buffer takes energy in (IN) or gives it out (OUT). */
    public IO getHandlerIO() {
        return handlerIO;
    }

    /** A cable offers amperage amps at a voltage; returns the amps taken (none above the input voltage). */
    public long acceptEnergyFromNetwork(long voltage, long amperage) {
        if (voltage > inputVoltage) return 0;
        long amps = Math.min(Math.min(amperage, inputAmperage), (capacity - stored) / voltage);
        stored += amps * voltage;
        return amps;
    }

    @Override
    public long getEnergyStored() {
        return stored;
    }

    @Override
    public long getEnergyCapacity() {
        return capacity;
    }

    @Override
    public long changeEnergy(long differenceAmount) {
        long next = Math.max(0, Math.min(capacity, stored + differenceAmount));
        long changed = next - stored;
        stored = next;
        return changed;
    }

    public long removeEnergy(long amount) {
        long taken = Math.min(amount, stored);
        stored -= taken;
        return taken;
    }
}
