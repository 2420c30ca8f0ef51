package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;

/** Stand-in: the result slot of a crafting grid; taking the result uses up one item a slot and puts back what the recipe leaves. */
public class ResultSlot extends Slot {
    private final Player player;
    private final CraftingContainer craftSlots;

    public ResultSlot(Player player, CraftingContainer craftSlots, Container container, int slot, int x, int y) {
        super(container, slot, x, y);
        this.player = player;
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        // The game's slot first runs the taken stack's onCraftedBy and crafting statistics; this
        // stub only uses up the grid and hands back the recipe's leftover items.
        CraftingInput input = craftSlots.asCraftInput();
        NonNullList<ItemStack> remaining = player.level().getRecipeManager().getRemainingItemsFor(RecipeType.CRAFTING, input, player.level());
        for (int i = 0; i < input.size(); i++) {
            ItemStack item = craftSlots.getItem(i);
            ItemStack left = remaining.get(i);
            if (!item.isEmpty()) {
                craftSlots.removeItem(i, 1);
                item = craftSlots.getItem(i);
            }
            if (left.isEmpty()) continue;
            if (item.isEmpty()) {
                craftSlots.setItem(i, left);
            } else if (ItemStack.isSameItemSameComponents(item, left)) {
                left.grow(item.getCount());
                craftSlots.setItem(i, left);
            } else if (!this.player.getInventory().add(left)) {
                this.player.drop(left, false);
            }
        }
    }
}
