package com.gregtechceu.gtceu.api.pipenet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/** Stand-in: one connected net of pipes of a level, by position; it hears when the net or a neighbour changes. */
public abstract class PipeNet<NodeDataType> {
    protected final LevelPipeNet<NodeDataType, ? extends PipeNet<NodeDataType>> worldData;
    private final Map<BlockPos, Node<NodeDataType>> nodes = new HashMap<>();
    boolean valid = true;

    public PipeNet(LevelPipeNet<NodeDataType, ? extends PipeNet<NodeDataType>> world) {
        this.worldData = world;
    }

    public LevelPipeNet<NodeDataType, ? extends PipeNet<NodeDataType>> getWorldData() {
        return worldData;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean containsNode(BlockPos pos) {
        return nodes.containsKey(pos);
    }

    public Node<NodeDataType> getNodeAt(BlockPos pos) {
        return nodes.get(pos);
    }

    public Map<BlockPos, Node<NodeDataType>> getAllNodes() {
        return Collections.unmodifiableMap(nodes);
    }

    /** A block beside a pipe of the net changed. */
    public void onNeighbourUpdate(BlockPos fromPos) {}

    /** Pipes of the net joined, left, or changed their connections. */
    public void onPipeConnectionsUpdate() {}

    void putNode(BlockPos pos, Node<NodeDataType> node) {
        nodes.put(pos.immutable(), node);
        onPipeConnectionsUpdate();
    }

    void removeNode(BlockPos pos) {
        nodes.remove(pos);
        onPipeConnectionsUpdate();
    }

    /** Takes over the given nodes from {@code parentNet} (a merge or a split). */
    protected void transferNodeData(Map<BlockPos, Node<NodeDataType>> transferredNodes, PipeNet<NodeDataType> parentNet) {
        transferredNodes.forEach((pos, node) -> {
            parentNet.nodes.remove(pos);
            nodes.put(pos, node);
        });
        onPipeConnectionsUpdate();
        parentNet.onPipeConnectionsUpdate();
    }

    protected abstract void writeNodeData(NodeDataType nodeData, CompoundTag tag);

    protected abstract NodeDataType readNodeData(CompoundTag tag);

    CompoundTag serialize() {
        ListTag list = new ListTag();
        nodes.forEach((pos, node) -> {
            CompoundTag tag = new CompoundTag();
            tag.putLong("pos", pos.asLong());
            tag.putInt("open", node.openConnections);
            writeNodeData(node.data, tag);
            list.add(tag);
        });
        CompoundTag tag = new CompoundTag();
        tag.put("nodes", list);
        return tag;
    }

    void deserialize(CompoundTag tag) {
        for (Tag element : tag.getList("nodes", Tag.TAG_COMPOUND)) {
            CompoundTag node = (CompoundTag) element;
            nodes.put(BlockPos.of(node.getLong("pos")), new Node<>(readNodeData(node), node.getInt("open")));
        }
    }
}
