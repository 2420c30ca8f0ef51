package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.StackedContents;

/** Stand-in: a container whose stacks the recipe book can count. */
public interface StackedContentsCompatible {
    void fillStackedContents(StackedContents contents);
}
