package com.hollingsworth.arsnouveau.api.source;

/** Stand-in for Ars Nouveau's Source holder: a store of Source with a most it holds and a rate it moves at. */
public interface ISourceTile {
    int getTransferRate();

    boolean canAcceptSource();

    int getSource();

    int getMaxSource();

    int setSource(int source);

    /** Adds up to {@code source}; how much went in. */
    int addSource(int source);

    /** Takes up to {@code source}; how much came out. */
    int removeSource(int source);
}
