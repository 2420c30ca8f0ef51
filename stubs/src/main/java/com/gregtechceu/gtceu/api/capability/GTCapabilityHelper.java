package com.gregtechceu.gtceu.api.capability;

import com.gregtechceu.gtceu.api.item.ElectricItem;

import net.minecraft.world.item.ItemStack;

/** Stand-in: GT's capability look-ups on stacks. */
public final class GTCapabilityHelper {
    private GTCapabilityHelper() {}

    /** The stack's electric storage, or null when it has none. */
    public static IElectricItem getElectricItem(ItemStack stack) {
        return stack.getItem() instanceof ElectricItem item ? item.electric(stack) : null;
    }
}
