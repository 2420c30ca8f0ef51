package net.minecraft.world.level;

/** Stand-in: something blocks can be read from. */
public interface BlockGetter {}
