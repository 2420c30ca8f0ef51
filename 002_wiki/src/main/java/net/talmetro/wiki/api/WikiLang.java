package net.talmetro.wiki.api;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** The wiki's translated text, keyed under {@code phoenix_wiki.}. */
public final class WikiLang
{
    private WikiLang() {}

    /** A translatable component for the key, to be styled and appended to. */
    public static MutableComponent tr(String key)
    {
        return Component.translatable(key);
    }
}
