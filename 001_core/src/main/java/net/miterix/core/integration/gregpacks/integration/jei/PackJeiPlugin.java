/*
 * Registers a JEI plugin under a fixed uid and adds the pack's crafting transfer info, so JEI can
 * move recipes into the universal pack menu.
 */
package net.miterix.core.integration.gregpacks.integration.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.resources.ResourceLocation;

@JeiPlugin
public class PackJeiPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        // JEI identifies the plugin by this uid, built from a fixed namespace and path.
        return ResourceLocation.fromNamespaceAndPath("phoenixcore", "omnipack");
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        registration.addRecipeTransferHandler(new PackCraftingTransferInfo());
    }
}
