package com.gregtechceu.gtceu.utils;

import com.gregtechceu.gtceu.api.GTValues;

/** Stand-in for GTCEu's utilities the project calls. */
public final class GTUtil {
    private GTUtil() {}

    /** The lowest tier whose voltage covers this one (ULV for 8 EU/t or less, MAX past the top). */
    public static byte getTierByVoltage(long voltage) {
        for (byte tier = GTValues.ULV; tier < GTValues.MAX; tier++) {
            if (voltage <= GTValues.V[tier]) return tier;
        }
        return GTValues.MAX;
    }
}
