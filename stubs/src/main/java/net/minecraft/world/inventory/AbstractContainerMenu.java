package net.minecraft.world.inventory;

/** Stand-in: the menu a container's slots belong to. */
public abstract class AbstractContainerMenu {}
