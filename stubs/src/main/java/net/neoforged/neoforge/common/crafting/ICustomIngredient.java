package net.neoforged.neoforge.common.crafting;

import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;

/** Stand-in: NeoForge's custom ingredient: which stacks it shows and which it accepts. */
public interface ICustomIngredient {
    Stream<ItemStack> getItems();

    boolean test(ItemStack stack);
}
