package net.minecraft.world.entity;

/** Stand-in: a mob that turns hostile when angered. */
public interface NeutralMob {}
