package net.miterix.core.common.machine.electric;

import com.gregtechceu.gtceu.api.blockentity.BlockEntityCreationInfo;
import com.gregtechceu.gtceu.api.capability.GTCapabilityHelper;
import com.gregtechceu.gtceu.api.capability.IElectricItem;
import com.gregtechceu.gtceu.common.machine.electric.ChargerMachine;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The Auto Turbo Charger: a GT charger whose slots hand out only the items it is done with, those it
 * cannot charge any further at its tier, so pipes and hoppers take the charged ones and leave the rest.
 */
public class AutoChargerMachine extends ChargerMachine {

    public AutoChargerMachine(BlockEntityCreationInfo holder, int tier, int slots) {
        super(holder, tier, slots);
    }

    @Override
    protected ItemStackHandler createChargerInventory(int size) {
        return new ChargerInventory(size) {
            @Override
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                return charging(getStackInSlot(slot)) ? ItemStack.EMPTY : super.extractItem(slot, amount, simulate);
            }
        };
    }

    /** Whether this charger can still put charge into the stack. */
    private boolean charging(ItemStack stack) {
        IElectricItem item = GTCapabilityHelper.getElectricItem(stack);
        return item != null && item.charge(Long.MAX_VALUE, getTier(), true, true) > 0;
    }
}
