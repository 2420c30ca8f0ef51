/*
 * Tells JEI how to move vanilla crafting recipes into the universal pack menu. It names the menu
 * class and registered menu type, picks the nine crafting-grid slots as targets, and lists the
 * player inventory followed by the pack slots as ingredient sources. canHandle and getRecipeSlots
 * both read getCraftingGridStart, where a negative value means the menu has no grid.
 */
package net.miterix.core.integration.gregpacks.integration.jei;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.transfer.IRecipeTransferInfo;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.miterix.core.integration.gregpacks.common.inventory.GregPacksMenus;
import net.miterix.core.integration.gregpacks.common.inventory.OmniPackMenu;

/**
 * JEI recipe-transfer hookup for the universal pack's {@link OmniPackMenu}
 * crafting grid.
 */
public class PackCraftingTransferInfo implements IRecipeTransferInfo<OmniPackMenu, RecipeHolder<CraftingRecipe>> {

    @Override
    public Class<? extends OmniPackMenu> getContainerClass() {
        return OmniPackMenu.class;
    }

    @Override
    public Optional<MenuType<OmniPackMenu>> getMenuType() {
        return Optional.of(GregPacksMenus.OMNIPACK_MENU.get());
    }

    @Override
    public RecipeType<RecipeHolder<CraftingRecipe>> getRecipeType() {
        return RecipeTypes.CRAFTING;
    }

    @Override
    public boolean canHandle(OmniPackMenu container, RecipeHolder<CraftingRecipe> recipe) {
        // A negative grid start marks a menu without a crafting grid, so the transfer is reported
        // as unavailable.
        return container.getCraftingGridStart() >= 0;
    }

    @Override
    public List<Slot> getRecipeSlots(OmniPackMenu container, RecipeHolder<CraftingRecipe> recipe) {
        int gridStart = container.getCraftingGridStart();
        List<Slot> slots = new ArrayList<>(9);
        if (gridStart < 0) return slots; // no crafting grid in this menu
        for (int i = 0; i < 9; i++) {
            // The grid slots are taken as contiguous in menu.slots, so a start of 40 yields
            // indices 40 through 48.
            slots.add(container.slots.get(gridStart + i));
        }
        return slots;
    }

    @Override
    public List<Slot> getInventorySlots(OmniPackMenu container, RecipeHolder<CraftingRecipe> recipe) {
        // Player slots follow the pack and upgrade slots, so with 27 pack slots and 4 upgrades the
        // 36 player slots are indices 31 to 66.
        int playerStart = container.getPackSlots() + container.getMaxUpgrades();
        List<Slot> slots = new ArrayList<>();
        // player INV (3 rows) + hotbar
        for (int i = 0; i < 36; i++) {
            slots.add(container.slots.get(playerStart + i));
        }
        // pack slots after the player inventory
        for (int i = 0; i < container.getPackSlots(); i++) {
            slots.add(container.slots.get(i));
        }
        return slots;
    }
}
