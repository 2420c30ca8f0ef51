package com.gregtechceu.gtceu.api.pipenet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in: a level's pipe nets of one kind, kept as saved data. A pipe added beside open pipes joins (and merges)
 * their nets; a pipe removed splits its net into the parts still joined.
 */
public abstract class LevelPipeNet<NodeDataType, T extends PipeNet<NodeDataType>> extends SavedData {
    private final ServerLevel world;
    private final List<T> nets = new ArrayList<>();

    public LevelPipeNet(ServerLevel world) {
        this.world = world;
    }

    public LevelPipeNet(ServerLevel world, CompoundTag tag, HolderLookup.Provider provider) {
        this(world);
        for (Tag element : tag.getList("nets", Tag.TAG_COMPOUND)) {
            T net = createNetInstance();
            net.deserialize((CompoundTag) element);
            nets.add(net);
        }
    }

    protected abstract T createNetInstance();

    public ServerLevel getWorld() {
        return world;
    }

    @Nullable
    public T getNetFromPos(BlockPos pos) {
        for (T net : nets) if (net.containsNode(pos)) return net;
        return null;
    }

    /** A pipe joins: with the nets of the pipes beside it that are open toward it (merged into one), else a new net. */
    public void addNode(BlockPos pos, NodeDataType data, int openConnections) {
        T joined = null;
        for (Direction side : Direction.values()) {
            if ((openConnections & 1 << side.ordinal()) == 0) continue;
            T other = getNetFromPos(pos.relative(side));
            Node<NodeDataType> node = other == null ? null : other.getNodeAt(pos.relative(side));
            // A pipe joins a neighbour only when both are open toward each other; GTCEu's own nets
            // also compare the two pipes' marks, which this stub does not keep.
            if (node == null || !node.isOpen(side.getOpposite().ordinal())) continue;
            if (joined == null) joined = other;
            else if (other != joined) merge(joined, other);
        }
        if (joined == null) {
            joined = createNetInstance();
            nets.add(joined);
        }
        joined.putNode(pos, new Node<>(data, openConnections));
        setDirty();
    }

    /** A pipe's open sides changed: it leaves and joins again. */
    public void updateNodeConnections(BlockPos pos, int openConnections) {
        T net = getNetFromPos(pos);
        if (net == null) return;
        Node<NodeDataType> node = net.getNodeAt(pos);
        if (node.openConnections == openConnections) return;
        removeNode(pos);
        addNode(pos, node.data, openConnections);
    }

    public void removeNode(BlockPos pos) {
        T net = getNetFromPos(pos);
        if (net == null) return;
        net.removeNode(pos);
        if (net.getAllNodes().isEmpty()) {
            net.valid = false;
            nets.remove(net);
        } else {
            split(net);
        }
        setDirty();
    }

    private void merge(T into, T other) {
        into.transferNodeData(new HashMap<>(other.getAllNodes()), other);
        other.valid = false;
        nets.remove(other);
    }

    /** Keeps the first part still joined in the net; each other part becomes a net of its own. */
    private void split(T net) {
        Set<BlockPos> left = new LinkedHashSet<>(net.getAllNodes().keySet());
        boolean first = true;
        while (!left.isEmpty()) {
            Map<BlockPos, Node<NodeDataType>> part = new HashMap<>();
            ArrayDeque<BlockPos> queue = new ArrayDeque<>(List.of(left.iterator().next()));
            while (!queue.isEmpty()) {
                BlockPos at = queue.poll();
                if (!left.remove(at)) continue;
                Node<NodeDataType> node = net.getNodeAt(at);
                part.put(at, node);
                for (Direction side : Direction.values()) {
                    Node<NodeDataType> next = net.getNodeAt(at.relative(side));
                    if (next != null && node.isOpen(side.ordinal()) && next.isOpen(side.getOpposite().ordinal())) queue.add(at.relative(side));
                }
            }
            if (!first) {
                T split = createNetInstance();
                nets.add(split);
                split.transferNodeData(part, net);
            }
            first = false;
        }
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (T net : nets) list.add(net.serialize());
        tag.put("nets", list);
        return tag;
    }
}
