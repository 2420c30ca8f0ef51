package net.miterix.conflux.client;

import net.miterix.conflux.ConfluxDataType;

/** Stand-in: Conflux's colours, one a data type. */
public final class ConfluxTheme {
    private ConfluxTheme() {}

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
