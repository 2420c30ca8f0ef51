package com.gregtechceu.gtceu.api.cover;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in: the rules that change how much a cover of a tier moves; a cover asks {@link #apply} for its rate. */
public final class CoverTransferRates {
    private static final List<Rule> RULES = new CopyOnWriteArrayList<>();

    private CoverTransferRates() {}

    public static void register(Rule rule) {
        RULES.add(rule);
    }

    /** The rate a cover of this kind ({@code item} or {@code fluid}) and tier moves, each rule applied in turn. */
    public static int apply(String kind, int tier, int baseRate) {
        int rate = baseRate;
        for (Rule rule : RULES) rate = rule.apply(kind, tier, rate);
        return rate;
    }

    /** A change of a cover's rate. */
    @FunctionalInterface
    public interface Rule {
        int apply(String kind, int tier, int rate);
    }
}
