package com.gregtechceu.gtceu.common.data;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.item.ElectricItem;
import com.tterrag.registrate.util.entry.RegistryEntry;

import com.gregtechceu.gtceu.api.machine.MetaMachine;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;

/** Stand-in: GTCEu's rechargeable batteries and the components the project names. */
public final class GTItems {
    public static final RegistryEntry<Item, ElectricItem> BATTERY_LV_SODIUM = GTCEu.REGISTRATE
            .item("lv_sodium_battery", p -> new ElectricItem(p, 80_000L, GTValues.LV)).lang("Small Sodium Battery").register();
    public static final RegistryEntry<Item, ElectricItem> BATTERY_HV_SODIUM = GTCEu.REGISTRATE
            .item("hv_sodium_battery", p -> new ElectricItem(p, 1_200_000L, GTValues.HV)).lang("Large Sodium Battery").register();
    public static final RegistryEntry<Item, Item> ELECTRIC_PUMP_IV = component("iv_electric_pump", "IV Electric Pump");
    public static final RegistryEntry<Item, Item> ELECTRIC_PUMP_LuV = component("luv_electric_pump", "LuV Electric Pump");
    public static final RegistryEntry<Item, Item> ELECTRIC_MOTOR_LuV = component("luv_electric_motor", "LuV Electric Motor");
    public static final RegistryEntry<Item, Item> ELECTRIC_MOTOR_ZPM = component("zpm_electric_motor", "ZPM Electric Motor");
    public static final RegistryEntry<Item, Item> FIELD_GENERATOR_UV = component("uv_field_generator", "UV Field Generator");
    public static final RegistryEntry<Item, Item> EMITTER_UV = component("uv_emitter", "UV Emitter");
    public static final RegistryEntry<Item, Item> SENSOR_UV = component("uv_sensor", "UV Sensor");

    /** A screwdriver: a tool, so a sneaking player's right-click with it still reaches the machine. */
    public static final RegistryEntry<Item, Item> STEEL_SCREWDRIVER = GTCEu.REGISTRATE
            .<Item>item("steel_screwdriver", p -> new Item(p.stacksTo(1)) {
                // Unlike GT's screwdriver, this is a plain item with no durability, so it never
                // wears out.
                @Override
                public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) {
                    return true;
                }
            })
            .tag(MetaMachine.SCREWDRIVERS).lang("Steel Screwdriver").register();

    private GTItems() {}

    public static void init() {}

    private static RegistryEntry<Item, Item> component(String id, String name) {
        return GTCEu.REGISTRATE.item(id, Item::new).lang(name).register();
    }
}
