package net.miterix.core.integration.ars_nouveau.logistics;

import com.gregtechceu.gtceu.api.blockentity.PipeBlockEntity;
import com.hollingsworth.arsnouveau.client.particle.ParticleColor;
import com.hollingsworth.arsnouveau.client.particle.ParticleUtil;

import java.lang.ref.WeakReference;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Forwards Source between endpoints through the shared {@link SourceNetwork}.
 * <p>
 * Every four ticks a pipe pulls from the endpoints it is connected to and walks the network's routes in two priority
 * bands: receivers are filled before any other endpoint gets Source.
 */
public class SourcePipeBlockEntity extends PipeBlockEntity<SourcePipeTier, SourcePipeData> {

    /**
     * How much fuller a source must be than a non-receiver destination before Source moves into it.
     */
    private static final float JAR_MARGIN = 0.05f;

    /**
     * Ticks between pumps; the per-tick throughput is multiplied by this for each pump.
     */
    private static final int PERIOD = 4;

    /**
     * Cached network this pipe belongs to.
     */
    private WeakReference<SourceNetwork.Net> currentNet = new WeakReference<>(null);

    /**
     * Game tick of the last booking and how much passed through this pipe in it.
     */
    private long passedTick = Long.MIN_VALUE;

    /**
     * Only meaningful while passedTick equals the tick being asked about. Starting at
     * Long.MIN_VALUE gives the first query the full budget.
     */
    private int passed = 0;

    public SourcePipeBlockEntity(final BlockEntityType<?> blockEntityType, final BlockPos pos, final BlockState state) {
        super((BlockEntityType<? extends PipeBlockEntity<SourcePipeTier, SourcePipeData>>) blockEntityType, pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only the server pumps; client copies never subscribe.
        if (level != null && !level.isClientSide) {
            subscribeServerTick(this::pump);
        }
    }

    @Nullable
    private SourceNetwork.Net getNet() {
        if (!(level instanceof ServerLevel serverLevel)) return null;
        var cached = currentNet.get();
        // The cache is reused only while the net is valid and still holds this pipe. Otherwise the
        // net is looked up again from the level net.
        if (cached != null && cached.isValid() && cached.containsNode(getBlockPos())) return cached;
        var found = SourceNetwork.LevelNet.getOrCreate(serverLevel)
                .getNetFromPos(getBlockPos());
        // A failed lookup leaves the old reference in place, but the check above rejects it next
        // time.
        if (found != null) currentNet = new WeakReference<>(found);
        return found;
    }

    /**
     * How much Source can still pass through this pipe in the given tick.
     */
    int capacityLeft(final long time) {
        // Budget for one pump, for example BASIC gives 256 * 4 = 1024.
        int budget = getPipeType().throughput() * PERIOD;
        // Clamped because bookings can push passed above the budget.
        return passedTick == time ? Math.max(0, budget - passed) : budget;
    }

    /**
     * Book {@code amount} against the given tick.
     */
    void pass(final long time, final int amount) {
        // A new tick starts the count from zero rather than adding to the old one.
        if (passedTick != time) {
            passedTick = time;
            passed = 0;
        }
        passed += amount;
    }

    /**
     * @return Whether the neighbour on this side is a Source endpoint that is not a pipe.
     */
    public boolean canAttachTo(final Direction side) {
        if (level == null) return false;
        var other = level.getBlockEntity(getBlockPos().relative(side));
        return other != null && !(other instanceof SourcePipeBlockEntity) && SourceEndpoint.find(level, other.getBlockPos()) != null;
    }

    public int getDefaultPaintingColor() {
        return getPipeType().color() & 0xFFFFFF;
    }

    private void pump() {
        if (!(level instanceof ServerLevel serverLevel)) return;
        long time = serverLevel.getGameTime();
        // The low two bits of the position shift each pipe's phase, so neighbours pump on
        // different ticks. The mask only works while PERIOD is a power of two. With an offset of
        // 1, pumps happen at ticks 3, 7, 11 and so on.
        if ((time + (getBlockPos().asLong() & (PERIOD - 1))) % PERIOD != 0) return;
        var net = getNet();
        if (net == null) return;

        for (var side : Direction.values()) {
            if (!isConnected(side)) continue;
            var source = SourceEndpoint.find(serverLevel, getBlockPos().relative(side));
            if (source == null || !source.canGive()) continue;
            // Capped by what the source holds and by this pipe's remaining budget for the tick.
            int want = Math.min(source.stored(), capacityLeft(time));
            if (want <= 0) continue;

            var routes = net.getNetData(getBlockPos());
            int left = want;
            // Two bands: receivers first, all other endpoints only with what is left over.
            for (int pass = 0; pass < 2 && left > 0; pass++) {
                for (var route : routes) {
                    if (left <= 0) break;
                    // Skips the route that ends on this pipe's own face towards the source.
                    if (getBlockPos().equals(route.getTargetPipePos()) && side == route.getTargetFacing()) continue;
                    var dest = route.getHandler(serverLevel);
                    if (dest == null || dest.pos().equals(source.pos()) || !dest.canTake()) continue;
                    boolean priority = dest.kind() == SourceEndpoint.Kind.RECEIVER;
                    if ((pass == 0) != priority) continue;
                    // Non-receivers only get Source while the source is noticeably fuller than them.
                    if (!priority && source.fill() < dest.fill() + JAR_MARGIN) continue;

                    int room = Math.min(left, route.room(time));
                    if (room <= 0) continue;

                    // Only draw what the destination can hold after the route's loss.
                    int dropped = (int) Math.floor(room * (1f - route.loss()));
                    dropped = Math.min(dropped, dest.space());
                    if (dropped <= 0) continue;
                    int pulled = Math.min(room, (int) Math.ceil(dropped / (1f - route.loss())));

                    int drawn = source.give(pulled);
                    // The source gave nothing, so the remaining routes of this band are skipped.
                    if (drawn <= 0) break;
                    // Recomputed from what was actually drawn, and never more than dropped. The
                    // lost share is simply gone.
                    int put = dest.take(Math.min(dropped, (int) Math.floor(drawn * (1f - route.loss()))));
                    // The route is booked with the full drawn amount, loss included.
                    route.pass(time, drawn);
                    left -= drawn;
                    // The stream only plays when something actually arrived.
                    if (put > 0 && (time + (getBlockPos().asLong() & (PERIOD - 1))) % 10 == 0) {
                        ParticleUtil.spawnFollowProjectile(serverLevel, source.pos(), dest.pos(),
                                ParticleColor.defaultParticleColor());
                    }
                }
            }
        }
    }
}
