package dev.emi.emi.api.recipe.handler;

import dev.emi.emi.api.recipe.EmiPlayerInventory;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Stand-in: what a fill is asked for: the screen, the stacks to fill from, and how many crafts' worth (how it was asked
 * and where a crafted result would go are not kept: the stand-in only fills).
 */
public class EmiCraftContext<T extends AbstractContainerMenu> {
    private final AbstractContainerScreen<T> screen;
    private final EmiPlayerInventory inventory;
    private final int amount;

    public EmiCraftContext(AbstractContainerScreen<T> screen, EmiPlayerInventory inventory, Type type, Destination destination, int amount) {
        this.screen = screen;
        this.inventory = inventory;
        this.amount = amount;
    }

    public AbstractContainerScreen<T> getScreen() {
        return screen;
    }

    public EmiPlayerInventory getInventory() {
        return inventory;
    }

    public int getAmount() {
        return amount;
    }

    public enum Type { FILL_BUTTON, CRAFTABLE }

    public enum Destination { NONE, CURSOR, INVENTORY }
}
