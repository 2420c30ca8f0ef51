package com.gregtechceu.gtceu.api.pipenet;

/** Stand-in: one pipe of a net: its data and the sides it is open on (a bit a direction). */
public final class Node<NodeDataType> {
    public NodeDataType data;
    public int openConnections;

    public Node(NodeDataType data, int openConnections) {
        this.data = data;
        this.openConnections = openConnections;
    }

    public boolean isOpen(int side) {
        return (openConnections & 1 << side) != 0;
    }
}
