package net.minecraft.util.datafix;

/** Stand-in: the kinds of saved data the game's data fixers upgrade; the stand-in upgrades nothing. */
public enum DataFixTypes {
    SAVED_DATA_COMMAND_STORAGE
}
