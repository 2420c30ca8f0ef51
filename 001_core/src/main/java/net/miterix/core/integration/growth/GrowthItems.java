/*
 * Registers two plain items, growth seed and crystal seed, through the shared Registrate with
 * English display names. The entries are built when the class is loaded.
 */
package net.miterix.core.integration.growth;

import com.tterrag.registrate.util.entry.ItemEntry;

import net.minecraft.world.item.Item;
import net.miterix.core.common.registry.PhoenixRegistration;

public final class GrowthItems {

    private GrowthItems() {}

    public static final ItemEntry<Item> GROWTH_SEED = PhoenixRegistration.REGISTRATE
            .item("growth_seed", Item::new)
            .lang("Growth Seed")
            .register();

    public static final ItemEntry<Item> CRYSTAL_SEED = PhoenixRegistration.REGISTRATE
            .item("crystal_seed", Item::new)
            .lang("Crystal Seed")
            .register();

    /**
     * This method is empty. Calling it only forces the class to load, so the static registrations
     * above run.
     */
    public static void init() {}
}
