package dev.emi.emi.api.recipe.handler;

import java.util.List;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in: a handler of a menu with input slots and crafting slots. Its fill does what EMI's fill does on the server
 * (the host's client shows the server's menu): the crafting slots go back into the inputs, then each crafting slot
 * takes its input, {@code amount} crafts' worth, from the input slots in their order.
 */
public interface StandardRecipeHandler<T extends AbstractContainerMenu> extends EmiRecipeHandler<T> {
    List<Slot> getInputSources(T menu);

    List<Slot> getCraftingSlots(T menu);

    @Override
    default EmiPlayerInventory getInventory(AbstractContainerScreen<T> screen) {
        return new EmiPlayerInventory(getInputSources(screen.getMenu()).stream().map(slot -> EmiStack.of(slot.getItem())).toList());
    }

    @Override
    default boolean canCraft(EmiRecipe recipe, EmiCraftContext<T> context) {
        return context.getInventory().canCraft(recipe, context.getAmount());
    }

    @Override
    default boolean craft(EmiRecipe recipe, EmiCraftContext<T> context) {
        T menu = context.getScreen().getMenu();
        List<Slot> sources = getInputSources(menu);
        List<Slot> crafting = getCraftingSlots(menu);
        List<EmiIngredient> inputs = recipe.getInputs();
        if (inputs.size() > crafting.size()) return false;
        for (Slot slot : crafting) {
            for (Slot source : sources) {
                if (!slot.hasItem()) break;
                ItemStack in = source.getItem();
                if (in.isEmpty() ? !source.mayPlace(slot.getItem()) : !ItemStack.isSameItemSameComponents(in, slot.getItem())) continue;
                int move = Math.min(slot.getItem().getCount(), source.getMaxStackSize(slot.getItem()) - in.getCount());
                if (move <= 0) continue;
                ItemStack moved = slot.remove(move);
                if (in.isEmpty()) source.set(moved);
                else {
                    in.grow(moved.getCount());
                    source.setChanged();
                }
            }
        }
        for (int i = 0; i < inputs.size(); i++) {
            EmiIngredient input = inputs.get(i);
            long need = input.isEmpty() ? 0 : input.getAmount() * context.getAmount();
            for (Slot source : sources) {
                if (need <= 0) break;
                ItemStack there = crafting.get(i).getItem();
                if (!input.matches(source.getItem()) || !crafting.get(i).mayPlace(source.getItem())
                        || !there.isEmpty() && !ItemStack.isSameItemSameComponents(there, source.getItem())) continue;
                ItemStack taken = source.remove((int) Math.min(need, source.getItem().getCount()));
                need -= taken.getCount();
                if (there.isEmpty()) crafting.get(i).set(taken);
                else {
                    there.grow(taken.getCount());
                    crafting.get(i).setChanged();
                }
            }
        }
        return true;
    }
}
