package net.miterix.core.integration.emi;

import brachy.modularui.ModularUIMenuTypes;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;

import net.minecraft.world.inventory.MenuType;

/**
 * EMI entry point that registers {@link VaultRecipeHandler} for the Modular UI
 * container menu.
 */
@EmiEntrypoint
public class VaultEmiPlugin implements EmiPlugin {

    @SuppressWarnings("unchecked")
    @Override
    public void register(EmiRegistry registry) {
        // The raw cast lets one handler serve every Modular UI container. Menus that are not
        // vaults get empty slot lists and cannot craft.
        registry.addRecipeHandler((MenuType) ModularUIMenuTypes.MODULAR_CONTAINER.get(),
                new VaultRecipeHandler<>());
    }
}
