package appeng.core.definitions;

import appeng.crafting.pattern.EncodedPatternItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Stand-in for AE2's items the project uses as AE2 objects (its other items are plain, in standin/items.txt). */
public final class AEItems {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "ae2");

    public static final DeferredHolder<Item, EncodedPatternItem> CRAFTING_PATTERN =
            ITEMS.register("crafting_pattern", () -> new EncodedPatternItem(new Item.Properties().stacksTo(1)));

    private AEItems() {}

    /** Host: the mod's start, before the mods load. */
    public static void init(IEventBus outsideMods) {
        ITEMS.register(outsideMods);
    }
}
