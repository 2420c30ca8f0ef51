/*
 * Changes existing items through two event handlers. On the mod bus, Components rewrites default
 * data components: the Ender Pearl gets a larger stack size, fire resistance and uncommon rarity,
 * and two honey items gain food properties. On the game bus, Fuel gives sugar cane a furnace burn
 * time.
 */
package net.miterix.core.common.data.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.furnace.FurnaceFuelBurnTimeEvent;
import net.miterix.core.PhoenixCore;

/**
 * Item Component Tweaks
 * <p>
 * Modifies existing items (vanilla Ender Pearl, Phoenix honey items) through the
 * NeoForge default-components pipeline.
 */
public final class PftItemTweaks {

    private PftItemTweaks() {}

    @EventBusSubscriber(modid = "phoenixcore", bus = EventBusSubscriber.Bus.MOD)
    public static final class Components {

        private Components() {}

        @SubscribeEvent
        public static void onModify(ModifyDefaultComponentsEvent event) {
            // The three values are set on the item's defaults, not on single stacks, so they reach
            // every Ender Pearl.
            event.modify(Items.ENDER_PEARL, builder -> builder
                    .set(DataComponents.MAX_STACK_SIZE, 64)
                    .set(DataComponents.FIRE_RESISTANT, Unit.INSTANCE)
                    .set(DataComponents.RARITY, Rarity.UNCOMMON));

            // Give the Phoenix honey items food properties.
            food(event, "phoenixcore:honey_ingot",
                    new FoodProperties.Builder().nutrition(2).saturationModifier(50F).build());
            // The builder turns the modifier into saturation as nutrition × modifier × 2, so this
            // gives 4 × 200 × 2 = 1600 and the ingot above gives 2 × 50 × 2 = 200; fast() shortens
            // the eating time.
            food(event, "phoenixcore:honey_treat",
                    new FoodProperties.Builder().nutrition(4).saturationModifier(200F).fast().build());
        }

        /**
         * Looks the item up by id when the event fires; an id that is not in the item registry is
         * logged and skipped rather than modified.
         */
        private static void food(ModifyDefaultComponentsEvent event, String id, FoodProperties food) {
            ResourceLocation key = ResourceLocation.parse(id);
            if (!BuiltInRegistries.ITEM.containsKey(key)) {
                PhoenixCore.LOGGER.warn("[PFT] item tweak: no item {}", id);
                return;
            }
            Item item = BuiltInRegistries.ITEM.get(key);
            event.modify(item, builder -> builder.set(DataComponents.FOOD, food));
        }
    }

    /** Sugar cane burns as fuel — 300 ticks (15 seconds). */
    @EventBusSubscriber(modid = "phoenixcore")
    public static final class Fuel {

        private static final int SUGAR_CANE_BURN_TICKS = 300;

        private Fuel() {}

        @SubscribeEvent
        public static void onBurnTime(FurnaceFuelBurnTimeEvent event) {
            // Only sugar cane is touched; every other item keeps the burn time it already had.
            if (event.getItemStack().is(Items.SUGAR_CANE)) {
                event.setBurnTime(SUGAR_CANE_BURN_TICKS);
            }
        }
    }
}
