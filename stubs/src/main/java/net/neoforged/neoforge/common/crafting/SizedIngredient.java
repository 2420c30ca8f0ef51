package net.neoforged.neoforge.common.crafting;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Stand-in: NeoForge's ingredient with a count, as machine recipes take items. */
public record SizedIngredient(Ingredient ingredient, int count) {
    /** The accepted stacks, each at this count. */
    public ItemStack[] getItems() {
        return Arrays.stream(ingredient.getItems()).map(s -> s.copyWithCount(count)).toArray(ItemStack[]::new);
    }
}
