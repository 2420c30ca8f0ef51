package net.miterix.core.integration.ars_nouveau.logistics;

import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.hollingsworth.arsnouveau.api.source.ISourceTile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.miterix.core.integration.ars_nouveau.api.capability.ISourceProviderCapability;
import net.miterix.core.integration.ars_nouveau.common.data.multiblock.part.source.SourceHatchPartMachine;
import net.miterix.core.integration.ars_nouveau.conflux.ConfluxProducerMachine;

import org.jetbrains.annotations.Nullable;

/**
 * Uniform view of anything that can send, receive or buffer Source: relay nodes, machine hatches,
 * producer machines and plain source tiles.
 */
public final class SourceEndpoint {

    /** How this endpoint takes part in moving Source. */
    public enum Kind {
        /** Only takes Source in: sending relays, input hatches, producers that consume Source. */
        RECEIVER,
        /** Only hands Source out: receiving relays, output hatches. */
        PROVIDER,
        /** A plain buffer that can be both filled and emptied. */
        BUFFER
    }

    private final BlockEntity entity;
    private final ISourceTile tile;
    private final Kind kind;

    private SourceEndpoint(BlockEntity entity, ISourceTile tile, Kind kind) {
        this.entity = entity;
        this.tile = tile;
        this.kind = kind;
    }

    /**
     * Resolves the endpoint at the given position, or null when nothing there can take part in
     * logistics. Source pipes are never endpoints: they are the wire walked by the route search.
     */
    public static @Nullable SourceEndpoint find(Level level, BlockPos pos) {
        BlockEntity entity = level.getBlockEntity(pos);
        if (entity == null || entity instanceof SourcePipeBlockEntity) {
            return null;
        }

        // Specific types are checked before the generic interfaces, so a block matching both gets
        // its directed kind rather than BUFFER.
        if (entity instanceof SourceRelayMachine relay) {
            return new SourceEndpoint(entity, relay.getSource(),
                    relay.isSender() ? Kind.RECEIVER : Kind.PROVIDER);
        }
        // A producer that does not take Source is not accepted here and falls through to the later
        // checks.
        if (entity instanceof ConfluxProducerMachine producer && producer.takesSource()) {
            return new SourceEndpoint(entity, producer.getSource(), Kind.RECEIVER);
        }
        if (entity instanceof SourceHatchPartMachine hatch) {
            // IO.IN (controller input) == the machine takes Source.
            return new SourceEndpoint(entity, hatch.getSource(),
                    hatch.getIo() == IO.IN ? Kind.RECEIVER : Kind.PROVIDER);
        }
        if (entity instanceof ISourceProviderCapability provider
                && provider.getSource() != null) {
            return new SourceEndpoint(entity, provider.getSource(), Kind.BUFFER);
        }
        if (entity instanceof ISourceTile sourceTile) {
            return new SourceEndpoint(entity, sourceTile, Kind.BUFFER);
        }
        return null;
    }

    public BlockPos pos() {
        return entity.getBlockPos();
    }

    public Kind kind() {
        return kind;
    }

    /** Whether this endpoint hands out Source. */
    public boolean canGive() {
        // PROVIDER and BUFFER both give; an empty store never counts as giving.
        return kind != Kind.RECEIVER && tile.getSource() > 0;
    }

    /** Whether this endpoint takes in Source. */
    public boolean canTake() {
        return kind != Kind.PROVIDER && tile.canAcceptSource() && space() > 0;
    }

    public int stored() {
        return tile.getSource();
    }

    public int space() {
        // Clamped so a store holding more than its capacity reports no room rather than a negative
        // amount.
        return Math.max(0, tile.getMaxSource() - tile.getSource());
    }

    /** Stored fraction of the capacity. */
    public float fill() {
        int max = tile.getMaxSource();
        // A zero or negative capacity reads as empty instead of dividing by zero; 250 of 1000
        // gives 0.25.
        return max <= 0 ? 0f : (float) tile.getSource() / max;
    }

    /** Removes up to {@code amount}, returning how much actually left the buffer. */
    public int give(int amount) {
        // The amount moved is measured from the stored value before and after, so a request larger
        // than the store reports only what actually left.
        int before = tile.getSource();
        tile.removeSource(amount);
        int moved = before - tile.getSource();
        if (moved > 0) changed();
        return moved;
    }

    /** Adds up to {@code amount}, returning how much actually entered the buffer. */
    public int take(int amount) {
        int before = tile.getSource();
        tile.addSource(amount);
        int moved = tile.getSource() - before;
        if (moved > 0) changed();
        return moved;
    }

    private void changed() {
        // mark the block dirty and sync the change to clients
        entity.setChanged();
        Level level = entity.getLevel();
        if (level != null && !level.isClientSide) {
            // Flag 3 notifies neighbours and sends the new state to clients; the client side never
            // sends updates.
            level.sendBlockUpdated(entity.getBlockPos(), entity.getBlockState(), entity.getBlockState(), 3);
        }
    }

    /** Which face of {@code from} is the given neighbour; UP when they are not adjacent. */
    public static Direction facing(BlockPos from, BlockPos to) {
        for (Direction side : Direction.values()) {
            if (from.relative(side).equals(to)) {
                return side;
            }
        }
        // A non-adjacent pair cannot be told apart from a real upward neighbour.
        return Direction.UP;
    }
}
