package net.minecraft.core.component;

import net.minecraft.util.Unit;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;

/** Stand-in: the vanilla component types the project reads or sets. */
public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = DataComponentType.<Integer>builder().named("max_stack_size").build();
    public static final DataComponentType<Unit> FIRE_RESISTANT = DataComponentType.<Unit>builder().named("fire_resistant").build();
    public static final DataComponentType<Rarity> RARITY = DataComponentType.<Rarity>builder().named("rarity").build();
    public static final DataComponentType<FoodProperties> FOOD = DataComponentType.<FoodProperties>builder().named("food").build();

    private DataComponents() {}
}
