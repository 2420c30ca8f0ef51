package com.gregtechceu.gtceu.api.machine;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableEnergyContainer;

/** Stand-in: a machine of a voltage tier. */
public class TieredEnergyMachine extends MetaMachine {
    protected final int tier;
    protected final NotifiableEnergyContainer energyContainer;

    public TieredEnergyMachine(BlockEntityCreationInfo info, int tier) {
        // Capacity and input amperage are 0 here, unlike GTCEu, which sizes the buffer from the
        // tier's voltage.
        this(info, tier, new NotifiableEnergyContainer(0, GTValues.V[tier], 0));
    }

    /** A machine with its energy buffer, which cables fill. */
    public TieredEnergyMachine(BlockEntityCreationInfo info, int tier, NotifiableEnergyContainer energyContainer) {
        super(info);
        this.tier = tier;
        this.energyContainer = attachTrait(energyContainer);
    }

    public NotifiableEnergyContainer getEnergyContainer() {
        return energyContainer;
    }

    public int getTier() {
        return tier;
    }
}
