package net.miterix.core.common.item.cinder;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.miterix.core.common.registry.PhoenixRegistration;

/** The Cinder Core, the blueprint item a multiblock is built from, and the Cinder Atlas, which keeps loadouts of targets. */
public final class CinderItems {
    public static final ItemEntry<CinderCoreItem> CINDER_CORE = PhoenixRegistration.REGISTRATE
            .item("cinder_core", properties -> new CinderCoreItem(properties.stacksTo(1)))
            .lang("Cinder Core")
            .register();
    public static final ItemEntry<CinderAtlasItem> CINDER_ATLAS = PhoenixRegistration.REGISTRATE
            .item("cinder_atlas", properties -> new CinderAtlasItem(properties.stacksTo(1)))
            .lang("Cinder Atlas")
            .register();

    private CinderItems() {}

    public static void init() {}
}
