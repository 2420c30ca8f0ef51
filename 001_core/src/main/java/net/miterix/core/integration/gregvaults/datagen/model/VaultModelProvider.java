/*
 * Datagen: gives the vault controller block one cube model, vault_controller, with the same
 * texture, block/vault_controller in the mod's namespace, on all six faces.
 */
package net.miterix.core.integration.gregvaults.datagen.model;

import com.gregtechceu.gtceu.api.registry.registrate.provider.GTBlockstateProvider;

import net.miterix.core.integration.gregvaults.common.multiblock.VaultMachine;

/** The vault controller's block state: one model, its texture a placeholder. */
public final class VaultModelProvider {
    private VaultModelProvider() {}

    public static void init(GTBlockstateProvider provider) {
        provider.simpleBlock(VaultMachine.VAULT.get().getBlock(),
                provider.models().cubeAll("vault_controller", provider.modLoc("block/vault_controller")));
    }
}
