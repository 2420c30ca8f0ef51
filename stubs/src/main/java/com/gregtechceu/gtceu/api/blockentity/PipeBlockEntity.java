package com.gregtechceu.gtceu.api.blockentity;

import java.util.ArrayList;
import java.util.List;

import com.gregtechceu.gtceu.api.block.PipeBlock;
import com.gregtechceu.gtceu.api.capability.ICoverable;
import com.gregtechceu.gtceu.api.machine.TickableSubscription;
import com.gregtechceu.gtceu.api.pipenet.IPipeNode;
import com.gregtechceu.gtceu.api.pipenet.IPipeType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in: a placed pipe's block entity: the sides it is connected on, its cover container, and its server-tick
 * subscriptions, which its block runs each tick.
 */
public class PipeBlockEntity<PipeType extends Enum<PipeType> & IPipeType<NodeDataType>, NodeDataType> extends BlockEntity
        implements IPipeNode<PipeType, NodeDataType> {
    /**
     * The cover container is an empty ICoverable that holds nothing, unlike GTCEu's pipe, whose
     * container keeps the covers placed on its sides.
     */
    private final ICoverable coverContainer = new ICoverable() {};
    private final List<TickableSubscription> serverTicks = new ArrayList<>();
    private int connections;

    public PipeBlockEntity(BlockEntityType<? extends PipeBlockEntity<PipeType, NodeDataType>> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public PipeType getPipeType() {
        return ((PipeBlock<PipeType, NodeDataType, ?>) getBlockState().getBlock()).pipeType;
    }

    @Override
    public boolean isConnected(Direction side) {
        return (connections & 1 << side.ordinal()) != 0;
    }

    public int getConnections() {
        return connections;
    }

    /** Host: the block connects or disconnects a side. */
    public void setConnections(int connections) {
        this.connections = connections;
    }

    public ICoverable getCoverContainer() {
        return coverContainer;
    }

    public TickableSubscription subscribeServerTick(Runnable runnable) {
        TickableSubscription subscription = new TickableSubscription(runnable);
        serverTicks.add(subscription);
        return subscription;
    }

    /** One server tick of the pipe: its subscriptions run. */
    public void serverTick() {
        serverTicks.removeIf(s -> !s.stillSubscribed());
        for (TickableSubscription s : List.copyOf(serverTicks)) s.run();
    }
}
