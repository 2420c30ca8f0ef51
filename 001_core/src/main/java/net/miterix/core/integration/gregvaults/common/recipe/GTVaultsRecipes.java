/*
 * Adds a shaped crafting recipe for the vault controller from eight solid steel casings around an
 * empty center, under the id vault_controller in the mod's namespace.
 */
package net.miterix.core.integration.gregvaults.common.recipe;

import com.gregtechceu.gtceu.common.data.GTBlocks;
import com.gregtechceu.gtceu.data.recipe.VanillaRecipeHelper;
import com.tterrag.registrate.providers.RegistrateRecipeProvider;

import net.miterix.core.PhoenixCore;
import net.miterix.core.integration.gregvaults.common.multiblock.VaultMachine;

/** The vault's recipe: its controller, from a ring of solid steel casings. */
public final class GTVaultsRecipes {
    private GTVaultsRecipes() {}

    public static void init(RegistrateRecipeProvider provider) {
        VanillaRecipeHelper.addShapedRecipe(provider, false, PhoenixCore.id("vault_controller"), VaultMachine.VAULT.get().asStack(),
                "CCC", "C C", "CCC", 'C', GTBlocks.CASING_STEEL_SOLID.get());
    }
}
