package com.gregtechceu.gtceu.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Stand-in for GTCEu's number formatting. */
public final class FormattingUtil {
    private FormattingUtil() {}

    /** 1234567 -> "1,234,567". */
    public static String formatNumbers(long number) {
        return new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(number);
    }
}
