package net.miterix.core.common.machine.multiblock.nullwell;

/** Targets and actions a Null Well's gauge page can poke. */
public interface NullWellControls {
    /**
     * Values of which for control(). VENT is an action, sent through press().
     */
    int FEED = 0;
    int DRAW = 1;
    int VENT = 2;

    void set(int which, int value);

    void press(int action);
}
