/*
 * Registers the single entity type, the item placed on a block face, in a deferred register keyed
 * by the mod id. The holder below stays unbound until register hands that register to the mod
 * event bus during mod setup.
 */
package net.miterix.core.common.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.miterix.core.PhoenixCore;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Phoenix's entity types: the items placed on block faces. */
public final class PhoenixEntities {
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, PhoenixCore.MOD_ID);

    /**
     * A MISC entity whose width and height both equal the item scale, tracked for clients within
     * ten chunks; an update interval of Integer.MAX_VALUE means the server practically never sends
     * periodic updates for it.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<PlacedItemEntity>> PLACED_ITEM = ENTITIES.register("placed_item",
            () -> EntityType.Builder.<PlacedItemEntity>of(PlacedItemEntity::new, MobCategory.MISC)
                    .sized(PlacedItemEntity.ITEM_SCALE, PlacedItemEntity.ITEM_SCALE)
                    .clientTrackingRange(10)
                    .updateInterval(Integer.MAX_VALUE)
                    .build("placed_item"));

    private PhoenixEntities() {}

    /**
     * Call with the mod event bus before the registry event fires, or PLACED_ITEM never resolves.
     */
    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
    }
}
