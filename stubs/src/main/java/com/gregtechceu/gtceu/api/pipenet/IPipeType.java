package com.gregtechceu.gtceu.api.pipenet;

/** Stand-in: a kind of pipe (a tier), and the node data its pipes carry. */
public interface IPipeType<NodeDataType> {
    NodeDataType modifyProperties(NodeDataType baseProperties);

    boolean isPaintable();

    float getThickness();
}
