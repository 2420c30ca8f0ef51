package net.neoforged.neoforge.common.crafting;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Stand-in: NeoForge's ingredient that asks for the items with the given stacks' components (all of them when strict). */
public record DataComponentIngredient(List<ItemStack> stacks, boolean strict) implements ICustomIngredient {
    public static Ingredient of(boolean strict, ItemStack... stacks) {
        return new Ingredient(new DataComponentIngredient(List.of(stacks), strict));
    }

    @Override
    public Stream<ItemStack> getItems() {
        return stacks.stream().map(ItemStack::copy);
    }

    @Override
    public boolean test(ItemStack stack) {
        return stacks.stream().anyMatch(s -> strict ? ItemStack.isSameItemSameComponents(s, stack)
                : s.is(stack.getItem()) && s.getComponentsPatch().set().entrySet().stream()
                        .allMatch(e -> java.util.Objects.equals(stack.get(e.getKey()), e.getValue())));
    }
}
