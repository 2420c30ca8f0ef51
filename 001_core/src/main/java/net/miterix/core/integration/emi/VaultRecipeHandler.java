/*
 * Connects EMI's standard crafting handler to the vault menu. Each callback looks up the
 * VaultSession of the open menu and treats any other menu as having no slots and no inventory.
 * Input and grid slots come from the session's playerSlots and gridSlots. Only vanilla crafting
 * recipes with at most nine inputs are supported, and craft sends a nine-entry template to the
 * server instead of moving items itself.
 */
package net.miterix.core.integration.emi;

import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.recipe.handler.StandardRecipeHandler;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.integration.gregvaults.mui.VaultMenu;
import net.miterix.core.integration.gregvaults.mui.VaultSession;
import net.miterix.core.integration.gregvaults.network.CPacketFillCraftingGrid;

import org.jetbrains.annotations.Nullable;

/**
 * EMI recipe handler for {@link VaultMenu}: fills the vault's crafting grid from a
 * crafting recipe.
 *
 * <p>The slots come from the open {@link VaultSession} rather than fixed slot indices.
 * Only the first 9 ingredients are sent; the server fills the open container's grid.
 */
public class VaultRecipeHandler<T extends AbstractContainerMenu> implements StandardRecipeHandler<T> {

    @Nullable
    private static VaultSession session(AbstractContainerMenu menu) {
        // Every callback goes through here, so a menu of any other type gives null and each caller
        // falls back to an empty result or false.
        return menu instanceof VaultMenu vault ? vault.session() : null;
    }

    @Override
    public List<Slot> getInputSources(T menu) {
        VaultSession session = session(menu);
        // A new list is returned, so EMI gets its own list rather than the session's.
        return session == null ? List.of() : new ArrayList<>(session.playerSlots);
    }

    @Override
    public List<Slot> getCraftingSlots(T menu) {
        VaultSession session = session(menu);
        return session == null ? List.of() : new ArrayList<>(session.gridSlots);
    }

    @Override
    public EmiPlayerInventory getInventory(AbstractContainerScreen<T> screen) {
        T menu = screen.getMenu();
        List<EmiStack> stacks = new ArrayList<>();
        VaultSession session = session(menu);
        if (session != null) {
            // Only occupied player slots count toward what EMI treats as the player's items, and
            // grid slots are not included.
            for (Slot slot : session.playerSlots) {
                if (slot.hasItem()) {
                    stacks.add(EmiStack.of(slot.getItem()));
                }
            }
        }
        return new EmiPlayerInventory(stacks);
    }

    @Override
    public boolean canCraft(EmiRecipe recipe, EmiCraftContext<T> context) {
        return session(context.getScreen().getMenu()) != null && supportsRecipe(recipe);
    }

    @Override
    public boolean supportsRecipe(EmiRecipe recipe) {
        // For example, a crafting recipe with nine inputs passes, while a smithing recipe or a
        // crafting recipe with ten inputs does not.
        return recipe.getCategory().equals(VanillaEmiRecipeCategories.CRAFTING)
                && recipe.getInputs().size() <= 9;
    }

    @Override
    public boolean craft(EmiRecipe recipe, EmiCraftContext<T> context) {
        if (session(context.getScreen().getMenu()) == null) {
            return false;
        }
        // Ingredient i maps to grid slot i and uses its first alternative. An ingredient with no
        // stacks, or one whose item stack is null, leaves the slot EMPTY.
        ItemStack[] template = new ItemStack[9];
        Arrays.fill(template, ItemStack.EMPTY);
        List<EmiIngredient> inputs = recipe.getInputs();
        for (int i = 0; i < Math.min(inputs.size(), 9); i++) {
            List<EmiStack> stacks = inputs.get(i).getEmiStacks();
            if (!stacks.isEmpty()) {
                ItemStack s = stacks.get(0).getItemStack();
                template[i] = s != null ? s.copy() : ItemStack.EMPTY;
            }
        }
        // Returning true means only that the request was sent; the server fills the grid.
        PacketDistributor.sendToServer(new CPacketFillCraftingGrid(recipe.getId(), template));
        return true;
    }
}
