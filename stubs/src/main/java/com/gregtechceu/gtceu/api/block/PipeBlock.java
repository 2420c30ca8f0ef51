package com.gregtechceu.gtceu.api.block;

import com.gregtechceu.gtceu.api.blockentity.PipeBlockEntity;
import com.gregtechceu.gtceu.api.pipenet.IPipeNode;
import com.gregtechceu.gtceu.api.pipenet.IPipeType;
import com.gregtechceu.gtceu.api.pipenet.LevelPipeNet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Stand-in: a pipe block of one type. Placed on the server, it connects to each neighbouring pipe both agree to
 * ({@link #canPipesConnect}) and to each block it can reach ({@link #canPipeConnectToBlock}), joins the level's pipe
 * net, and keeps its connections as neighbours change, telling the net ({@code onNeighbourUpdate}); removed, it leaves.
 */
public abstract class PipeBlock<PipeType extends Enum<PipeType> & IPipeType<NodeDataType>, NodeDataType,
        WorldPipeNetType extends LevelPipeNet<NodeDataType, ?>> extends Block implements EntityBlock {
    public final PipeType pipeType;

    public PipeBlock(Properties properties, PipeType pipeType) {
        super(properties);
        this.pipeType = pipeType;
    }

    public abstract WorldPipeNetType getWorldPipeNet(ServerLevel level);

    public abstract BlockEntityType<? extends PipeBlockEntity<PipeType, NodeDataType>> getBlockEntityType();

    public abstract NodeDataType createRawData(BlockState state, @Nullable ItemStack itemStack);

    public abstract NodeDataType createProperties(IPipeNode<PipeType, NodeDataType> pipeTile);

    public abstract NodeDataType getFallbackType();

    public boolean canPipesConnect(IPipeNode<PipeType, NodeDataType> selfTile, Direction side, IPipeNode<PipeType, NodeDataType> sideTile) {
        return true;
    }

    public boolean canPipeConnectToBlock(IPipeNode<PipeType, NodeDataType> selfTile, Direction side, Level level, BlockPos pos) {
        return false;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return getBlockEntityType().create(pos, state);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide() ? null : (l, pos, s, entity) -> ((PipeBlockEntity<?, ?>) entity).serverTick();
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(pos) instanceof PipeBlockEntity<?, ?> pipe)) return;
        pipe.setConnections(connections(pipe, level, pos));
        getWorldPipeNet(server).addNode(pos, createRawData(state, null), pipe.getConnections());
    }

    /**
     * Unlike vanilla's Block, whose onRemove removes the block entity only when the block itself
     * changes, this stub never calls super and removes the pipe's node from the net on every state
     * change, even when the new state is this same block.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (level instanceof ServerLevel server) getWorldPipeNet(server).removeNode(pos);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos fromPos, boolean movedByPiston) {
        if (!(level instanceof ServerLevel server) || !(level.getBlockEntity(pos) instanceof PipeBlockEntity<?, ?> pipe)) return;
        int connections = connections(pipe, level, pos);
        if (connections != pipe.getConnections()) {
            pipe.setConnections(connections);
            getWorldPipeNet(server).updateNodeConnections(pos, connections);
        }
        var net = getWorldPipeNet(server).getNetFromPos(pos);
        if (net != null) net.onNeighbourUpdate(fromPos);
    }

    /** The sides the pipe connects on: pipes that agree both ways, and blocks it can reach. */
    @SuppressWarnings("unchecked")
    private int connections(PipeBlockEntity<?, ?> pipe, Level level, BlockPos pos) {
        IPipeNode<PipeType, NodeDataType> self = (IPipeNode<PipeType, NodeDataType>) pipe;
        int connections = 0;
        for (Direction side : Direction.values()) {
            BlockPos other = pos.relative(side);
            boolean connect;
            if (level.getBlockEntity(other) instanceof PipeBlockEntity<?, ?> otherPipe && otherPipe.getBlockState().getBlock() instanceof PipeBlock<?, ?, ?> block) {
                IPipeNode<PipeType, NodeDataType> node = (IPipeNode<PipeType, NodeDataType>) otherPipe;
                connect = canPipesConnect(self, side, node)
                        && ((PipeBlock<PipeType, NodeDataType, ?>) block).canPipesConnect(node, side.getOpposite(), self);
            } else {
                connect = canPipeConnectToBlock(self, side, level, other);
            }
            if (connect) connections |= 1 << side.ordinal();
        }
        return connections;
    }
}
