package com.tterrag.registrate.providers;

import net.minecraft.locale.Language;

/** Stand-in: the language generator; its entries go into the loaded language, as the generated en_us file would. */
public class RegistrateLangProvider {
    public void add(String key, String value) {
        Language.getInstance().put(key, value);
    }
}
