package net.miterix.core.integration.gregpacks.integration.emi;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;
import dev.emi.emi.api.recipe.handler.StandardRecipeHandler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.inventory.Slot;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackMenu;

/**
 * EMI recipe-filling handler for {@link OmniPackMenu}: fills the menu's 3x3
 * crafting grid for vanilla crafting recipes.
 *
 * <p>Ingredients are taken from the player inventory first, then from the pack slots.
 */
public class PackCraftingRecipeHandler implements StandardRecipeHandler<OmniPackMenu> {

    @Override
    public boolean supportsRecipe(EmiRecipe recipe) {
        // Only vanilla crafting recipes are filled into this menu.
        return recipe.getCategory() == VanillaEmiRecipeCategories.CRAFTING;
    }

    @Override
    public List<Slot> getInputSources(OmniPackMenu menu) {
        // Assumes the slot order is pack slots, then upgrade slots, then 36 player slots. Upgrade
        // slots are skipped, so they are never used as ingredients.
        int playerStart = menu.getPackSlots() + menu.getMaxUpgrades();
        List<Slot> slots = new ArrayList<>();
        // player INV (3 rows) + hotbar
        for (int i = 0; i < 36; i++) {
            slots.add(menu.slots.get(playerStart + i));
        }
        // pack slots last, after the player inventory
        for (int i = 0; i < menu.getPackSlots(); i++) {
            slots.add(menu.slots.get(i));
        }
        return slots;
    }

    @Override
    public List<Slot> getCraftingSlots(OmniPackMenu menu) {
        int gridStart = menu.getCraftingGridStart();
        List<Slot> slots = new ArrayList<>(9);
        // A negative grid start means this menu has no grid, so nothing is filled.
        if (gridStart < 0) return slots; // no crafting grid in this menu
        for (int i = 0; i < 9; i++) {
            slots.add(menu.slots.get(gridStart + i));
        }
        return slots;
    }
}
