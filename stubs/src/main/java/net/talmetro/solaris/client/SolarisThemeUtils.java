package net.talmetro.solaris.client;

import org.jetbrains.annotations.Nullable;

/** Stand-in: Solaris' screen theme: an accent colour a mod may set over its own. */
public final class SolarisThemeUtils {
    @Nullable
    private static Integer accentOverride;

    private SolarisThemeUtils() {}

    public static void setAccentOverride(@Nullable Integer accent) {
        accentOverride = accent;
    }

    @Nullable
    public static Integer getAccentOverride() {
        return accentOverride;
    }
}
