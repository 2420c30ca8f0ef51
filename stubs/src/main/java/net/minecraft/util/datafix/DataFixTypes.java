package net.minecraft.util.datafix;

/** Stand-in: the kinds of saved data the game upgrades between versions; the stand-in upgrades none. */
public enum DataFixTypes { LEVEL, SAVED_DATA_COMMAND_STORAGE }
