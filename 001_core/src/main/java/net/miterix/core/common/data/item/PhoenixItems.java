package net.miterix.core.common.data.item;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.world.item.Item;
import net.miterix.core.common.item.ChameleonSprayCanItem;
import net.miterix.core.common.registry.PhoenixRegistration;

/** Phoenix's tools: the Chameleon Spray Can and the Soul Lens. */
public final class PhoenixItems {
    public static final ItemEntry<ChameleonSprayCanItem> CHAMELEON_SPRAY_CAN = PhoenixRegistration.REGISTRATE
            .item("chameleon_spray_can", properties -> new ChameleonSprayCanItem(properties.stacksTo(1)))
            .lang("Chameleon Spray Can")
            .register();

    /** The Soul Lens, which the recipe viewer shows reading a chunk's soul. */
    public static final ItemEntry<Item> SOUL_LENS = PhoenixRegistration.REGISTRATE
            .item("soul_lens", Item::new)
            .lang("Soul Lens")
            .register();

    private PhoenixItems() {}

    public static void init() {}
}
