/*
 * These types are put in no registry and carry no codecs, unlike the game's, which are registered
 * under these names with their codecs.
 */
package net.minecraft.core.component;

import java.util.List;

import net.minecraft.util.Unit;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/** Stand-in: the vanilla component types the project reads or sets. */
public final class DataComponents {
    public static final DataComponentType<Integer> MAX_STACK_SIZE = DataComponentType.<Integer>builder().named("max_stack_size").build();
    public static final DataComponentType<Unit> FIRE_RESISTANT = DataComponentType.<Unit>builder().named("fire_resistant").build();
    public static final DataComponentType<Integer> MAX_DAMAGE = DataComponentType.<Integer>builder().named("max_damage").build();
    public static final DataComponentType<Integer> DAMAGE = DataComponentType.<Integer>builder().named("damage").build();
    public static final DataComponentType<Rarity> RARITY = DataComponentType.<Rarity>builder().named("rarity").build();
    public static final DataComponentType<FoodProperties> FOOD = DataComponentType.<FoodProperties>builder().named("food").build();
    public static final DataComponentType<PotionContents> POTION_CONTENTS = DataComponentType.<PotionContents>builder().named("potion_contents").build();
    public static final DataComponentType<List<EnchantmentInstance>> STORED_ENCHANTMENTS =
            DataComponentType.<List<EnchantmentInstance>>builder().named("stored_enchantments").build();
    public static final DataComponentType<CustomData> CUSTOM_DATA = DataComponentType.<CustomData>builder().named("custom_data").build();

    private DataComponents() {}
}
