package net.talmetro.wiki.client;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.locale.Language;

/**
 * Screen text resolution: the localized accessor and the raw language table.
 */
public final class WikiText
{
    private WikiText() {}

    /**
     * A translated, formatted string via {@code I18n.get}; a missing key renders the key.
     */
    public static String str(String key, Object... args)
    {
        // The args are substituted into the translated pattern.
        return I18n.get(key, args);
    }

    /**
     * A label read straight from the active {@link Language} table, without formatting
     * arguments; a missing key returns the key itself.
     */
    public static String label(String key)
    {
        // No formatting is applied, so a "%" in the label stays literal.
        return Language.getInstance().getOrDefault(key);
    }
}
