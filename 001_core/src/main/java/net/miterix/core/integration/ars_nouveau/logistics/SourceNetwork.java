package net.miterix.core.integration.ars_nouveau.logistics;

import com.gregtechceu.gtceu.api.pipenet.IRoutePath;
import com.gregtechceu.gtceu.api.pipenet.LevelPipeNet;
import com.gregtechceu.gtceu.api.pipenet.Node;
import com.gregtechceu.gtceu.api.pipenet.PipeNet;
import com.gregtechceu.gtceu.api.pipenet.PipeNetWalker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.saveddata.SavedData;
import net.miterix.core.PhoenixCore;

import org.jetbrains.annotations.Nullable;

/**
 * Routing logic for interconnected Source pipes. Every route from a pipe to an endpoint is
 * computed on first request and cached per pipe.
 */
public final class SourceNetwork {

    private SourceNetwork() {}

    public static class Route implements IRoutePath<SourceEndpoint> {

        private final BlockPos targetPipePos;
        private final Direction targetFacing;
        /**
         * Path arrays are never mutated after a route captures them; the walker copies before
         * appending.
         */
        private final SourcePipeBlockEntity[] path;
        private final int distance;

        Route(BlockPos targetPipePos, Direction targetFacing, SourcePipeBlockEntity[] path, int distance) {
            this.targetPipePos = targetPipePos;
            this.targetFacing = targetFacing;
            this.distance = distance;
            this.path = path;
        }

        public BlockPos getTargetPipePos() {
            return targetPipePos;
        }

        public Direction getTargetFacing() {
            return targetFacing;
        }

        @Override
        public int getDistance() {
            return distance;
        }

        public SourcePipeBlockEntity[] getPath() {
            return path;
        }

        /**
         * The endpoint is looked up on demand, at the block next to the route's last pipe.
         */
        @Override
        public @Nullable SourceEndpoint getHandler(Level level) {
            // The lookup runs at use time, so a removed or replaced block yields null without
            // rewalking the network.
            return SourceEndpoint.find(level, targetPipePos.relative(targetFacing));
        }

        /** Compounded per-block loss of the whole route, capped at 90%. */
        public float loss() {
            // Losses compound per pipe: two pipes at 0.1 keep 0.9 × 0.9 = 0.81, a loss of 0.19.
            float kept = 1f;
            for (SourcePipeBlockEntity pipe : path) {
                kept *= 1f - pipe.getPipeType().lossPerBlock();
            }
            return Math.min(0.9f, 1f - kept);
        }

        /** How much can still enter this route during the tick, limited by the tightest pipe. */
        public int room(long gameTime) {
            // The path always holds at least one pipe, so this starting value is always replaced.
            int room = Integer.MAX_VALUE;
            for (SourcePipeBlockEntity pipe : path) {
                room = Math.min(room, pipe.capacityLeft(gameTime));
            }
            return room;
        }

        /** Registers the moved amount on every pipe in the route. */
        public void pass(long gameTime, int amount) {
            for (SourcePipeBlockEntity pipe : path) {
                pipe.pass(gameTime, amount);
            }
        }
    }

    /** Source pipe network; caches routes per pipe and drops them whenever the network changes. */
    public static class Net extends PipeNet<SourcePipeData> {

        private final Map<BlockPos, List<Route>> routes = new HashMap<>();

        public Net(LevelNet world) {
            super(world);
        }

        /**
         * Returns all routes from {@code pipePos} to any connected endpoints, computing them on
         * first request and caching the result. Routes are ordered by distance, closest first.
         */
        public List<Route> getNetData(BlockPos pipePos) {
            List<Route> data = routes.get(pipePos);
            if (data == null) {
                data = Walker.createNetData(this, pipePos);
                // A failed walk is not cached, so the next request walks again.
                if (data == null) {
                    return Collections.emptyList();
                }
                // The sort is stable, so routes of equal distance keep the order the walk found
                // them in.
                data.sort(Comparator.comparingInt(Route::getDistance));
                routes.put(pipePos, data);
            }
            return data;
        }

        public void onNeighbourUpdate(BlockPos fromPos) {
            // Any change clears every cached route in the net, since an endpoint appearing or
            // vanishing can alter the routes of every pipe.
            routes.clear();
        }

        public void onPipeConnectionsUpdate() {
            routes.clear();
        }

        @Override
        protected void transferNodeData(Map<BlockPos, Node<SourcePipeData>> transferredNodes,
                                        PipeNet<SourcePipeData> parentNet) {
            super.transferNodeData(transferredNodes, parentNet);
            // Nodes moved between nets invalidate the cached routes of both.
            routes.clear();
            ((Net) parentNet).routes.clear();
        }

        @Override
        protected void writeNodeData(SourcePipeData data, CompoundTag tag) {
            // The ordinal is saved, so reordering SourcePipeTier changes the tier of saved pipes.
            tag.putInt("tier", data.tier.ordinal());
        }

        @Override
        protected SourcePipeData readNodeData(CompoundTag tag) {
            SourcePipeTier[] tiers = SourcePipeTier.values();
            // Out-of-range values clamp to the nearest tier; a missing tag reads 0, the first
            // tier.
            return SourcePipeData.of(tiers[Math.max(0, Math.min(tiers.length - 1, tag.getInt("tier")))]);
        }
    }

    /** Per-level saved data holding the Source pipe networks. */
    public static class LevelNet extends LevelPipeNet<SourcePipeData, Net> {

        /**
         * Name of the saved data file; changing it loses the existing networks.
         */
        private static final String DATA_ID = "phoenix_source_pipe_net";

        public static LevelNet getOrCreate(ServerLevel level) {
            return level.getDataStorage()
                    .computeIfAbsent(new SavedData.Factory<>(
                                    () -> new LevelNet(level),
                                    (tag, provider) -> new LevelNet(level, tag, provider),
                                    null),
                            DATA_ID);
        }

        public LevelNet(ServerLevel world) {
            super(world);
        }

        public LevelNet(ServerLevel world, CompoundTag tag, HolderLookup.Provider provider) {
            super(world, tag, provider);
        }

        @Override
        protected Net createNetInstance() {
            return new Net(this);
        }
    }

    /** Walks the pipe network, collecting routes to connected endpoints. */
    static class Walker extends PipeNetWalker<SourcePipeBlockEntity, SourcePipeData, Net> {

        private final List<Route> found;

        /**
         * Walks from a pipe, collecting all routes. Does not cache the results.
         *
         * @return the routes found, or null when anything unexpected happens during the walk
         */
        static @Nullable List<Route> createNetData(Net net, BlockPos source) {
            try {
                // The walk starts at 1, so an endpoint next to the starting pipe has distance 1.
                Walker walker = new Walker(net, source, 1, new ArrayList<>());
                walker.traversePipeNet();
                return walker.found;
            } catch (Exception e) {
                PhoenixCore.LOGGER.error("Could not walk a Source pipe network", e);
                return null;
            }
        }

        private SourcePipeBlockEntity[] pipes = new SourcePipeBlockEntity[0];

        Walker(Net net, BlockPos source, int walkedBlocks, List<Route> found) {
            super(net, source, walkedBlocks);
            this.found = found;
        }

        @Override
        protected PipeNetWalker<SourcePipeBlockEntity, SourcePipeData, Net> createSubWalker(
                Net net, Direction facing, BlockPos next, int walkedBlocks) {
            Walker walker = new Walker(net, next, walkedBlocks, found);
            // The sub-walker starts from the parent's array; because checkPipe copies before
            // appending, branches never see each other's pipes.
            walker.pipes = pipes;
            return walker;
        }

        @Override
        protected void checkPipe(SourcePipeBlockEntity pipe, BlockPos pos) {
            pipes = Arrays.copyOf(pipes, pipes.length + 1);
            pipes[pipes.length - 1] = pipe;
        }

        @Override
        protected void checkNeighbour(SourcePipeBlockEntity pipe, BlockPos pipePos, Direction face,
                                      @Nullable BlockEntity neighbour) {
            // The route path must end at the pipe whose neighbour is checked. The exception is
            // caught in createNetData, which then returns null.
            if (pipe != pipes[pipes.length - 1]) {
                throw new IllegalStateException("The current pipe is not the last pipe walked");
            }
            if (neighbour == null || neighbour instanceof SourcePipeBlockEntity) {
                // only non-pipe neighbours can be endpoints
                return;
            }
            SourceEndpoint endpoint = SourceEndpoint.find(neighbour.getLevel(), neighbour.getBlockPos());
            if (endpoint == null) {
                return;
            }
            // The current array is captured as is; the route's distance is the number of blocks
            // walked so far.
            found.add(new Route(pipePos.immutable(), face, pipes, getWalkedBlocks()));
        }

        @Override
        protected Class<SourcePipeBlockEntity> getBasePipeClass() {
            return SourcePipeBlockEntity.class;
        }
    }
}
