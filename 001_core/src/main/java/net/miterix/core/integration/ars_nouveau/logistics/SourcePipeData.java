/*
 * Keeps exactly one immutable data object per pipe tier, built once in the static block and
 * indexed by ordinal, so of() returns the same shared instance for a given tier every time.
 */
package net.miterix.core.integration.ars_nouveau.logistics;

public final class SourcePipeData {

    private static final SourcePipeData[] DATA = new SourcePipeData[SourcePipeTier.values().length];

    static {
        for (var v : SourcePipeTier.values())
            DATA[v.ordinal()] = new SourcePipeData(v);
    }

    public final SourcePipeTier tier;

    private SourcePipeData(final SourcePipeTier tier) {
        this.tier = tier;
    }

    public static SourcePipeData of(final SourcePipeTier tier) {
        return DATA[tier.ordinal()];
    }
}
