/*
 * Registers a JEI plugin under a fixed phoenixcore id. Its only job is to add
 * VaultJeiTransferHandler as a universal transfer handler, built with JEI's transfer helper so the
 * handler can report errors.
 */
package net.miterix.core.integration.emi;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.resources.ResourceLocation;

/**
 * JEI entry point. Registers {@link VaultJeiTransferHandler} as a universal recipe
 * transfer handler.
 */
@JeiPlugin
public class VaultJeiPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("phoenixcore", "jei_plugin");
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        registration.addUniversalRecipeTransferHandler(
                new VaultJeiTransferHandler(registration.getTransferHelper()));
    }
}
