package com.gregtechceu.gtceu.api.multiblock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;

/**
 * Stand-in: what a position of a multiblock pattern accepts: one or more alternatives, each with the
 * blocks it lists and how many times the whole structure may use it. The host matches no world.
 */
public class MultiPredicate {
    private final List<Alternative> alternatives;

    MultiPredicate(String description, List<Block> candidates) {
        this(List.of(new Alternative(description, candidates)));
    }

    private MultiPredicate(List<Alternative> alternatives) {
        this.alternatives = alternatives;
    }

    public MultiPredicate or(MultiPredicate other) {
        List<Alternative> both = new ArrayList<>(alternatives);
        both.addAll(other.alternatives);
        return new MultiPredicate(both);
    }

    public MultiPredicate setMinGlobalLimited(int min) {
        alternatives.forEach(a -> a.minGlobal = min);
        return this;
    }

    public MultiPredicate setMaxGlobalLimited(int max) {
        alternatives.forEach(a -> a.maxGlobal = max);
        return this;
    }

    public MultiPredicate setExactLimit(int count) {
        return setMinGlobalLimited(count).setMaxGlobalLimited(count);
    }

    /** The blocks the alternatives list. */
    public List<Block> getCandidates() {
        return alternatives.stream().flatMap(a -> a.candidates.stream()).toList();
    }

    @Override
    public String toString() {
        return alternatives.toString();
    }

    private static final class Alternative {
        private final String description;
        private final List<Block> candidates;
        private int minGlobal = -1;
        private int maxGlobal = -1;

        private Alternative(String description, List<Block> candidates) {
            this.description = description;
            this.candidates = candidates;
        }

        @Override
        public String toString() {
            return description + (minGlobal < 0 ? "" : " min " + minGlobal) + (maxGlobal < 0 ? "" : " max " + maxGlobal);
        }
    }
}
