package com.gregtechceu.gtceu.common.machine.electric;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.GTCapabilityHelper;
import com.gregtechceu.gtceu.api.capability.IElectricItem;
import com.gregtechceu.gtceu.api.machine.TieredEnergyMachine;
import com.gregtechceu.gtceu.api.machine.trait.notifiable.NotifiableEnergyContainer;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Stand-in for GT's charger: slots for electric items, one each, and an energy buffer that takes up to
 * four amps a slot at the charger's voltage. Each tick every item takes what it can from the buffer,
 * at the charger's tier.
 */
public class ChargerMachine extends TieredEnergyMachine {
    public final NotifiableEnergyContainer energyContainer;
    public final ItemStackHandler chargerInventory;

    public ChargerMachine(BlockEntityCreationInfo info, int tier, int inventorySize) {
        super(info, tier);
        this.energyContainer = new NotifiableEnergyContainer(GTValues.V[tier] * 64L * inventorySize, GTValues.V[tier],
                4L * inventorySize);
        this.chargerInventory = createChargerInventory(inventorySize);
    }

    protected ItemStackHandler createChargerInventory(int size) {
        return new ChargerInventory(size);
    }

    @Override
    public void serverTick() {
        for (int slot = 0; slot < chargerInventory.getSlots(); slot++) {
            IElectricItem item = GTCapabilityHelper.getElectricItem(chargerInventory.getStackInSlot(slot));
            if (item != null) energyContainer.removeEnergy(item.charge(energyContainer.getEnergyStored(), tier, false, false));
        }
    }

    /** The charger's slots: electric items only, one a slot. */
    protected class ChargerInventory extends ItemStackHandler {
        public ChargerInventory(int size) {
            super(size);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return GTCapabilityHelper.getElectricItem(stack) != null;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }
    }
}
