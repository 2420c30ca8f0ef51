package net.minecraft.world.level.block.entity;

/** Stand-in: a kind of block entity. */
public class BlockEntityType<T extends BlockEntity> {}
