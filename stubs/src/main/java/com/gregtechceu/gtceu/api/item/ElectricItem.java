package com.gregtechceu.gtceu.api.item;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.capability.IElectricItem;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Stand-in: GT's rechargeable items (batteries); a stack keeps its charge in a component. */
public class ElectricItem extends Item {
    public static final DataComponentType<Long> CHARGE = DataComponentType.<Long>builder().named("gtceu:charge").build();

    private final long maxCharge;
    private final int tier;

    public ElectricItem(Properties properties, long maxCharge, int tier) {
        super(properties.stacksTo(1));
        this.maxCharge = maxCharge;
        this.tier = tier;
    }

    public IElectricItem electric(ItemStack stack) {
        return new IElectricItem() {
            @Override
            public long charge(long amount, int chargerTier, boolean ignoreTransferLimit, boolean simulate) {
                if (chargerTier < tier) return 0;
                long limit = ignoreTransferLimit ? amount : Math.min(amount, GTValues.V[tier]);
                long taken = Math.min(limit, maxCharge - getCharge());
                if (!simulate && taken > 0) stack.set(CHARGE, getCharge() + taken);
                return taken;
            }

            @Override
            public long getCharge() {
                return stack.getOrDefault(CHARGE, 0L);
            }
        };
    }
}
