/*
 * Registers the universal pack menu type with EMI through its plugin entrypoint, pairing it with
 * the crafting recipe-filling handler for that menu.
 */
package net.miterix.core.integration.gregpacks.integration.emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;

import net.miterix.core.integration.gregpacks.common.inventory.GregPacksMenus;

@EmiEntrypoint
public class PackEmiPlugin implements EmiPlugin {

    @Override
    public void register(EmiRegistry registry) {
        registry.addRecipeHandler(GregPacksMenus.OMNIPACK_MENU.get(), new PackCraftingRecipeHandler());
    }
}
