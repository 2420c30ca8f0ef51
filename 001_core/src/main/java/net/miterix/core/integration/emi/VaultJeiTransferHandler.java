/*
 * Lets JEI's transfer button fill a vault's crafting grid. transferRecipe rejects any
 * ModularContainerMenu that is not a VaultMenu. When asked to transfer, it builds a nine-slot
 * template from the recipe's input slots and sends it to the server with the recipe id. Returning
 * null tells JEI the transfer is allowed or done.
 */
package net.miterix.core.integration.emi;

import brachy.modularui.ModularUIMenuTypes;
import brachy.modularui.screen.ModularContainerMenu;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.transfer.IRecipeTransferError;
import mezz.jei.api.recipe.transfer.IRecipeTransferHandlerHelper;
import mezz.jei.api.recipe.transfer.IUniversalRecipeTransferHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.network.PacketDistributor;
import net.miterix.core.integration.gregvaults.mui.VaultMenu;
import net.miterix.core.integration.gregvaults.network.CPacketFillCraftingGrid;

import org.jetbrains.annotations.Nullable;

/**
 * JEI recipe transfer into an open {@link VaultMenu}: copies the recipe's first nine
 * inputs into a template and has the server fill the vault's crafting grid
 * (see {@link CPacketFillCraftingGrid}).
 *
 * <p>Universal handler keyed to {@code ModularContainerMenu.class}; any menu that isn't a
 * {@link VaultMenu} gets an internal error.
 */
public class VaultJeiTransferHandler
        implements IUniversalRecipeTransferHandler<ModularContainerMenu> {

    private final IRecipeTransferHandlerHelper helper;

    public VaultJeiTransferHandler(IRecipeTransferHandlerHelper helper) {
        this.helper = helper;
    }

    @Override
    public Class<? extends ModularContainerMenu> getContainerClass() {
        return ModularContainerMenu.class;
    }

    /**
     * Both the container class and the menu type point at the shared Modular UI container. JEI
     * therefore offers this handler for every such menu, and transferRecipe must filter out the
     * ones that are not vaults.
     */
    @Override
    public Optional<MenuType<ModularContainerMenu>> getMenuType() {
        return Optional.of(ModularUIMenuTypes.MODULAR_CONTAINER.get());
    }

    @Nullable
    @Override
    public IRecipeTransferError transferRecipe(ModularContainerMenu menu, Object recipe,
                                               IRecipeSlotsView recipeSlots, Player player,
                                               boolean maxTransfer, boolean doTransfer) {
        if (!(menu instanceof VaultMenu)) {
            return helper.createInternalError();
        }
        // During JEI's check pass, a vault menu is accepted without looking at the player's items.
        if (!doTransfer) {
            return null; // only checking, nothing to send
        }

        // Template slot i takes the first displayed stack of input slot i. Inputs past nine are
        // dropped and slots that show nothing stay EMPTY, so a four-input recipe fills slots 0 to
        // 3 and leaves 4 to 8 empty.
        ItemStack[] template = new ItemStack[9];
        Arrays.fill(template, ItemStack.EMPTY);
        List<? extends IRecipeSlotView> inputs =
                recipeSlots.getSlotViews(RecipeIngredientRole.INPUT);
        for (int i = 0; i < Math.min(inputs.size(), 9); i++) {
            final int idx = i;
            // The copy keeps each template stack separate from the stack JEI displays.
            inputs.get(i).getItemStacks().findFirst()
                    .ifPresent(stack -> template[idx] = stack.copy());
        }

        // Recipes that are not RecipeHolders send a null id, so the server gets only the template.
        ResourceLocation recipeId =
                recipe instanceof RecipeHolder<?> holder ? holder.id() : null;
        PacketDistributor.sendToServer(new CPacketFillCraftingGrid(recipeId, template));
        return null; // handled
    }
}
