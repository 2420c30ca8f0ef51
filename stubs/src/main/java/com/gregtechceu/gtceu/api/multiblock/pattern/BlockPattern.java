package com.gregtechceu.gtceu.api.multiblock.pattern;

import java.util.List;
import java.util.Map;

import com.gregtechceu.gtceu.api.multiblock.MultiPredicate;
import com.gregtechceu.gtceu.api.multiblock.util.RelativeDirection;

/** Stand-in: a built multiblock pattern. */
public record BlockPattern(List<RelativeDirection> directions, List<String[]> slices, Map<Character, MultiPredicate> predicates)
        implements IBlockPattern {
    @Override
    public List<String[]> getSlices() {
        return slices;
    }

    @Override
    public MultiPredicate getPredicate(char symbol) {
        return predicates.get(symbol);
    }
}
