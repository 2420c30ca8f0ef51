package dev.emi.emi.api.recipe;

import java.util.ArrayList;
import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.world.item.ItemStack;

/** Stand-in: the stacks a recipe handler may fill from. */
public class EmiPlayerInventory {
    private final List<EmiStack> stacks;

    public EmiPlayerInventory(List<EmiStack> stacks) {
        this.stacks = stacks;
    }

    /** Whether the stacks hold the recipe's inputs {@code amount} times over. */
    public boolean canCraft(EmiRecipe recipe, long amount) {
        List<ItemStack> left = new ArrayList<>();
        for (EmiStack stack : stacks) left.add(stack.getItemStack());
        for (EmiIngredient input : recipe.getInputs()) {
            if (input.isEmpty()) continue;
            long need = input.getAmount() * amount;
            for (ItemStack stack : left) {
                if (need <= 0) break;
                if (!input.matches(stack)) continue;
                int take = (int) Math.min(need, stack.getCount());
                stack.shrink(take);
                need -= take;
            }
            if (need > 0) return false;
        }
        return true;
    }
}
