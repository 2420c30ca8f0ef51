package net.miterix.core.common.data;

/**
 * Throughput constants for covers.
 */
public final class CoverRates {

    /**
     * Only holds constants; the private constructor keeps it from being instantiated.
     */
    private CoverRates() {}

    public static final int GT_MULTIPLIER = 4;
    /** Items per second moved by a ULV cover. */
    public static final int ULV_ITEMS_PER_SECOND = 8;

    /**
     * mB per tick moved by a ULV pump.
     */
    public static final int ULV_FLUID_PER_TICK = 128;
}
