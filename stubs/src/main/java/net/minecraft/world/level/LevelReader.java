package net.minecraft.world.level;

/** Stand-in: a world that can be read. */
public interface LevelReader extends BlockGetter {}
