package dev.emi.emi.api;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeManager;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.runtime.EmiReloadManager;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/** Stand-in: EMI's entry points. */
public final class EmiApi {
    private EmiApi() {}

    public static EmiRecipeManager getRecipeManager() {
        return EmiReloadManager.recipes();
    }

    /** Fills the recipe into the screen's menu with the first handler of its menu type that supports it, if it can craft it. */
    public static boolean performFill(EmiRecipe recipe, AbstractContainerScreen<?> screen, EmiCraftContext.Type type,
            EmiCraftContext.Destination destination, int amount) {
        return EmiReloadManager.fill(recipe, screen, type, destination, amount);
    }
}
