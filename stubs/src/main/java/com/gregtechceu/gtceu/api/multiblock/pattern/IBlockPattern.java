package com.gregtechceu.gtceu.api.multiblock.pattern;

import java.util.List;

import com.gregtechceu.gtceu.api.multiblock.MultiPredicate;

/** Stand-in: a multiblock's shape: its slices of rows, and what each symbol accepts. */
public interface IBlockPattern {
    List<String[]> getSlices();

    MultiPredicate getPredicate(char symbol);
}
