package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

/** Stand-in: what a recipe is matched against. */
public interface RecipeInput {
    ItemStack getItem(int index);

    int size();
}
