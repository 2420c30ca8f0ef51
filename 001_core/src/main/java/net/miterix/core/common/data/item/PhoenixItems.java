package net.miterix.core.common.data.item;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.miterix.core.common.item.ChameleonSprayCanItem;
import net.miterix.core.common.registry.PhoenixRegistration;

/** Phoenix's tools: the Chameleon Spray Can. */
public final class PhoenixItems {
    public static final ItemEntry<ChameleonSprayCanItem> CHAMELEON_SPRAY_CAN = PhoenixRegistration.REGISTRATE
            .item("chameleon_spray_can", properties -> new ChameleonSprayCanItem(properties.stacksTo(1)))
            .lang("Chameleon Spray Can")
            .register();

    private PhoenixItems() {}

    public static void init() {}
}
