package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;

/** Stand-in: the one slot a crafting grid's result shows in. */
public class ResultContainer extends SimpleContainer {
    public ResultContainer() {
        super(1);
    }
}
