package net.minecraft.client.resources.language;

import java.util.IllegalFormatException;

import net.minecraft.locale.Language;

/** Stand-in: the client's translation of keys through the loaded language. */
public final class I18n {
    private I18n() {}

    /** The key's translation formatted with {@code args}; a missing key gives the key. */
    public static String get(String key, Object... args) {
        String pattern = Language.getInstance().getOrDefault(key);
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }
}
