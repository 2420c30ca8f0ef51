package com.gregtechceu.gtceu.api.recipe.gui;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Stand-in: a stack a viewer entry takes in or gives out. */
public record ViewerEntry(ItemStack stack) {
    public static ViewerEntry of(ItemLike item) {
        return new ViewerEntry(new ItemStack(item));
    }

    public static ViewerEntry of(ItemStack stack) {
        return new ViewerEntry(stack.copy());
    }
}
