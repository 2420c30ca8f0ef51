/*
 * Adds the English title of the vault terminal, under phoenixcore.vault.terminal, to the datagen
 * language output.
 */
package net.miterix.core.integration.gregvaults.datagen.lang;

import com.tterrag.registrate.providers.RegistrateLangProvider;

/** The vault terminal's texts. */
public final class VaultLangHandler {
    private VaultLangHandler() {}

    public static void init(RegistrateLangProvider provider) {
        provider.add("phoenixcore.vault.terminal", "Vault Terminal");
    }
}
