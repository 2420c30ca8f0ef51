package com.gregtechceu.gtceu.api.pipenet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in: walks a pipe net from a pipe, each pipe once: it checks the pipe, then each connected side (a pipe of the
 * net is walked next by a sub-walker one block further, anything else is a neighbour to check).
 */
public abstract class PipeNetWalker<T extends IPipeNode<?, NodeDataType>, NodeDataType, Net extends PipeNet<NodeDataType>> {
    protected final Net net;
    private final BlockPos sourcePipe;
    private final int walkedBlocks;
    private Set<BlockPos> walked = new HashSet<>();

    protected PipeNetWalker(Net net, BlockPos sourcePipe, int walkedBlocks) {
        this.net = net;
        this.sourcePipe = sourcePipe;
        this.walkedBlocks = walkedBlocks;
    }

    protected abstract PipeNetWalker<T, NodeDataType, Net> createSubWalker(Net net, Direction facingToNextPos, BlockPos nextPos,
            int walkedBlocks);

    protected abstract void checkPipe(T pipeTile, BlockPos pos);

    protected abstract void checkNeighbour(T pipeTile, BlockPos pipePos, Direction faceToNeighbour, @Nullable BlockEntity neighbourTile);

    protected abstract Class<T> getBasePipeClass();

    public int getWalkedBlocks() {
        return walkedBlocks;
    }

    /**
     * This walks the whole net by recursion with no cap on the number of walks, unlike GTCEu's
     * walker, which stops after a set number of walks.
     */
    public void traversePipeNet() {
        walk();
    }

    private void walk() {
        Level level = net.getWorldData().getWorld();
        BlockEntity entity = level.getBlockEntity(sourcePipe);
        if (!getBasePipeClass().isInstance(entity) || !walked.add(sourcePipe)) return;
        T pipe = getBasePipeClass().cast(entity);
        checkPipe(pipe, sourcePipe);
        List<Direction> next = new ArrayList<>();
        for (Direction side : Direction.values()) {
            if (!pipe.isConnected(side)) continue;
            BlockPos other = sourcePipe.relative(side);
            BlockEntity neighbour = level.getBlockEntity(other);
            if (getBasePipeClass().isInstance(neighbour) && net.containsNode(other)) next.add(side);
            else checkNeighbour(pipe, sourcePipe, side, neighbour);
        }
        for (Direction side : next) {
            BlockPos other = sourcePipe.relative(side);
            if (walked.contains(other)) continue;
            PipeNetWalker<T, NodeDataType, Net> sub = createSubWalker(net, side, other, walkedBlocks + 1);
            sub.walked = walked;
            sub.walk();
        }
    }
}
