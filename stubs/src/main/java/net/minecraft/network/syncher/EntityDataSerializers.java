package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

/** Stand-in: the kinds of entity data the project uses. */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>(v -> v);
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>(ItemStack::copy);

    private EntityDataSerializers() {}
}
