/*
 * Hooks the vault integration's language, recipe and blockstate generators onto the shared
 * registrate, so each runs when data generation reaches that provider type.
 */
package net.miterix.core.integration.gregvaults.datagen;

import com.gregtechceu.gtceu.api.registry.registrate.provider.GTBlockstateProvider;
import com.tterrag.registrate.providers.ProviderType;

import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.integration.gregvaults.common.recipe.GTVaultsRecipes;
import net.miterix.core.integration.gregvaults.datagen.lang.VaultLangHandler;
import net.miterix.core.integration.gregvaults.datagen.model.VaultModelProvider;

public class VaultDatagen {

    public static void init() {
        PhoenixRegistration.REGISTRATE.addDataGenerator(ProviderType.LANG, VaultLangHandler::init);
        PhoenixRegistration.REGISTRATE.addDataGenerator(ProviderType.RECIPE, GTVaultsRecipes::init);
        // The callback gets Registrate's generic blockstate provider; the cast throws
        // ClassCastException unless the registrate supplies a GTBlockstateProvider.
        PhoenixRegistration.REGISTRATE.addDataGenerator(ProviderType.BLOCKSTATE,
                provider -> VaultModelProvider.init((GTBlockstateProvider) provider));
    }
}
