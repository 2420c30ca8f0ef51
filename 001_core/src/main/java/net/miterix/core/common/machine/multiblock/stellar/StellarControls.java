package net.miterix.core.common.machine.multiblock.stellar;

/** Control ids of the stellar forge panel, set to a value or pressed. */
public interface StellarControls {

    /**
     * Ids are passed to set and press, and each id must stay unique.
     */
    int FEED = 0;
    int FIELD = 1;
    int SPIN = 2;
    int ARM = 3;
    int DISPERSE = 4;
    int PLASMA = 5;

    void set(int id, int value);

    void press(int id);
}
