package com.gregtechceu.gtceu.api;

import java.util.stream.IntStream;

import net.minecraft.ChatFormatting;

/** Stand-in for GTCEu's voltage tiers: ULV (0) to MAX (14). */
public final class GTValues {
    /** The amount of a material in one unit of it (an ingot, a dust). */
    public static final long M = 3628800;

    public static final int ULV = 0, LV = 1, MV = 2, HV = 3, EV = 4, IV = 5, LuV = 6, ZPM = 7, UV = 8, UHV = 9,
            UEV = 10, UIV = 11, UXV = 12, OpV = 13, MAX = 14;

    /** The voltage of each tier: 8 EU/t, times four each tier up. */
    public static final long[] V = IntStream.rangeClosed(ULV, MAX).mapToLong(tier -> 8L << (2 * tier)).toArray();

    /** The voltage a tier's recipes may draw at most: its voltage less a little (30 EU/t at LV). */
    public static final long[] VA = IntStream.rangeClosed(ULV, MAX).mapToLong(tier -> (8L << (2 * tier)) * 15 / 16).toArray();

    public static final String[] VN = {"ULV", "LV", "MV", "HV", "EV", "IV", "LuV", "ZPM", "UV", "UHV", "UEV", "UIV",
            "UXV", "OpV", "MAX"};

    public static final String[] VOLTAGE_NAMES = {"Ultra Low Voltage", "Low Voltage", "Medium Voltage", "High Voltage",
            "Extreme Voltage", "Insane Voltage", "Ludicrous Voltage", "ZPM Voltage", "Ultimate Voltage",
            "Ultra High Voltage", "Ultra Excessive Voltage", "Ultra Immense Voltage", "Ultra Extreme Voltage",
            "Overpowered Voltage", "Maximum Voltage"};

    /** The colour code each tier's name is shown in. */
    public static final String[] VCF = {
            ChatFormatting.DARK_GRAY.toString(), ChatFormatting.GRAY.toString(), ChatFormatting.AQUA.toString(),
            ChatFormatting.GOLD.toString(), ChatFormatting.DARK_PURPLE.toString(), ChatFormatting.BLUE.toString(),
            ChatFormatting.LIGHT_PURPLE.toString(), ChatFormatting.RED.toString(), ChatFormatting.DARK_AQUA.toString(),
            ChatFormatting.DARK_RED.toString(), ChatFormatting.GREEN.toString(), ChatFormatting.DARK_GREEN.toString(),
            ChatFormatting.YELLOW.toString(), ChatFormatting.BLUE.toString() + ChatFormatting.BOLD,
            ChatFormatting.RED.toString() + ChatFormatting.BOLD};

    /** Each tier's short name in its colour. */
    public static final String[] VNF = IntStream.rangeClosed(ULV, MAX)
            .mapToObj(tier -> VCF[tier] + VN[tier] + ChatFormatting.RESET).toArray(String[]::new);

    private GTValues() {}

    public static int[] tiersBetween(int low, int high) {
        return IntStream.rangeClosed(low, high).toArray();
    }
}
