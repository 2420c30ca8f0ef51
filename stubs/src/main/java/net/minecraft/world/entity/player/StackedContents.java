package net.minecraft.world.entity.player;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Stand-in: how many of each item some containers hold, as the recipe book counts them. */
public class StackedContents {
    private final Map<Item, Integer> contents = new IdentityHashMap<>();

    public void accountSimpleStack(ItemStack stack) {
        if (!stack.isEmpty()) contents.merge(stack.getItem(), stack.getCount(), Integer::sum);
    }
}
