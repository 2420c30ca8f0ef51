package dev.emi.emi.api.stack;

import java.util.Arrays;
import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Stand-in: what fills one input of a recipe: any of its stacks, this many of it. */
public interface EmiIngredient {
    List<EmiStack> getEmiStacks();

    default long getAmount() {
        return 1;
    }

    default boolean isEmpty() {
        return getEmiStacks().stream().allMatch(EmiStack::isEmpty);
    }

    /** Whether the stack is of one of the ingredient's items. */
    default boolean matches(ItemStack stack) {
        return !stack.isEmpty() && getEmiStacks().stream().anyMatch(s -> !s.isEmpty() && ItemStack.isSameItem(s.getItemStack(), stack));
    }

    static EmiIngredient of(TagKey<Item> tag) {
        return of(Ingredient.of(tag));
    }

    static EmiIngredient of(Ingredient ingredient) {
        ItemStack[] items = ingredient.getItems();
        if (items.length == 0) return EmiStack.EMPTY;
        if (items.length == 1) return EmiStack.of(items[0]);
        List<EmiStack> stacks = Arrays.stream(items).map(EmiStack::of).toList();
        return () -> stacks;
    }
}
