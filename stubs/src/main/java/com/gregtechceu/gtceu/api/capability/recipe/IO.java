package com.gregtechceu.gtceu.api.capability.recipe;

/** Stand-in: which way a handler or part moves what it holds. */
public enum IO {
    IN, OUT, BOTH, NONE;

    /** Whether a handler of this direction serves the direction asked for. */
    public boolean support(IO io) {
        return this == io || this == BOTH;
    }
}
