/*
 * Adds the pack's language provider to the shared Registrate instance, so
 * GregPacksLangHandler.init writes translation entries when data generation runs.
 */
package net.miterix.core.integration.gregpacks.datagen;

import com.tterrag.registrate.providers.ProviderType;

import net.miterix.core.common.registry.PhoenixRegistration;
import net.miterix.core.integration.gregpacks.datagen.lang.GregPacksLangHandler;

public class GregPacksDatagen
{
    public static void init()
    {
        PhoenixRegistration.REGISTRATE.addDataGenerator(ProviderType.LANG, GregPacksLangHandler::init);
    }
}
