package com.gregtechceu.gtceu.api.multiblock.pattern;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.gregtechceu.gtceu.api.multiblock.MultiPredicate;
import com.gregtechceu.gtceu.api.multiblock.util.RelativeDirection;

/** Stand-in: builds a multiblock pattern from slices of rows and a predicate for each symbol. */
public class MultiblockPatternBuilder {
    private final List<RelativeDirection> directions;
    private final List<String[]> slices = new ArrayList<>();
    private final Map<Character, MultiPredicate> predicates = new LinkedHashMap<>();

    private MultiblockPatternBuilder(List<RelativeDirection> directions) {
        this.directions = directions;
    }

    /** Slices run right, rows up, columns back, as GT's default. */
    public static MultiblockPatternBuilder start() {
        return start(RelativeDirection.RIGHT, RelativeDirection.UP, RelativeDirection.BACK);
    }

    public static MultiblockPatternBuilder start(RelativeDirection slice, RelativeDirection row, RelativeDirection column) {
        return new MultiblockPatternBuilder(List.of(slice, row, column));
    }

    public MultiblockPatternBuilder slice(String... rows) {
        slices.add(rows.clone());
        return this;
    }

    public MultiblockPatternBuilder where(char symbol, MultiPredicate predicate) {
        predicates.put(symbol, predicate);
        return this;
    }

    public BlockPattern build() {
        return new BlockPattern(directions, List.copyOf(slices), Map.copyOf(predicates));
    }
}
