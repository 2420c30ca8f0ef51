/*
 * Builds the list of GrowthStage records for stages 0 through maxStage. A factory method picks how
 * the bounds vary from stage to stage. The builder then sets the cost, the per-stage bonuses and
 * the batch size. build applies all of these once per stage and returns an immutable list.
 */
package net.miterix.core.integration.growth;

import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class GrowthStages {

    private GrowthStages() {}

    /**
     * Packs six extents in the order up, down, left, right, front, back. The list is positional,
     * so callers must keep that order.
     */
    public static IntList bounds(int up, int down, int left, int right, int front, int back) {
        return IntList.of(up, down, left, right, front, back);
    }

    /** Stages revealed in order, one per stage; past the last one the final shape holds. */
    public static Builder of(IntList... shapes) {
        // maxStage is one less than the number of shapes, so three shapes give stages 0 to 2. With
        // no shapes, maxStage is -1 and build returns an empty list.
        return new Builder(shapes.length - 1, s -> shapes[Math.min(s, shapes.length - 1)]);
    }

    /** The same bounds for every stage; only bonuses scale. */
    public static Builder fixed(IntList bounds, int maxStage) {
        return new Builder(maxStage, s -> bounds);
    }

    public static final class Builder {

        private final int maxStage;
        private final IntFunction<IntList> bounds;
        private IntFunction<List<ItemStack>> cost = s -> List.of();
        private float speedPerStage, outputPerStage;
        /**
         * batchFrom starts at Integer.MAX_VALUE so that no stage reaches it. Every stage keeps a
         * batch of 1 until batchFrom is called.
         */
        private int batchFrom = Integer.MAX_VALUE, batch = 1;

        private Builder(int maxStage, IntFunction<IntList> bounds) {
            this.maxStage = maxStage;
            this.bounds = bounds;
        }

        public Builder cost(IntFunction<List<ItemStack>> cost) {
            this.cost = cost;
            return this;
        }

        /** Escalating base-material cost; stage 0 is free. */
        public Builder costItems(Supplier<? extends ItemLike> item, int perStage) {
            // The supplier is read each time the cost function is applied, so the item only needs
            // to exist when build runs. With perStage 4, stage 3 costs 12 items.
            return cost(s -> s == 0 ? List.of() : List.of(new ItemStack(item.get(), perStage * s)));
        }

        public Builder costItems(ItemLike item, int perStage) {
            return cost(s -> s == 0 ? List.of() : List.of(new ItemStack(item, perStage * s)));
        }

        public Builder speedPerStage(float share) {
            this.speedPerStage = share;
            return this;
        }

        public Builder outputPerStage(float share) {
            this.outputPerStage = share;
            return this;
        }

        /** Stages from `stage` onward use the given `batch` size. */
        public Builder batchFrom(int stage, int batch) {
            this.batchFrom = stage;
            this.batch = batch;
            return this;
        }

        public Builder batchAtMax(int batch) {
            // Uses the maxStage fixed at construction, so only the last stage gets the larger
            // batch.
            return batchFrom(maxStage, batch);
        }

        public List<GrowthStage> build() {
            List<GrowthStage> stages = new ArrayList<>();
            for (int s = 0; s <= maxStage; s++) {
                // Bonuses grow linearly with the stage number. With speedPerStage 0.1, stage 3
                // gets 0.3 and stage 0 gets nothing.
                stages.add(new GrowthStage(
                                bounds.apply(s),
                                cost.apply(s),
                                speedPerStage * s,
                                outputPerStage * s,
                                s >= batchFrom ? batch : 1
                ));
            }
            // Returns an unmodifiable copy, so callers cannot add or remove stages.
            return List.copyOf(stages);
        }
    }
}
