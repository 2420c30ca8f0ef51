package com.gregtechceu.gtceu.common.data.machines;

import it.unimi.dsi.fastutil.ints.Int2IntFunction;

/** Stand-in: shared settings of GT's tiered machines. */
public final class GTMachineUtils {
    /** Tank size, in mB, of a tiered machine by tier. */
    public static final Int2IntFunction defaultTankSizeFunction = tier -> 8000 * Math.max(1, tier);

    private GTMachineUtils() {}
}
