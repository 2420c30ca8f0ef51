package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.item.ElectricItem;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.minecraft.world.item.Item;

/** Stand-in: GTCEu's rechargeable batteries. */
public final class GTItems {
    public static final RegistryEntry<Item, ElectricItem> BATTERY_LV_SODIUM = GTCEu.REGISTRATE
            .item("lv_sodium_battery", p -> new ElectricItem(p, 80_000L, GTValues.LV)).lang("Small Sodium Battery").register();
    public static final RegistryEntry<Item, ElectricItem> BATTERY_HV_SODIUM = GTCEu.REGISTRATE
            .item("hv_sodium_battery", p -> new ElectricItem(p, 1_200_000L, GTValues.HV)).lang("Large Sodium Battery").register();

    private GTItems() {}

    public static void init() {}
}
