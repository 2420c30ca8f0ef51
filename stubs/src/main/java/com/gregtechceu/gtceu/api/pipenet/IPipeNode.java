package com.gregtechceu.gtceu.api.pipenet;

import net.minecraft.core.Direction;

/** Stand-in: a placed pipe: its type, where it is and which sides it is connected on. */
public interface IPipeNode<PipeType extends Enum<PipeType> & IPipeType<NodeDataType>, NodeDataType> {
    PipeType getPipeType();

    boolean isConnected(Direction side);
}
