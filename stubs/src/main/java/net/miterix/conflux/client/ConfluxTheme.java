package net.miterix.conflux.client;

import net.miterix.conflux.ConfluxDataType;
import net.miterix.conflux.common.ending.Endings;

/** Stand-in: Conflux's colours: one a data type, and each discipline's accent. */
public final class ConfluxTheme {
    /** The accent with no discipline. */
    public static final int BASE_ACCENT = 0xFFFFFF;

    private ConfluxTheme() {}

    /** Re-reads the themes; the stand-in's accents are fixed. */
    public static void refresh() {}

    /** The discipline's accent as an opaque colour. */
    public static int disciplineAccent(String discipline) {
        return 0xFF000000 | accent(discipline);
    }

    /** The discipline's accent, 0xRRGGBB. */
    public static int accent(String discipline) {
        return Endings.accent(discipline);
    }

    public static int typeColor(ConfluxDataType type) {
        return switch (type) {
            case ENERGETIC -> 0xFFFFC44D;
            case ARCANE -> 0xFFB070FF;
            case MATERIAL -> 0xFFB0B8C8;
            case BIOLOGICAL -> 0xFF6CE08C;
            case COMPUTATIONAL -> 0xFF44AAFF;
        };
    }
}
