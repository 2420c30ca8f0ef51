package net.miterix.core.integration.drone;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.world.item.Item;
import net.miterix.core.common.registry.PhoenixRegistration;

/**
 * The drone items: the wand, which shows a controller's targets while held, and the four range modules
 * (each a tier above the last, 16 blocks more apiece).
 */
public final class DroneItems {
    public static final ItemEntry<Item> DRONE_WAND = PhoenixRegistration.REGISTRATE
            .item("drone_wand", properties -> new Item(properties.stacksTo(1)))
            .lang("Drone Wand")
            .register();
    public static final ItemEntry<DroneRangeModuleItem> DRONE_RANGE_MODULE_1 = rangeModule(1);
    public static final ItemEntry<DroneRangeModuleItem> DRONE_RANGE_MODULE_2 = rangeModule(2);
    public static final ItemEntry<DroneRangeModuleItem> DRONE_RANGE_MODULE_3 = rangeModule(3);
    public static final ItemEntry<DroneRangeModuleItem> DRONE_RANGE_MODULE_4 = rangeModule(4);

    private DroneItems() {}

    public static void init() {}

    private static ItemEntry<DroneRangeModuleItem> rangeModule(int tier) {
        return PhoenixRegistration.REGISTRATE
                .item("drone_range_module_" + tier, properties -> new DroneRangeModuleItem(properties.stacksTo(3), 16 * tier))
                .lang("Drone Range Module " + tier)
                .register();
    }
}
